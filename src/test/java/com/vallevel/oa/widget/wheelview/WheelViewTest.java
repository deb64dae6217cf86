/*
 * Opens the single-choice wheel picker in a bare activity and drives its WheelView with synthetic
 * touch drags of whole rows, then taps confirm and checks the position and text that reach the
 * callback.
 */
package com.vallevel.oa.widget.wheelview;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.vallevel.oa.R;
import com.vallevel.oa.viewUtils.SingleWheelPopWindow;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The wheel pickers (repair channel, fee project, month list): dragging up by whole rows moves the
 * choice down the list, never past its end, and "确定" reports that row's position and text.
 */
@RunWith(RobolectricTestRunner.class)
public class WheelViewTest {

    /**
     * Sends DOWN, MOVE and UP at x = 10, 10 ms apart, moving from y = 500 to 500 + dy. A negative
     * dy drags upward.
     */
    private static void drag(View v, float dy) {
        long t = SystemClock.uptimeMillis();
        v.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 500, 0));
        v.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 500 + dy, 0));
        v.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, 500 + dy, 0));
    }

    @Test
    public void dragPicksAndConfirmReportsTheRow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextView anchor = new TextView(activity);
        activity.setContentView(anchor);
        String[] picked = new String[1];
        SingleWheelPopWindow pop = new SingleWheelPopWindow(activity, new ArrayList<>(Arrays.asList("报事", "400 热线", "巡检")));
        // The callback records position and text as "position:text", for example "2:巡检".
        pop.setCallBack((position, text) -> picked[0] = position + ":" + text);
        // The window must be shown before its content view holds the wheel and the confirm button.
        pop.bottomToShow(anchor);
        WheelView wheel = pop.getContentView().findViewById(R.id.wv_single);
        // One row is taken as 40 dp. At density 1.0 that is 40 px, so the first drag moves 40 px
        // up.
        float row = 40 * activity.getResources().getDisplayMetrics().density;

        // One row up moves the choice from item 0 to item 1.
        drag(wheel, -row);
        assertEquals(1, wheel.getCurrentItem());
        // Five more rows would reach item 6, but the list has only three items, so the choice
        // stops at the last one, index 2.
        drag(wheel, -5 * row);
        assertEquals(2, wheel.getCurrentItem());
        pop.getContentView().findViewById(R.id.tv_confirm).performClick();
        assertEquals("2:巡检", picked[0]);
    }
}
