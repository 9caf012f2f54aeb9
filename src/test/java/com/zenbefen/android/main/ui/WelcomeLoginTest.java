/*
 * Starts the welcome screen with a stored normal-platform session and checks two paths. A plain
 * start shows an entering dialog and opens the app overview after a delay. Switch mode waits for a
 * platform choice and sends a platform with no session to its login screen. idle() advances the
 * main looper's clock, so delayed posts run without real waiting.
 */
package com.zenbefen.android.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.dingdone.app.R;
import com.zenbefen.android.AppTestBase;
import com.zenbefen.android.main.UserSharedPreference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;

/** A stored session skips the login; switch mode sends a platform without a session to its login. */
public class WelcomeLoginTest extends AppTestBase {

    private WelcomeActivity start(String loginType) {
        // Logging in first stores a session for the normal platform.
        login("zhangsan", "normal123", "plat_normal");
        // a new start: no cached user
        UserSharedPreference.getSp().changePlat("plat_normal");
        // A null login_type means a plain start.
        return Robolectric.buildActivity(WelcomeActivity.class,
                new Intent(app, WelcomeActivity.class).putExtra("login_type", loginType)).setup().get();
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void storedSessionStartsOverviewAfterWait() {
        WelcomeActivity w = start(null);
        ArrayList<View> tip = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView()
                .findViewsWithText(tip, "正在进入标准版", View.FIND_VIEWS_WITH_TEXT);
        // The progress dialog names the standard edition being entered.
        assertEquals(1, tip.size());
        // the wait counts from onCreate in real time
        idle(1000);
        // After one second nothing has started; three seconds in total opens the overview and
        // finishes welcome, so the delay lies between the two.
        assertNull(shadowOf(w).getNextStartedActivity());
        idle(2000);
        assertEquals(AppListActivity.class.getName(), shadowOf(w).getNextStartedActivity().getComponent().getClassName());
        assertTrue(w.isFinishing());
    }

    @Test
    public void switchModeSendsPlatformWithoutSessionToItsLogin() {
        WelcomeActivity w = start("switch_plat");
        // In switch mode nothing starts by itself, even after the time the plain start waits.
        idle(3000);
        assertNull(shadowOf(w).getNextStartedActivity());
        // The media platform has no stored session, so its button opens LoginActivity with
        // plat_media.
        w.findViewById(R.id.btn_login_media).performClick();
        idle(0); // ButterKnife takes clicks again (its static flag outlives the test)
        Intent next = shadowOf(w).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("plat_media", next.getStringExtra("login_type"));
    }
}
