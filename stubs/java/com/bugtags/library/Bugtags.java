// Stand-in for the crash-report SDK: records and sends nothing (com.bugtags.library).
package com.bugtags.library;

import android.app.Activity;
import android.app.Application;
import android.view.MotionEvent;

public class Bugtags {

    /**
     * Empty here; the real SDK starts crash reporting.
     */
    public static void start(String key, Application app, int invokeEvent, BugtagsOptions opts) {
    }

    public static void setUserData(String key, String value) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onDispatchTouchEvent(Activity activity, MotionEvent event) {
    }
}
