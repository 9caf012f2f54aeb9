package com.zenbefen.android.permission;

/**
 * 一项待申请的权限
 */
public class PermissionRequest {

    private final String name;

    public PermissionRequest(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
