/*
 * Supplies the crash handler base with this app's identity values and the place to write log
 * files. ManagerApplication creates it on first use and initialises it at startup.
 */
package com.zenbefen.android.main;

import com.dingdone.base.utils.DDStorageUtils;
import com.dingdone.baseui.context.DDCrashHandler;

import java.io.File;

/**崩溃日志的应用信息与保存位置*/
public class DDMyCrashHandler extends DDCrashHandler {

    private static final String LOG_DIR = "dingdone/preview/log";

    private static DDMyCrashHandler instance;

    /**
     * Created on the first call with no synchronisation; later calls return the same object.
     */
    public static DDMyCrashHandler getInstance() {
        if (instance == null) {
            instance = new DDMyCrashHandler();
        }
        return instance;
    }

    @Override
    protected int getDebug() {
        return 0;
    }

    @Override
    protected int getAppID() {
        return 1;
    }

    @Override
    protected String getAppName() {
        return "叮当助手";
    }

    @Override
    protected String getDDVersion() {
        return "0.9";
    }

    @Override
    protected File getLogSaveFile(String fileName) {
        // Each crash log file is resolved inside LOG_DIR through DDStorageUtils.
        return DDStorageUtils.getFile(true, LOG_DIR, fileName);
    }
}
