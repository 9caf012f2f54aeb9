/*
 * Lets a rationale handler resume or abandon the pending permission request.
 */
package com.zenbefen.android.permission;

/**
 * 说明权限用途之后，继续或取消本次申请
 */
public interface PermissionToken {

    void continuePermissionRequest();

    void cancelPermissionRequest();
}
