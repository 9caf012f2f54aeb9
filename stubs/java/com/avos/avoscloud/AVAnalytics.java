// Stand-in for the analytics SDK: records and sends nothing (com.avos.avoscloud).
package com.avos.avoscloud;

import android.app.Activity;
import android.content.Context;

public class AVAnalytics {

    public static void onEvent(Context context, String eventId) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }
}
