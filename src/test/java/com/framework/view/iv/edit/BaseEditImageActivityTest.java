/*
 * Runs the image-editing activity on a generated photo. A 100 by 80 white JPEG is written to the
 * cache, and EditActivity is started with its path. The edit view is laid out at the photo's size,
 * a stroke is drawn by touch, and the edit is confirmed. The activity is expected to finish with
 * RESULT_OK and the path of a new JPEG that keeps the original width.
 */
package com.framework.view.iv.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.framework.template.base.GroupLinearLayoutTest;
import com.framework.view.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 编辑图片：在拍的照片上画标记，完成后返回新图片的路径
 */
@RunWith(RobolectricTestRunner.class)
public class BaseEditImageActivityTest {

    @After
    public void releaseInitializer() throws Exception {
        // Releases the framework initialization done at the start of the test.
        GroupLinearLayoutTest.Init.release();
    }

    /** 应用中的编辑页面只给出加载框 */
    public static class EditActivity extends BaseEditImageActivity {
        @Override protected void createLoadingDialog(boolean canceled, CharSequence msg) { }
        @Override protected void setLoadingDialogMessage(CharSequence msg) { }
        @Override protected void setLoadingDialogCanelable(boolean canceled) { }
    }

    @Test
    public void drawsOnThePhotoAndReturnsTheEditedCopy() throws Exception {
        new GroupLinearLayoutTest.Init().init(RuntimeEnvironment.getApplication());
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        Bitmap white = Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888);
        white.eraseColor(Color.WHITE);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // Quality 100 is passed here, and the written file is what the activity loads.
            white.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        // The intent action and the "image_path" extra tell the activity which photo to open.
        Intent intent = new Intent(BaseEditImageActivity.EDIT_IMAGE_INTENT);
        intent.putExtra("image_path", photo.getPath());
        EditActivity activity = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
        View image = activity.findViewById(R.id.edit_iv);
        // The view gets the photo's own 100 by 80 size, so the touch coordinates below fall inside
        // it.
        image.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(80, View.MeasureSpec.EXACTLY));
        image.layout(0, 0, 100, 80);

        long now = SystemClock.uptimeMillis();
        // This is one horizontal stroke across the middle, from x 10 to x 90 at y 40, and all
        // three events share the same timestamp.
        image.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 40, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 90, 40, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 90, 41, 0));
        // RButton confirms the edit and triggers saving the marked copy.
        activity.findViewById(R.id.RButton).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String result = shadowOf(activity).getResultIntent().getStringExtra("result_path");
        // The result is a new .jpg file rather than an overwrite of the source photo.
        assertTrue(result.endsWith(".jpg") && !result.equals(photo.getPath()));
        Bitmap edited = BitmapFactory.decodeFile(result);
        assertEquals(100, edited.getWidth());
        assertTrue(activity.isFinishing());
    }
}
