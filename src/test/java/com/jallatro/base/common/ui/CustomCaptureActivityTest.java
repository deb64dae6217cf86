package com.jallatro.base.common.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.jallatro.base.FmsTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** A scanned code issued by the platform carries an MD5 sign over its type and code; a valid device
 * code opens the device page with the code, a code whose sign does not match is refused. */
@RunWith(RobolectricTestRunner.class)
public class CustomCaptureActivityTest extends FmsTest {
    private static final String QR = "https://fms.example/qrInfoApi/service.json?sign=%s&type=equipment&code=D001";

    private CustomCaptureActivity scan(String text) {
        CustomCaptureActivity activity = Robolectric.buildActivity(CustomCaptureActivity.class, new Intent()).setup().get();
        activity.handleDecode(new Result(text, null, null, BarcodeFormat.QR_CODE), null, 1f);
        return activity;
    }

    @Test
    public void signedDeviceCodeOpensTheDevicePage() {
        CustomCaptureActivity activity = scan(String.format(QR, "ce23663a565f41071262562999e58079"));
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertTrue(next.getComponent().getClassName().endsWith("DeviceOrRoomDetailActivity"));
        assertEquals("D001", next.getStringExtra(CustomCaptureActivity.RESULT_DATA));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void codeWithAWrongSignIsRefused() {
        CustomCaptureActivity activity = scan(String.format(QR, "00000000000000000000000000000000"));
        assertEquals("二维码无效", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
