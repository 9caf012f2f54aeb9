/*
 * The camera is opened only once the SurfaceView's surface exists, and it is released when the
 * surface goes away, when opening fails, and in onDestroy. Preview frames reach onPreviewFrame on
 * the main thread, where the camera was opened. The volatile decoding flag lets only one frame at
 * a time go to the single-thread decoder. A successful read is posted back through mHandler to
 * return the text.
 */
package com.zenbefen.android.main.ui;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.dingdone.app.R;
import com.dingdone.baseui.dialog.DDToast;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.zenbefen.android.main.BaseActionBarActivity;
import com.zenbefen.android.main.util.PermissionUtil;
import com.zenbefen.android.permission.MultiplePermissionsReport;
import com.zenbefen.android.permission.PermissionRequest;
import com.zenbefen.android.permission.PermissionToken;
import com.zenbefen.android.permission.listener.MultiplePermissionsListener;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 扫一扫：先申请相机权限（拒绝时提示并关闭）；相机预览帧交给 zxing 识别二维码，
 * 识别到的文字作为 extra "result" 以 RESULT_OK 返回；
 * 返回键(200)关闭且不带结果。
 */
public class ScanEWMActivity extends BaseActionBarActivity implements SurfaceHolder.Callback, Camera.PreviewCallback,
        MultiplePermissionsListener {
    private Camera camera;
    /**
     * Width and height of each preview frame, used to wrap the raw bytes for zxing.
     */
    private Camera.Size previewSize;
    /*正在识别一帧时，其余帧丢弃*/
    private volatile boolean decoding = false;
    /*识别在这一个后台线程里逐帧进行*/
    private final ExecutorService decoder = Executors.newSingleThreadExecutor();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // No layout is set here; the SurfaceView becomes the content only in onPermissionsChecked.
        super.onCreate(savedInstanceState);
        // 有相机权限后才放上预览，打开相机
        PermissionUtil.requestPermissions(mActivity, 5, this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The results go to PermissionUtil instead of being read here; this activity learns the
        // outcome through the listener it passed in onCreate.
        PermissionUtil.onPermissionsRequested(permissions, grantResults);
    }

    @Override
    public void onPermissionsChecked(MultiplePermissionsReport report) {
        // The only check is whether the granted list is empty, so a single grant is enough to
        // continue.
        if (report.getGrantedPermissionResponses().isEmpty()) {
            DDToast.showToast(mContext, "无法打开相机");
            finish();
            return;
        }
        // The callback is added before the view is attached, so surfaceCreated is not missed when
        // the surface appears.
        SurfaceView surfaceView = new SurfaceView(this);
        surfaceView.getHolder().addCallback(this);
        setContentView(surfaceView);
    }

    @Override
    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
        // Continues the request at once, without showing an explanation first.
        token.continuePermissionRequest();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle("扫一扫");
        actionBar.setActionView(getActionView(R.drawable.navbar_icon_back_selector));
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Camera.open() takes the first back-facing camera and returns null when there is
            // none; the NullPointerException that follows is caught below, like any other open
            // failure.
            camera = Camera.open();
            // Rotates only the on-screen preview by 90 degrees for portrait; the frames passed to
            // onPreviewFrame keep the sensor's orientation.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(this);
            camera.startPreview();
            // Set last, so frames that arrive before this line are skipped by the null check in
            // onPreviewFrame.
            previewSize = camera.getParameters().getPreviewSize();
        } catch (Exception e) {
            DDToast.showToast(mContext, "无法打开相机");
            // Releases whatever was opened before the failure; camera may still be null at this
            // point.
            releaseCamera();
            finish();
        }
    }

    /**
     * Surface size changes are ignored, and the preview keeps the size the camera chose.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The preview must stop here, because it draws to this surface, which is no longer valid
        // once this callback returns.
        releaseCamera();
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera cam) {
        // Drops the frame while another decode is running, and also before previewSize is known.
        if (decoding || data == null || previewSize == null) {
            return;
        }
        // Set before queuing. The worker clears it only when a read fails, so after a successful
        // read it stays true and no further frame is decoded while the result is delivered.
        decoding = true;
        final int width = previewSize.width, height = previewSize.height;
        decoder.execute(new Runnable() {
            @Override
            public void run() {
                final String text = decode(data, width, height);
                if (text == null) {
                    decoding = false;
                    return;
                }
                // setResult and finish must run on the main thread, and the posted task first
                // checks activityIsNULL, because the activity may have closed in the meantime.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (activityIsNULL()) {
                            return;
                        }
                        Intent result = new Intent();
                        result.putExtra("result", text);
                        setResult(RESULT_OK, result);
                        finish();
                    }
                });
            }
        });
    }

    /**
     * 识别一帧 NV21 预览数据（亮度平面在前），没有二维码时返回 null
     */
    private static String decode(byte[] data, int width, int height) {
        try {
            // Wraps the whole frame, from offset 0,0 at full width and height, as luminance data;
            // the trailing false means no horizontal mirroring.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            // HybridBinarizer turns the luminance into black and white. QRCodeReader throws when
            // no readable code is present, and every such exception maps to null below.
            Result result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
            return result.getText();
        } catch (Exception e) {
            return null;
        }
    }

    private void releaseCamera() {
        // The null guard lets surface loss, a failed open and onDestroy all call this method
        // without releasing twice.
        if (camera != null) {
            // The callback is removed first, so no frame is delivered to a camera that is being
            // released.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    protected void onDestroy() {
        releaseCamera();
        // The camera is released first, so onPreviewFrame can no longer queue work; execute on a
        // shut-down executor would throw RejectedExecutionException.
        decoder.shutdownNow();
        super.onDestroy();
    }
}
