/*
 * Receives permission results and is asked to explain permissions before they are requested.
 */
package com.zenbefen.android.permission.listener;

import com.zenbefen.android.permission.MultiplePermissionsReport;
import com.zenbefen.android.permission.PermissionRequest;
import com.zenbefen.android.permission.PermissionToken;

import java.util.List;

public interface MultiplePermissionsListener {

    /**
     * PermissionUtil may call this twice for one request, first with the permissions already held.
     */
    void onPermissionsChecked(MultiplePermissionsReport report);

    /**
     * 需要向用户说明权限用途，之后通过 token 继续或取消申请
     */
    void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token);
}
