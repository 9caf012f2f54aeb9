/*
 * Covers changing the avatar. The user picks a picture from the gallery, and the crop request
 * follows. The cropped bitmap is then uploaded while a progress dialog shows, ending in a success
 * toast and a stored avatar that the server holds as PNG data. A second case covers an expired
 * session, whose server message becomes the toast.
 */
package com.zenbefen.android.main.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;

import com.dingdone.app.R;
import com.zenbefen.android.AppTestBase;
import com.zenbefen.android.main.UserSharedPreference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Changing the avatar. */
public class EditUserInfoActivityTest extends AppTestBase {

    /**
     * Mimics a crop result: a 320 by 320 bitmap in the data extra.
     */
    private static Intent crop() {
        return new Intent().putExtra("data", Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888));
    }

    @Test
    public void croppedPictureUploadedAndStored() {
        // Reaches the editor as a user would, from the overview through the user center.
        EditUserInfoActivity edit = UserCenterActivityTest.start(
                UserCenterActivityTest.start(overview(), UserCenterActivity.class), EditUserInfoActivity.class);
        edit.findViewById(R.id.iv_choose_pic).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Item 0 of the source dialog must lead to the gallery, as the GET_CONTENT intent checked
        // next shows.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        Intent gallery = shadowOf(edit).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        shadowOf(edit).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        Intent cropping = shadowOf(edit).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", cropping.getAction());

        shadowOf(edit).receiveResult(cropping, Activity.RESULT_OK, crop());
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        waitUntil(() -> !progress.isShowing());
        assertEquals("头像修改成功", ShadowToast.getTextOfLatestToast());
        String avatar = UserSharedPreference.getSp().getUserData().avatar;
        byte[] png = server.uploaded(avatar);
        // Every PNG file starts with 0x89 followed by the letters P, N and G, so this shows that
        // the upload was PNG-encoded.
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, Arrays.copyOf(png, 4));
    }

    @Test
    public void failureShowsServerMessage() {
        login("zhangsan", "normal123", "plat_normal");
        UserSharedPreference.getSp().saveSession("zhangsan", "expired", "plat_normal");
        EditUserInfoActivity edit = Robolectric.buildActivity(EditUserInfoActivity.class).setup().get();
        // Feeds the bitmap straight to onActivityResult with request code 3, skipping the gallery
        // steps that the first test covers.
        edit.onActivityResult(3, Activity.RESULT_OK, crop());
        Dialog progress = ShadowDialog.getLatestDialog();
        waitUntil(() -> !progress.isShowing());
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
    }
}
