/*
 * Holds the granted and denied results of one permission check. The lists are stored and returned
 * as passed in, so a change made through either side shows in the getters.
 */
package com.zenbefen.android.permission;

import com.zenbefen.android.permission.listener.PermissionDeniedResponse;
import com.zenbefen.android.permission.listener.PermissionGrantedResponse;

import java.util.List;

/**
 * 一次申请的结果：已授予和被拒绝的权限
 */
public class MultiplePermissionsReport {

    private final List<PermissionGrantedResponse> granted;
    private final List<PermissionDeniedResponse> denied;

    public MultiplePermissionsReport(List<PermissionGrantedResponse> granted, List<PermissionDeniedResponse> denied) {
        this.granted = granted;
        this.denied = denied;
    }

    public List<PermissionGrantedResponse> getGrantedPermissionResponses() {
        return granted;
    }

    public List<PermissionDeniedResponse> getDeniedPermissionResponses() {
        return denied;
    }
}
