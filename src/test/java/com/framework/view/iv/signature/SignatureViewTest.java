/*
 * Checks SignatureView through a whole signature. The view starts empty after layout and reports a
 * signature after a down, move and up stroke. It then saves a PNG at its own 300-pixel width into
 * a folder the test never creates, and clear makes it empty again.
 */
package com.framework.view.iv.signature;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * 签名板：没有笔迹时不能确认，画过后可以保存为图片，清除后重新开始
 */
@RunWith(RobolectricTestRunner.class)
public class SignatureViewTest {

    @Test
    public void drawsSavesAndClears() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SignatureView view = new SignatureView(activity);
        // An exact 300 by 200 measure and layout gives the view its size, which the width check
        // after saving relies on.
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 300, 200);
        assertFalse(view.hasSignature());

        touch(view, MotionEvent.ACTION_DOWN, 20, 20);
        touch(view, MotionEvent.ACTION_MOVE, 120, 90);
        touch(view, MotionEvent.ACTION_UP, 200, 150);
        assertTrue(view.hasSignature());

        // The "sign" folder under the cache is not created by the test, and the timestamp name
        // makes sure the file is new.
        File file = new File(activity.getCacheDir(), "sign/" + System.currentTimeMillis() + ".png");
        assertTrue(view.save(file.getPath(), false, 10));
        // A non-empty file shows that save wrote the image and did not just return true.
        assertTrue(file.length() > 0);
        assertTrue(BitmapFactory.decodeFile(file.getPath()).getWidth() == 300);

        view.clear();
        assertFalse(view.hasSignature());
    }

    /**
     * Feeds onTouchEvent directly instead of dispatching, and recycles each event once it has been
     * handled.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.onTouchEvent(event);
        event.recycle();
    }
}
