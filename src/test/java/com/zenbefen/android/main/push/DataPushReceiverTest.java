/*
 * Sends push broadcasts carrying JSON in the push data extra and checks the notifications the
 * receiver posts. A valid message yields notification 100, with the alert as its text and a tap
 * that opens WebActivity on the given URL. Malformed JSON, or push notices switched off in
 * settings, yields none.
 */
package com.zenbefen.android.main.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.zenbefen.android.AppTestBase;
import com.zenbefen.android.main.SettingSharedPreference;
import com.zenbefen.android.main.ui.WebActivity;

import org.junit.Test;

/** Push notifications. */
public class DataPushReceiverTest extends AppTestBase {

    private static final String MSG = "{\"alert\":\"应用已打包完成\",\"data\":{\"operator\":\"open_url\",\"value\":\"http://x.example/a\"}}";

    /**
     * Idling the main looper delivers the broadcast before the notification manager is handed back
     * for checking.
     */
    private NotificationManager push(String json) {
        app.sendBroadcast(new Intent("com.dingdone.push.action").putExtra("com.avos.avoscloud.Data", json));
        shadowOf(Looper.getMainLooper()).idle();
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void pushPostsNotificationOpeningUrl() {
        Notification n = shadowOf(push(MSG)).getNotification(100);
        assertEquals("应用已打包完成", shadowOf(n).getContentText());
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(WebActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("http://x.example/a", tap.getStringExtra("url"));
    }

    @Test
    public void badJsonOrPushOffPostsNothing() {
        // The first broadcast carries broken JSON and the second is valid but sent after notices
        // are disabled, so both must leave the manager empty.
        assertEquals(0, shadowOf(push("{alert")).size());
        SettingSharedPreference.getSp().setPushIsNotify(false);
        assertEquals(0, shadowOf(push(MSG)).size());
    }
}
