/*
 * Starts CameraActivity with every needed permission granted but the camera feature turned off.
 * The activity is expected to show the toast "该手机无法调用拍照功能", leave the result cancelled and finish.
 */
package com.framework.view.picker.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.framework.template.base.GroupLinearLayoutTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


/**
 * 拍照：没有相机的手机提示后结束，不返回图片
 */
@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {

    @After
    public void releaseInitializer() throws Exception {
        GroupLinearLayoutTest.Init.release();
    }

    @Test
    public void aPhoneWithoutCameraEndsWithoutAResult() {
        Application app = RuntimeEnvironment.getApplication();
        new GroupLinearLayoutTest.Init().init(app);
        // All permissions are granted, so the missing camera feature is the only reason for the
        // activity to stop.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The package manager reports no FEATURE_CAMERA, which is the case this test checks.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, false);
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class, new Intent(app, CameraActivity.class)).setup().get();
        assertEquals("该手机无法调用拍照功能", ShadowToast.getTextOfLatestToast());
        // RESULT_CANCELED is an Activity's default result code, so this confirms that no OK result
        // was set.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
