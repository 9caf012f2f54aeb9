/*
 * Names one permission that was refused in a check.
 */
package com.zenbefen.android.permission.listener;

public class PermissionDeniedResponse {

    private final String permissionName;

    public PermissionDeniedResponse(String permissionName) {
        this.permissionName = permissionName;
    }

    public String getPermissionName() {
        return permissionName;
    }
}
