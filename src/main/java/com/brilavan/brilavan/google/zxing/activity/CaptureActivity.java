/*
 * Scans a QR code from the back camera's preview. Each preview frame goes to decode, and the first
 * frame that yields text is returned as a RESULT_OK extra named "qr_scan_result" before the
 * activity finishes. hasSurface ties the camera to the surface lifecycle: onResume opens the
 * camera at once if the surface exists, otherwise it waits for surfaceCreated. onPause always
 * releases the camera. If no camera opens, a toast is shown and the activity finishes.
 */
package com.brilavan.brilavan.google.zxing.activity;

import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import com.brilavan.brilavan.R;
import com.brilavan.common.BaseActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

/**
 * 二维码扫描：相机预览帧交给zxing解码，扫到后以"qr_scan_result"返回
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private ImageView iv_back;
    private SurfaceView surfaceView;
    private Camera camera;
    /**
     * True between surfaceCreated and surfaceDestroyed.
     */
    private boolean hasSurface;
    /**
     * One reader is reused for every frame, and decode resets it after each attempt.
     */
    private final QRCodeReader reader = new QRCodeReader();

    @Override
    public int getLayoutID() {
        return R.layout.activity_capture;
    }

    @Override
    public void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        surfaceView = (SurfaceView) findViewById(R.id.capture_preview);
    }

    @Override
    public void initEvent() {
        iv_back.setOnClickListener(this);
    }

    @Override
    protected void doOther() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        SurfaceHolder holder = surfaceView.getHolder();
        if (hasSurface) {
            openCamera(holder);
        } else {
            holder.addCallback(this);
        }
    }

    @Override
    protected void onPause() {
        closeCamera();
        // The callback is removed only while the surface is still pending. An existing surface
        // keeps its callback so surfaceDestroyed can clear hasSurface.
        if (!hasSurface) {
            surfaceView.getHolder().removeCallback(this);
        }
        super.onPause();
    }

    private void openCamera(SurfaceHolder holder) {
        // Stops a second open when both onResume and surfaceCreated reach this method.
        if (camera != null) {
            return;
        }
        try {
            // 没有后置摄像头时为null
            camera = Camera.open();
            if (camera != null) {
                camera.setPreviewDisplay(holder);
                camera.setPreviewCallback(this);
                camera.startPreview();
                return;
            }
        } catch (Exception e) {
            // An open or preview failure releases any half-set-up camera, then falls through to
            // the toast and finish below.
            closeCamera();
        }
        showToast(getApplicationContext(), getString(R.string.agent_no_camera));
        finish();
    }

    private void closeCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        String text = decode(data, size.width, size.height);
        if (text != null) {
            // Closing the camera first stops further frames, so the result is set only once.
            closeCamera();
            Intent intent = new Intent();
            intent.putExtra("qr_scan_result", text);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /** 解码一帧预览(YUV，亮度在前)，没有二维码时返回null */
    public String decode(byte[] data, int width, int height) {
        // Uses the whole frame as the crop area, with no horizontal reversal.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        try {
            Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
            return result.getText();
        } catch (ReaderException e) {
            return null;
        } finally {
            // Runs whether or not a code was found, so each frame starts with a clean reader.
            reader.reset();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!hasSurface) {
            hasSurface = true;
            openCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
