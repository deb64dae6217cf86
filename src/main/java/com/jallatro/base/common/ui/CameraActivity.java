/*
 * Adds launch helpers to the framework camera activity; they put the request code, watermark flag
 * and edit flag into the intent and start it for a result.
 */
package com.jallatro.base.common.ui;

import android.app.Activity;
import android.content.Intent;

/**
 * 拍照(路由 /base/common/activity/camera)：拍照、压缩、水印和编辑由框架的CameraActivity完成，
 * 结果的图片路径在 IMAGE_PATH 中返回。
 */
public class CameraActivity extends com.framework.view.picker.camera.CameraActivity {

    /**
     * @param addWaterMark 是否加水印
     * @param editable     拍照后是否进入编辑
     */
    public static void navigation(Activity activity, boolean addWaterMark, boolean editable) {
        // Uses the inherited CAMERA_CODE as the request code.
        navigation(activity, addWaterMark, editable, CAMERA_CODE);
    }

    public static void navigation(Activity activity, boolean addWaterMark, boolean editable, int requestCode) {
        Intent intent = new Intent(activity, CameraActivity.class);
        // The same request code goes both into the extras and into startActivityForResult.
        intent.putExtra(KEY_REQUEST_CODE, requestCode);
        intent.putExtra(KEY_ADD_WATER_MARK, addWaterMark);
        intent.putExtra(KEY_IS_EDITABLE, editable);
        activity.startActivityForResult(intent, requestCode);
    }
}
