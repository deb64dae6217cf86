/*
 * Runs a camera preview on the layout's preview_view surface and decodes preview frames one at a
 * time with a ZXing MultiFormatReader, handing the first successful result to the subclass's
 * handleDecode. The surface callbacks open and close the camera through CameraManager. Once the
 * camera opens, a single one-shot frame is requested. onPreviewFrame then either stops on success
 * or asks for the next frame on failure. The mDecoding flag is the shared switch: handleDecode is
 * reached with it false, so scanning stays paused until restartPreviewAfterDelay sets it again and
 * requests a new frame. onDestroy drops pending restarts, stops the inactivity timer and releases
 * the camera.
 */
package com.framework.view.zxing;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.framework.lib.activity.BaseFrameworkActivity;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.view.R;
import com.framework.view.zxing.camera.CameraManager;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

/**
 * 二维码扫描：相机预览，逐帧解码，解码成功后交给handleDecode
 * 布局中的SurfaceView的id为preview_view；子类给出布局与加载框
 */
@SuppressWarnings("deprecation")
public abstract class CaptureActivity extends BaseFrameworkActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    protected InactivityTimer inactivityTimer;
    protected BeepManager beepManager;
    private CameraManager mCameraManager;
    private final MultiFormatReader mReader = new MultiFormatReader();
    /**
     * Main-looper handler used only for delayed restarts, so onDestroy can cancel all of them at
     * once.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private SurfaceHolder mHolder;
    /**
     * True while frames should be decoded; cleared on a successful decode and when the surface
     * goes away, so late frames are dropped.
     */
    private boolean mDecoding;

    /**
     * 解码成功
     *
     * @param rawResult   解码结果
     * @param barcode     解码的图片，可以为null
     * @param scaleFactor 图片的缩放比例
     */
    public abstract void handleDecode(Result rawResult, Bitmap barcode, float scaleFactor);

    @Override
    protected void initViews(Bundle savedInstanceState) {
        inactivityTimer = new InactivityTimer(this);
        beepManager = new BeepManager(this);
        mCameraManager = new CameraManager();
        SurfaceView surfaceView = findViewById(R.id.preview_view);
        if (surfaceView != null) {
            // If the layout has no preview_view, mHolder stays null and no surface callback is
            // registered, so the camera is never opened.
            mHolder = surfaceView.getHolder();
            mHolder.addCallback(this);
        }
    }

    @Override
    protected void initEvents() {
    }

    @Override
    protected void initDatas() {
    }

    public CameraManager getCameraManager() {
        return mCameraManager;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Decoding starts only when the camera opened and its preview started; otherwise no frame
        // is ever requested.
        if (mCameraManager.openDriver(holder)) {
            mDecoding = true;
            mCameraManager.requestPreviewFrame(this);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared before closing so a frame delivered during teardown is ignored.
        mDecoding = false;
        mCameraManager.closeDriver();
    }

    // 解码一帧预览数据，失败时取下一帧
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (!mDecoding || data == null) {
            return;
        }
        // Frame dimensions come from the current preview size, and the whole frame is used as the
        // crop (left 0, top 0, full width and height), unmirrored.
        Camera.Size size = camera.getParameters().getPreviewSize();
        try {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                    0, 0, size.width, size.height, false);
            Result result = mReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            // Set false before handleDecode so no further frame is decoded until
            // restartPreviewAfterDelay runs.
            mDecoding = false;
            handleDecode(result, null, 1f);
        } catch (ReaderException | RuntimeException e) {
            // Any decode failure, including a runtime error from a malformed frame, requests one
            // more one-shot frame, which keeps the scan loop going.
            mCameraManager.requestPreviewFrame(this);
        } finally {
            // Clears the reader's decoding state before the next frame, whether decoding succeeded
            // or not.
            mReader.reset();
        }
    }

    /**
     * delayMS后重新开始扫描
     */
    public void restartPreviewAfterDelay(long delayMS) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Re-arms decoding and requests a frame; if the camera was closed in the meantime,
                // requestPreviewFrame does nothing.
                mDecoding = true;
                mCameraManager.requestPreviewFrame(CaptureActivity.this);
            }
        }, delayMS);
    }

    /**
     * 子类管理自己的加载框
     */
    protected abstract void createLoadingDialog(Context context, boolean cancelable, String message);

    protected abstract void setLoadingDialogMessage(String message);

    @Override
    protected void createLoadingDialog(boolean cancelable, CharSequence msg) {
        // Bridges the base class's CharSequence signature to the subclass's String one, passing
        // null through as null.
        createLoadingDialog(this, cancelable, msg == null ? null : msg.toString());
    }

    @Override
    protected void setLoadingDialogMessage(CharSequence msg) {
        setLoadingDialogMessage(msg == null ? null : msg.toString());
    }

    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {
    }

    @Override
    protected void onDestroy() {
        // Removing queued restarts first means no restart runs after the activity is gone.
        mHandler.removeCallbacksAndMessages(null);
        inactivityTimer.shutdown();
        mCameraManager.closeDriver();
        super.onDestroy();
    }
}
