/*
 * Puts images into MediaStore and picks one through PicPickerActivity, which allows a single
 * picture. The choice is passed back to PublishIndexPic, and its OK button uploads the picture.
 * Each finished upload is posted on EventBus as an ImageCacheBean and collected by this test. The
 * tests check a first upload, a second pick of the same file taken from cache, an empty file
 * refused by the server, and a preset image with OK and nothing picked.
 */
package com.zenbefen.android.publish;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ImageView;

import com.dingdone.app.R;
import com.dingdone.commons.bean.DDImage;
import com.zenbefen.android.AppTestBase;
import com.zenbefen.android.main.util.ImageCacheBean;
import com.zenbefen.android.publish.view.PicPickerActivity;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/** Picking and uploading the index picture. */
public class PublishIndexPicTest extends AppTestBase {

    /**
     * Filled by onEvent once this test registers on EventBus; each finished upload adds one entry.
     */
    private final List<ImageCacheBean> events = new ArrayList<>();

    /**
     * EventBus of de.greenrobot delivers events to subscriber methods named onEvent, so this name
     * is required.
     */
    public void onEvent(ImageCacheBean image) {
        events.add(image);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    /** Puts an image into the device's MediaStore; returns its path. */
    private String image(String name, byte[] bytes) throws Exception {
        ContentValues v = new ContentValues();
        v.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        Uri u = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
        try (OutputStream o = app.getContentResolver().openOutputStream(u)) {
            o.write(bytes);
        }
        try (Cursor c = app.getContentResolver().query(u, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            c.moveToFirst();
            return c.getString(0);
        }
    }

    /** Opens the index picture screen, taps the picture, picks the image at the path (then tries the others), OK. */
    private PublishIndexPic pick(String path) {
        PublishIndexPic p = Robolectric.setupActivity(PublishIndexPic.class);
        p.findViewById(R.id.editor_image).performClick();
        Intent ask = shadowOf(p).getNextStartedActivity();
        // The screen asks the picker for at most one picture.
        assertEquals(1, ask.getIntExtra("maxcount", 0));
        PicPickerActivity picker = Robolectric.buildActivity(PicPickerActivity.class, ask).setup().get();
        GridView grid = picker.findViewById(R.id.gv_pics);
        int at = 0;
        while (!path.equals(grid.getItemAtPosition(at))) {
            at++;
        }
        // Clicks every item, starting with the one at the path, so it is selected first and each
        // later click hits the one-picture limit, which raises the toast checked by the caller.
        for (int i = 0; i < grid.getCount(); i++) {
            // the path's image first, then the others
            grid.performItemClick(null, (at + i) % grid.getCount(), 0);
        }
        tapMenu(picker, 0);
        assertEquals(List.of(path), shadowOf(picker).getResultIntent().getStringArrayListExtra("pics"));
        // Passes the picker's result back to the first screen as if it had returned.
        shadowOf(p).receiveResult(ask, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        return p;
    }

    @Test
    public void pickedPictureUploadedOnceThenTakenFromCacheAndUploadErrorShown() throws Exception {
        overview();
        EventBus.getDefault().register(this);
        String a = image("a.png", "picture a".getBytes());
        image("b.png", "picture b".getBytes());
        PublishIndexPic p = pick(a);
        assertEquals("最多选择1张图片", ShadowToast.getTextOfLatestToast());
        // OK uploads the picture, and the screen closes when the upload is done.
        tapMenu(p, 0);
        waitUntil(p::isFinishing);
        assertEquals(1, events.size());
        // The server stored exactly the picked bytes at the path given in the event.
        assertArrayEquals("picture a".getBytes(), server.uploaded(events.get(0).serverPath));

        // The same file again is found in the cache, so the screen closes at once with 图片已上传 and
        // posts a second event with the same server path.
        PublishIndexPic again = pick(a);
        tapMenu(again, 0);
        assertTrue(again.isFinishing());
        assertEquals("图片已上传", ShadowToast.getTextOfLatestToast());
        assertEquals(2, events.size());
        assertEquals(events.get(0).serverPath, events.get(1).serverPath);

        // An empty file is refused by the server with 没有收到文件; the screen stays open and no event
        // is posted.
        PublishIndexPic bad = pick(image("empty.png", new byte[0]));
        tapMenu(bad, 0);
        waitUntil(() -> "没有收到文件".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(bad.isFinishing());
        assertEquals(2, events.size());
    }

    @Test
    public void presetImageShownAndOkWithoutPickStays() {
        // A preset image comes in as the data extra and is loaded into the picture view.
        DDImage preset = new DDImage();
        preset.url = "http://api.v2.platform.example/files/d7e1a2c4/c501.png";
        PublishIndexPic p = Robolectric.buildActivity(PublishIndexPic.class,
                new Intent(app, PublishIndexPic.class).putExtra("data", preset)).setup().get();
        ImageView picture = p.findViewById(R.id.editor_image);
        // the loaded image fades in over the placeholder
        waitUntil(() -> picture.getDrawable() instanceof TransitionDrawable);
        // With a preset image but no new pick, OK leaves the screen open.
        tapMenu(p, 0);
        assertFalse(p.isFinishing());
    }
}
