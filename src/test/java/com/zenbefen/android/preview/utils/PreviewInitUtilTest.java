/*
 * Opens the preview and checks that the push channel answers the server's status check. It then
 * points the channel at an unreachable host and forces a reconnect through pause and resume. That
 * must raise a retry dialog, and tapping its OK button with the real host restored must reconnect.
 */
package com.zenbefen.android.preview.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.zenbefen.android.AppTestBase;
import com.zenbefen.android.main.util.Presenter;
import com.zenbefen.android.preview.PreviewMenuActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The preview push channel: the status check answered, and a failed connect after a good load asks to retry. */
public class PreviewInitUtilTest extends AppTestBase {

    @Test
    public void channelAnswersStatusAndFailedConnectAsksToRetry() {
        ActivityController<PreviewMenuActivity> preview = openPreview();
        // The first frame sent is the answer to the status check: type 2 with message ok.
        assertEquals("{\"type\":2,\"message\":\"ok\"}", server.socketFrames.get(0));

        String host = Presenter.RAINBOW_HOST;
        // The host can't be reached, so the reconnect on resume fails and the retry dialog
        // appears.
        Presenter.RAINBOW_HOST = "ws://offline.platform.example/connect/";
        preview.pause().resume();
        AlertDialog[] retry = new AlertDialog[1];
        // Other dialogs may be shown first, so the wait continues until the latest dialog has the
        // retry title 连接重试.
        waitUntil(() -> (retry[0] = ShadowAlertDialog.getLatestAlertDialog()) != null
                && "连接重试".equals(String.valueOf(shadowOf(retry[0]).getTitle())));

        // The host is restored and old frames are cleared before the retry, so waitForChannel sees
        // only the new connection.
        Presenter.RAINBOW_HOST = host;
        server.socketFrames.clear();
        retry[0].getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForChannel();
    }
}
