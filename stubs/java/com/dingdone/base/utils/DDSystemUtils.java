// Stand-in for the maker's SDK: version info from the package manager (com.dingdone.base.utils).
package com.dingdone.base.utils;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.dingdone.base.context.DDApplication;

public class DDSystemUtils {

    public static int getAppVersionCode() {
        return getPackageInfo().versionCode;
    }

    public static String getAppVersionNumber() {
        return getPackageInfo().versionName;
    }

    private static PackageInfo getPackageInfo() {
        DDApplication app = DDApplication.getApp();
        try {
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
