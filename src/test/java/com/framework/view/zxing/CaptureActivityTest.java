/*
 * Feeds NV21 preview frames straight to ScanActivity.onPreviewFrame after giving the camera a 240
 * by 240 preview size. A blank frame must leave decoded null. A frame whose luminance plane is
 * drawn from a QR code must hand the encoded text to handleDecode.
 */
package com.framework.view.zxing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.widget.FrameLayout;

import com.framework.template.base.GroupLinearLayoutTest;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * 扫码：相机的一帧预览中有二维码时解出内容交给handleDecode，没有时继续取下一帧
 */
@SuppressWarnings("deprecation")
@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

    @After
    public void releaseInitializer() throws Exception {
        GroupLinearLayoutTest.Init.release();
    }
    /**
     * The frame is square, and the same size is used for the preview size and the QR matrix, so
     * each matrix cell maps to one luminance byte.
     */
    private static final int W = 240, H = 240;

    /** 应用中的扫码页面给出布局、加载框与结果的处理 */
    public static class ScanActivity extends CaptureActivity {
        String decoded;

        @Override protected int bindLayoutId() { return 0; }
        @Override protected void createLoadingDialog(Context context, boolean cancelable, String message) { }
        @Override protected void setLoadingDialogMessage(String message) { }
        @Override protected void setLoadingDialogCanelable(boolean canceled) { }

        @Override
        public void handleDecode(Result rawResult, Bitmap barcode, float scaleFactor) {
            decoded = rawResult.getText();
        }
    }

    @Test
    public void decodesAQrCodeFromAPreviewFrame() throws Exception {
        new GroupLinearLayoutTest.Init().init(RuntimeEnvironment.getApplication());
        ScanActivity activity = Robolectric.buildActivity(ScanActivity.class).setup().get();
        // The activity gets a plain layout after setup, because bindLayoutId supplies none.
        activity.setContentView(new FrameLayout(activity));
        // The frame arrays below are sized to match the preview size set on this camera.
        Camera camera = Camera.open();
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(W, H);
        camera.setParameters(parameters);
        // Called directly with a null holder, because there is no real surface in the test.
        activity.surfaceCreated(null);

        // 空白的一帧：没有结果
        byte[] blank = new byte[W * H * 3 / 2];
        // Only the luminance plane is filled with white, and the chroma bytes stay 0.
        java.util.Arrays.fill(blank, 0, W * H, (byte) 0xFF);
        activity.onPreviewFrame(blank, camera);
        assertNull(activity.decoded);

        // 有二维码的一帧(NV21，亮度在前)
        BitMatrix matrix = new QRCodeWriter().encode("{\"type\":\"equipment\",\"code\":\"EQ-001\"}", BarcodeFormat.QR_CODE, W, H);
        byte[] frame = new byte[W * H * 3 / 2];
        for (int y = 0; y < H; y++) {
            for (int x = 0; x < W; x++) {
                // Dark modules become luminance 0 and light ones 0xFF; matrix.get takes x then y,
                // while the array is stored row by row as y*W+x.
                frame[y * W + x] = (byte) (matrix.get(x, y) ? 0 : 0xFF);
            }
        }
        activity.onPreviewFrame(frame, camera);
        assertEquals("{\"type\":\"equipment\",\"code\":\"EQ-001\"}", activity.decoded);
    }
}
