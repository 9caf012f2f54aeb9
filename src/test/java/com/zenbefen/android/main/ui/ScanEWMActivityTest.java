/*
 * Exercises the QR scanner end to end with synthetic camera frames. The overview's left bar action
 * starts the scanner for a result, and a frame carrying a code makes it finish with that text. The
 * overview then routes the text either to the web-login screen or to an in-app web page, whose
 * title and back action are also checked. A second test covers the camera permission request and
 * what a denial does. frame() builds the preview bytes that the camera shadow delivers through its
 * preview callback.
 */
package com.zenbefen.android.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zenbefen.android.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

/** Scanning a QR code from the overview (behind the camera grant), its routing, and the web page it opens. */
public class ScanEWMActivityTest extends AppTestBase {

    /**
     * Takes the bar's first child as the left action group and that group's first child as the
     * action. It is used for both the overview's scan action and the web page's back action.
     */
    private static void tapLeftAction(Activity a) {
        ((ViewGroup) bar(a).getChildAt(0)).getChildAt(0).performClick();
    }

    /** An NV21 preview frame: white, with the QR code of the text when there is one. */
    private static byte[] frame(String text, Camera.Size size) throws Exception {
        int w = size.width, h = size.height;
        // NV21 is a full-size luminance plane followed by an interleaved chroma plane of half that
        // size, so a 640x480 preview needs 640*480*3/2 = 460800 bytes.
        byte[] f = new byte[w * h * 3 / 2];
        // A fresh BitMatrix of the preview size has no set bits, which gives a blank frame;
        // otherwise the encoder scales the code to fill w by h.
        BitMatrix qr = text == null ? new BitMatrix(w, h) : new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, w, h);
        for (int i = 0; i < f.length; i++) {
            // Inside the luminance plane, index i maps to column i % w and row i / w. Set modules
            // become black (0) and the rest white (255), and every chroma byte is 128, so the
            // frame carries no colour.
            f[i] = i < w * h && qr.get(i % w, i / w) ? 0 : (byte) (i < w * h ? 255 : 128);
        }
        return f;
    }

    @Test
    public void qrFrameIsDecodedAndRouted() throws Exception {
        // Granting the camera beforehand means the scanner does not stop at the permission request
        // exercised in the second test.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        AppListActivity overview = overview();
        tapLeftAction(overview);
        ShadowActivity.IntentForResult scan = shadowOf(overview).getNextStartedActivityForResult();
        assertEquals(ScanEWMActivity.class.getName(), scan.intent.getComponent().getClassName());

        ScanEWMActivity s = Robolectric.buildActivity(ScanEWMActivity.class, scan.intent).setup().get();
        SurfaceView preview = (SurfaceView) root(s).getChildAt(0);
        // surfaceCreated is called directly so the scanner sets up its camera. The private camera
        // field is then read by reflection to feed it frames.
        s.surfaceCreated(preview.getHolder());
        Camera camera = ReflectionHelpers.getField(s, "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // A blank frame decodes to nothing, so after 300 ms the scanner must still be open.
        shadowOf(camera).invokePreviewCallback(frame(null, size));
        waitFor(300);
        assertFalse(s.isFinishing());
        String login = "http://admin.platform.example/web/userLogin.php?code=a1";
        byte[] code = frame(login, size);
        // the camera keeps sending frames; those arriving while one is decoded are dropped
        waitUntil(() -> {
            // Feeding the frame inside the wait loop resends it until one is taken for decoding
            // and the scanner finishes.
            shadowOf(camera).invokePreviewCallback(code);
            return s.isFinishing();
        });
        assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
        Intent result = shadowOf(s).getResultIntent();
        // The decoded text comes back unchanged under the "result" extra.
        assertEquals(login, result.getStringExtra("result"));

        // Handing the result to the overview by hand drives its routing: this userLogin URL opens
        // WeloginActivity with the same text as "url".
        shadowOf(overview).receiveResult(scan.intent, Activity.RESULT_OK, result);
        Intent next = shadowOf(overview).getNextStartedActivity();
        assertEquals(WeloginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(login, next.getStringExtra("url"));

        String page = "http://api.v2.platform.example/share/d7e1a2c4";
        // A different URL, here a share page, is routed to WebActivity instead.
        shadowOf(overview).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("result", page));
        next = shadowOf(overview).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());

        WebActivity web = Robolectric.buildActivity(WebActivity.class, next).setup().get();
        WebView view = (WebView) root(web).getChildAt(0);
        // The web page loads exactly the scanned URL.
        assertEquals(page, shadowOf(view).getLastLoadedUrl());
        // The title the page reports is copied into the bar's second child.
        shadowOf(view).getWebChromeClient().onReceivedTitle(view, "叮当示例");
        assertEquals("叮当示例", ((TextView) bar(web).getChildAt(1)).getText().toString());
        tapLeftAction(web);
        assertTrue(web.isFinishing());
    }

    @Test
    public void cameraIsAskedForAndADenialClosesTheScanner() {
        // Without a granted camera, setup requests exactly that one permission and the scanner
        // stays open until the request is answered.
        ScanEWMActivity s = Robolectric.buildActivity(ScanEWMActivity.class).setup().get();
        ShadowActivity.PermissionsRequest r = shadowOf(s).getLastRequestedPermission();
        assertEquals("[" + Manifest.permission.CAMERA + "]", Arrays.toString(r.requestedPermissions));
        assertFalse(s.isFinishing());
        // A denial shows the camera-unavailable toast and finishes the scanner.
        s.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("无法打开相机", ShadowToast.getTextOfLatestToast());
        assertTrue(s.isFinishing());
    }
}
