/*
 * Holds at most one Camera: openDriver opens it if needed, binds it to a surface and starts
 * preview; requestPreviewFrame arms a single frame callback; setTorch switches the flash;
 * closeDriver stops and releases it. Every method other than openDriver does nothing while no
 * camera is held.
 */
package com.framework.view.zxing.camera;

import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * 扫码用的相机：打开、预览、取一帧、闪光灯
 */
@SuppressWarnings("deprecation")
public class CameraManager {
    private Camera mCamera;

    /**
     * 打开相机并开始预览，没有相机时返回false
     */
    public boolean openDriver(SurfaceHolder holder) {
        try {
            // Reuses an already open camera, so calling openDriver again for a new surface does
            // not open a second one.
            if (mCamera == null) {
                mCamera = Camera.open();
            }
            // Camera.open() returns null when the device has no back-facing camera.
            if (mCamera == null) {
                return false;
            }
            mCamera.setPreviewDisplay(holder);
            mCamera.startPreview();
            return true;
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            // On failure the camera is released and cleared so a later openDriver starts fresh.
            closeDriver();
            return false;
        }
    }

    public void closeDriver() {
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    /**
     * 请求一帧预览数据，由callback解码
     */
    public void requestPreviewFrame(Camera.PreviewCallback callback) {
        if (mCamera != null) {
            // One-shot: the callback fires for a single frame, so each further frame needs another
            // request.
            mCamera.setOneShotPreviewCallback(callback);
        }
    }

    public void setTorch(boolean on) {
        if (mCamera == null) {
            return;
        }
        Camera.Parameters parameters = mCamera.getParameters();
        parameters.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
        mCamera.setParameters(parameters);
    }
}
