// Stand-in for the crash-report SDK: keeps the start options and user data, sends nothing (com.bugtags.library).
package com.bugtags.library;

import android.app.Activity;
import android.app.Application;
import android.view.MotionEvent;

import java.util.HashMap;
import java.util.Map;

public class Bugtags {

    static final Map<String, String> userData = new HashMap<String, String>();
    static String appKey;
    static BugtagsOptions options;

    public static void start(String key, Application app, int invokeEvent, BugtagsOptions opts) {
        appKey = key;
        options = opts;
    }

    public static void setUserData(String key, String value) {
        userData.put(key, value);
    }

    // 页面与触摸跟踪：本替身不上报，无需记录
    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onDispatchTouchEvent(Activity activity, MotionEvent event) {
    }
}
