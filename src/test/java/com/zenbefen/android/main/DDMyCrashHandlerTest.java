/*
 * Checks that the crash handler, once installed for the test application, writes exactly one log
 * file to external storage when a thread dies with an uncaught exception, and that this file names
 * the app and the exception.
 */
package com.zenbefen.android.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.zenbefen.android.AppTestBase;

import org.junit.Test;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The crash log. */
public class DDMyCrashHandlerTest extends AppTestBase {

    @Test
    public void uncaughtExceptionWritesLog() throws Exception {
        // earlier tests' applications each installed a handler: register this one on a clean chain
        Thread.setDefaultUncaughtExceptionHandler(null);
        DDMyCrashHandler.getInstance().init(app);
        Thread t = new Thread(() -> {
            throw new IllegalStateException("boom");
        });
        t.start();
        // join returns only after the dying thread has run its uncaught handler, so the log file
        // already exists when the directory is listed.
        t.join();
        File[] logs = new File(Environment.getExternalStorageDirectory(), "dingdone/preview/log").listFiles();
        assertEquals(1, logs.length);
        String log = new String(Files.readAllBytes(logs[0].toPath()), StandardCharsets.UTF_8);
        assertTrue(log, log.contains("appName=叮当助手") && log.contains("IllegalStateException: boom"));
    }
}
