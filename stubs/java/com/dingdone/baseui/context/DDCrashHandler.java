// Stand-in for the maker's SDK: crash log writer (com.dingdone.baseui.context).
package com.dingdone.baseui.context;

import android.content.Context;
import android.os.Build;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 未捕获异常处理：把应用信息和异常堆栈写入 getLogSaveFile 给出的日志文件，再交给原来的处理器。
 */
public abstract class DDCrashHandler implements Thread.UncaughtExceptionHandler {

    private Thread.UncaughtExceptionHandler previousHandler;

    protected abstract int getDebug();

    protected abstract int getAppID();

    protected abstract String getAppName();

    protected abstract String getDDVersion();

    /** 日志文件保存位置 */
    protected abstract File getLogSaveFile(String fileName);

    public void init(Context context) {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // 重复注册时不把自己当作原来的处理器
        if (current != this) {
            previousHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            saveLog(thread, ex);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, ex);
        }
    }

    private void saveLog(Thread thread, Throwable ex) throws Exception {
        Date now = new Date();
        File file = getLogSaveFile("crash_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(now) + ".log");
        PrintWriter pw = new PrintWriter(new OutputStreamWriter(new FileOutputStream(file), "UTF-8"));
        try {
            pw.println("time=" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now));
            pw.println("appName=" + getAppName());
            pw.println("appId=" + getAppID());
            pw.println("debug=" + getDebug());
            pw.println("ddVersion=" + getDDVersion());
            pw.println("device=" + Build.MANUFACTURER + " " + Build.MODEL);
            pw.println("android=" + Build.VERSION.RELEASE + " (" + Build.VERSION.SDK_INT + ")");
            pw.println("thread=" + thread.getName());
            pw.println();
            ex.printStackTrace(pw);
        } finally {
            pw.close();
        }
    }
}
