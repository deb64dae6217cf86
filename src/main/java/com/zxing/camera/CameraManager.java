/*
 * Owns one process-wide camera. init creates the instance once; openDriver opens the camera,
 * attaches it to a surface and starts the preview; requestPreviewFrame asks for one frame at a
 * time; closeDriver stops and releases it. The preview size recorded at open is the width and
 * height each frame message carries. getFramingRect computes the on-screen scan square and caches
 * it.
 */
package com.zxing.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * 相机的打开、预览和取帧；扫码界面通过静态的get()使用同一个实例。
 */
public final class CameraManager {

    /**
     * Stays null until init runs, and get returns it as is, so a caller before init gets null.
     */
    private static CameraManager cameraManager;

    private final Context context;
    private Camera camera;
    private boolean previewing;
    private Point previewSize;
    private Rect framingRect;

    private CameraManager(Context context) {
        this.context = context;
    }

    public static void init(Context context) {
        if (cameraManager == null) {
            // The application context is kept rather than the caller's, so the static instance
            // holds no activity alive.
            cameraManager = new CameraManager(context.getApplicationContext());
        }
    }

    public static CameraManager get() {
        return cameraManager;
    }

    /**
     * 打开相机并开始预览到surfaceHolder
     */
    public void openDriver(SurfaceHolder holder) throws IOException {
        // Repeated calls reuse the open camera and only restart the preview if it was stopped.
        if (camera == null) {
            camera = Camera.open();
            // Camera.open returns null on a device with no back-facing camera; that case is
            // reported as an IOException.
            if (camera == null) {
                throw new IOException("no camera");
            }
            camera.setPreviewDisplay(holder);
            Camera.Size size = camera.getParameters().getPreviewSize();
            previewSize = new Point(size.width, size.height);
        }
        if (!previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public void closeDriver() {
        if (camera != null) {
            if (previewing) {
                // Clearing the one-shot callback before stopping means a pending frame request
                // delivers nothing.
                camera.setOneShotPreviewCallback(null);
                camera.stopPreview();
                previewing = false;
            }
            camera.release();
            camera = null;
        }
    }

    /**
     * 取下一帧预览数据，交给handler的what消息(obj为数据，arg1、arg2为宽高)
     */
    public void requestPreviewFrame(final Handler handler, final int what) {
        // Does nothing while the camera is closed or not previewing, so a request after
        // closeDriver is dropped.
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera camera) {
                    if (handler != null && previewSize != null) {
                        handler.obtainMessage(what, previewSize.x, previewSize.y, data).sendToTarget();
                    }
                }
            });
        }
    }

    /**
     * 屏幕中间的扫描框
     */
    public Rect getFramingRect() {
        if (framingRect == null) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            // The side is three fifths of the shorter screen edge, centred across and placed at a
            // third of the leftover height. On 1080x1920 the side is 648, left is 216 and top is
            // 424.
            int side = Math.min(dm.widthPixels, dm.heightPixels) * 3 / 5;
            int left = (dm.widthPixels - side) / 2;
            int top = (dm.heightPixels - side) / 3;
            framingRect = new Rect(left, top, left + side, top + side);
        }
        return framingRect;
    }
}
