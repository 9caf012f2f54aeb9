// Stand-in for the analytics SDK: counts events and page visits locally, sends nothing (com.avos.avoscloud).
package com.avos.avoscloud;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class AVAnalytics {

    static final Map<String, Integer> counts = new HashMap<String, Integer>();

    public static void onEvent(Context context, String eventId) {
        count(eventId);
    }

    /** 页面访问按界面类名计数 */
    public static void onResume(Activity activity) {
        count("page:" + activity.getClass().getName());
    }

    public static void onPause(Activity activity) {
    }

    private static synchronized void count(String key) {
        Integer n = counts.get(key);
        counts.put(key, n == null ? 1 : n + 1);
    }
}
