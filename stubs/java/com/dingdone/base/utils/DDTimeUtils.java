// Stand-in for the maker's SDK: time helpers (com.dingdone.base.utils).
package com.dingdone.base.utils;

import android.os.SystemClock;

public class DDTimeUtils {

    private static long lastClickTime = -1;

    /** 距上次（未判为连击的）点击不到 interval 毫秒时为 true */
    public static boolean isFastDoubleClick(int interval) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime >= 0 && now - lastClickTime < interval) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
