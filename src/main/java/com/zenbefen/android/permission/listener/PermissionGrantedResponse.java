/*
 * Names one permission that was held or granted in a check.
 */
package com.zenbefen.android.permission.listener;

public class PermissionGrantedResponse {

    private final String permissionName;

    public PermissionGrantedResponse(String permissionName) {
        this.permissionName = permissionName;
    }

    public String getPermissionName() {
        return permissionName;
    }
}
