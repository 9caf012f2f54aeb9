package com.zenbefen.android.permission;

/**
 * 一项待申请的权限（需说明用途时交给监听）
 */
public class PermissionRequest {
}
