// Stand-in for the maker's SDK: screen size helpers (com.dingdone.baseui.utils).
package com.dingdone.baseui.utils;

import android.util.DisplayMetrics;

import com.dingdone.base.context.DDApplication;

public class DDScreenUtils {

    /** 屏幕宽度（像素） */
    public static int WIDTH;

    private static float density = 1f;

    /** 读取应用的屏幕参数，应用启动时调用 */
    public static void init() {
        DisplayMetrics dm = DDApplication.getApp().getResources().getDisplayMetrics();
        WIDTH = dm.widthPixels;
        density = dm.density;
    }

    /** dp 转像素 */
    public static int toDip(int dp) {
        return (int) (dp * density + 0.5f);
    }

    /** 按 320 宽的设计稿换算到当前屏幕宽度 */
    public static int to320(int value) {
        return (int) (value * WIDTH / 320f + 0.5f);
    }
}
