// Stand-in for the maker's SDK: logger with %0-style arguments (com.dingdone.base.log).
package com.dingdone.base.log;

import android.util.Log;

/**
 * 日志：消息里的 %0、%1… 依次换成参数
 */
public class MLog {

    private static final String TAG = "MLog";

    public static void log(String msg, Object... args) {
        Log.d(TAG, format(msg, args));
    }

    public static void logE(String msg, Object... args) {
        Log.e(TAG, format(msg, args));
    }

    public static void logt(String tag, String msg, Object... args) {
        Log.d(tag, format(msg, args));
    }

    private static String format(String msg, Object... args) {
        String text = String.valueOf(msg);
        // 从大号往小号换，免得 %1 先吃掉 %10 的前缀
        for (int i = args.length - 1; i >= 0; i--) {
            text = text.replace("%" + i, String.valueOf(args[i]));
        }
        return text;
    }
}
