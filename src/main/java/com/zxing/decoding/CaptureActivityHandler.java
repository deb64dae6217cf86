/*
 * Runs a decode loop between the main thread and a dedicated decode thread. The constructor asks
 * the camera for one preview frame addressed to the decode thread, which decodes it and posts
 * success or failure back to this main-thread handler. A failure requests another single frame, so
 * frames are decoded one at a time. A success stops the loop and hands the result to the scanner
 * activity. quitSynchronously stops the loop and drops replies still queued.
 */
package com.zxing.decoding;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.zxing.camera.CameraManager;
import com.zxing.codescan.MipcaActivityCapture;

import java.util.EnumMap;
import java.util.Map;
import java.util.Vector;

/**
 * 扫码界面的消息处理：在解码线程里解每一帧预览，解出结果交给界面，解不出就取下一帧。
 */
public final class CaptureActivityHandler extends Handler {

    /**
     * DECODE goes to the decode thread; the other two codes come back to this handler.
     */
    private static final int DECODE = 1;
    private static final int DECODE_SUCCEEDED = 2;
    private static final int DECODE_FAILED = 3;

    private final MipcaActivityCapture activity;
    private final HandlerThread decodeThread;
    private final Handler decodeHandler;
    /**
     * Cleared by quitSynchronously; once it is false, late replies from the decode thread are
     * ignored.
     */
    private boolean running = true;

    public CaptureActivityHandler(MipcaActivityCapture activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
        // Bound to the main looper, so handleMessage and the activity calls it makes run on the UI
        // thread whichever thread builds this.
        super(Looper.getMainLooper());
        this.activity = activity;
        final MultiFormatReader reader = new MultiFormatReader();
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // A null or empty format list adds no hint, leaving the reader to try its default set of
        // formats.
        if (decodeFormats != null && !decodeFormats.isEmpty()) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        }
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        reader.setHints(hints);
        decodeThread = new HandlerThread("decode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what != DECODE) {
                    return;
                }
                Result result = null;
                try {
                    byte[] data = (byte[]) msg.obj;
                    // The frame is read as a luminance plane of arg1 by arg2 pixels, the preview
                    // size CameraManager attaches. The crop covers the whole frame, not just the
                    // framing rectangle.
                    PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, msg.arg1, msg.arg2,
                            0, 0, msg.arg1, msg.arg2, false);
                    result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
                } catch (ReaderException | RuntimeException e) {
                    // 这一帧没有可解的码
                } finally {
                    // The reader is reset after every frame, so no state from decodeWithState
                    // carries over to the next one.
                    reader.reset();
                }
                if (result != null) {
                    // Replies go through the outer handler so they are handled on the main thread.
                    CaptureActivityHandler.this.obtainMessage(DECODE_SUCCEEDED, result).sendToTarget();
                } else {
                    CaptureActivityHandler.this.sendEmptyMessage(DECODE_FAILED);
                }
            }
        };
        // Starts the loop with the first frame request. CameraManager.init must already have run,
        // and no frame comes unless the preview is running.
        CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
        activity.drawViewfinder();
    }

    @Override
    public void handleMessage(Message message) {
        if (!running) {
            return;
        }
        if (message.what == DECODE_SUCCEEDED) {
            // A success ends the loop, since no further frame is requested.
            activity.handleDecode((Result) message.obj, null);
        } else if (message.what == DECODE_FAILED) {
            CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
        }
    }

    /**
     * The decode looper is quit and its thread joined for at most 500 ms. Then queued replies are
     * removed so none reaches the activity afterwards.
     */
    public void quitSynchronously() {
        running = false;
        decodeThread.quit();
        try {
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the caller can still see it.
            Thread.currentThread().interrupt();
        }
        removeMessages(DECODE_SUCCEEDED);
        removeMessages(DECODE_FAILED);
    }
}
