/*
 * Checks the web-login screen opened with a scanned login URL. Logging off before any web login is
 * refused and re-enables the buttons; logging in then finishes the screen. A second screen's
 * log-off then succeeds. The buttons are disabled while a request runs, which the test uses to
 * tell when a request has ended.
 */
package com.zenbefen.android.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.dingdone.app.R;
import com.zenbefen.android.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Logging in on the web, and off again, with a scanned code and the session. */
public class WeloginActivityTest extends AppTestBase {

    private WeloginActivity open() {
        return Robolectric.buildActivity(WeloginActivity.class, new Intent(app, WeloginActivity.class)
                .putExtra("url", "http://admin.platform.example/web/userLogin.php?code=a1")).setup().get();
    }

    @Test
    public void failedLogOffThenLoginThenLogOff() {
        login("zhangsan", "normal123", "plat_normal");
        WeloginActivity w = open();
        // not logged in on the web yet: the server refuses the log off
        w.findViewById(R.id.btn_logoff).performClick();
        // Both other buttons are disabled while the log-off request runs.
        assertFalse(w.findViewById(R.id.btn_login).isEnabled() || w.findViewById(R.id.btn_cancel).isEnabled());
        // They come back once the refusal arrives, with its toast, and the screen stays open.
        waitUntil(() -> w.findViewById(R.id.btn_login).isEnabled());
        assertTrue(w.findViewById(R.id.btn_cancel).isEnabled());
        assertEquals("网页版尚未登录", ShadowToast.getTextOfLatestToast());
        assertFalse(w.isFinishing());

        // Login succeeds and finishes the screen.
        w.findViewById(R.id.btn_login).performClick();
        waitUntil(w::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());

        // A fresh screen with the same code now logs off, since a web session exists.
        WeloginActivity off = open();
        off.findViewById(R.id.btn_logoff).performClick();
        waitUntil(off::isFinishing);
        assertEquals("已退出网页版", ShadowToast.getTextOfLatestToast());
    }
}
