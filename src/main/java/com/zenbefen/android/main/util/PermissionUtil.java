/*
 * Requests runtime permissions for a fixed set of types in two steps. requestPermissions reports
 * the permissions already held at once, then asks the system for the rest and keeps the listener
 * in one static slot. The activity's result callback must pass the system's answer to
 * onPermissionsRequested, which empties that slot and reports the outcome. One request can
 * therefore reach onPermissionsChecked twice: once with the permissions already granted and once
 * with the answer for the others.
 */
package com.zenbefen.android.main.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.zenbefen.android.permission.MultiplePermissionsReport;
import com.zenbefen.android.permission.PermissionRequest;
import com.zenbefen.android.permission.PermissionToken;
import com.zenbefen.android.permission.listener.MultiplePermissionsListener;
import com.zenbefen.android.permission.listener.PermissionDeniedResponse;
import com.zenbefen.android.permission.listener.PermissionGrantedResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限申请：已有的权限立即回报，其余的向系统申请，
 * 结果由 Activity.onRequestPermissionsResult 转给 onPermissionsRequested
 */
public class PermissionUtil {

    /**
     * Passed to the system with each request. onPermissionsRequested does not receive it, so the
     * activity decides which results to forward.
     */
    private static final int REQUEST_CODE = 100;

    /*等待系统结果的监听*/
    private static MultiplePermissionsListener pendingListener;

    /**
     * @param type 3：读写存储 4：读取手机状态 5：相机
     */
    public static void requestPermissions(final Activity activity, int type, MultiplePermissionsListener listener) {
        String[] permissions;
        switch (type) {
            case 3:
                permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                break;
            case 4:
                permissions = new String[]{Manifest.permission.READ_PHONE_STATE};
                break;
            case 5:
                permissions = new String[]{Manifest.permission.CAMERA};
                break;
            default:
                // Any other type yields no permissions, so the listener is never called.
                permissions = new String[0];
                break;
        }

        List<PermissionGrantedResponse> granted = new ArrayList<>();
        List<String> asked = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
                granted.add(new PermissionGrantedResponse(permission));
            } else {
                asked.add(permission);
            }
        }
        // Example: for type 3 with read granted and write not, the first report holds read and no
        // denials, and the request for write continues below.
        if (!granted.isEmpty()) {
            listener.onPermissionsChecked(new MultiplePermissionsReport(granted, new ArrayList<PermissionDeniedResponse>()));
        }
        if (asked.isEmpty()) {
            return;
        }

        // Stored before asking, so the system's answer, or a cancel, can reach this listener
        // later.
        pendingListener = listener;
        final String[] askedArray = asked.toArray(new String[asked.size()]);
        boolean showRationale = false;
        List<PermissionRequest> requests = new ArrayList<>();
        for (String permission : askedArray) {
            requests.add(new PermissionRequest());
            // A single permission that needs an explanation sends the whole batch through the
            // rationale callback.
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                showRationale = true;
            }
        }
        if (showRationale) {
            listener.onPermissionRationaleShouldBeShown(requests, new PermissionToken() {
                @Override
                public void continuePermissionRequest() {
                    ActivityCompat.requestPermissions(activity, askedArray, REQUEST_CODE);
                }

                @Override
                public void cancelPermissionRequest() {
                    // 取消即视为全部拒绝
                    int[] results = new int[askedArray.length];
                    for (int i = 0; i < results.length; i++) {
                        results[i] = PackageManager.PERMISSION_DENIED;
                    }
                    // Takes the same path as a real answer, so the listener gets every asked
                    // permission as denied.
                    onPermissionsRequested(askedArray, results);
                }
            });
        } else {
            ActivityCompat.requestPermissions(activity, askedArray, REQUEST_CODE);
        }
    }

    /**
     * 把系统的申请结果回报给等待中的监听
     */
    public static void onPermissionsRequested(String[] permissions, int[] grantResults) {
        MultiplePermissionsListener listener = pendingListener;
        if (listener == null) {
            return;
        }
        // Cleared before reporting, so a second call, such as a repeated result, finds no listener
        // and returns.
        pendingListener = null;
        List<PermissionGrantedResponse> granted = new ArrayList<>();
        List<PermissionDeniedResponse> denied = new ArrayList<>();
        // Pairs names and results by index and stops at the end of the shorter array.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(new PermissionGrantedResponse(permissions[i]));
            } else {
                denied.add(new PermissionDeniedResponse(permissions[i]));
            }
        }
        listener.onPermissionsChecked(new MultiplePermissionsReport(granted, denied));
    }
}
