/*
 * Checks QuickPopup display and dismissal under Robolectric, using an activity set up before each
 * test. The first test builds and shows a centered popup from a layout, takes the PopupWindow
 * Robolectric recorded last and taps its content view, which closes the popup and fires the
 * dismiss listener once. The second test turns off outside taps and back, shows the popup, sends
 * both, and the popup stays open until dismiss is called.
 */
package com.framework.lib.popup.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.framework.lib.R;
import com.framework.lib.popup.quick.QuickPopup;
import com.framework.lib.popup.quick.QuickPopupBuilder;
import com.framework.lib.popup.quick.QuickPopupConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Popups show their layout over a backdrop; a tap on the backdrop or back closes them unless turned off.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseFrameworkPopupWindowV2Test {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Sends a down and then an up at (1, 1) with the same time, which together make one tap on the
     * view.
     */
    private static void touch(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    @Test
    public void quickPopupShowsLayoutAndBackdropTapClosesIt() {
        int[] dismissed = new int[1];
        QuickPopup popup = QuickPopupBuilder.with(activity)
                .config(new QuickPopupConfig().gravity(Gravity.CENTER)).layout(R.layout.view_contact).show();
        // Registered after show, so only a later dismissal is counted.
        popup.onDismissListener(() -> dismissed[0]++);
        assertTrue(popup.isShowing());
        // The latest popup window Robolectric recorded is the one this popup just showed.
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(window.getContentView().findViewById(R.id.name) instanceof TextView);

        // A tap on the content root counts as a tap on the backdrop: the popup closes and the
        // listener runs exactly once.
        touch(window.getContentView());
        assertFalse(popup.isShowing());
        assertEquals(1, dismissed[0]);
    }

    @Test
    public void outsideAndBackCanBeTurnedOff() {
        QuickPopup popup = QuickPopupBuilder.with(activity).layout(R.layout.view_contact).build();
        // Both switches are set on the built popup before showWindow shows it.
        popup.outSideDismissEnable(false).backPressEnable(false);
        popup.showWindow();
        View root = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        touch(root);
        root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(popup.isShowing());
        // Calling dismiss still closes the popup when both switches are off.
        popup.dismiss();
        assertFalse(popup.isShowing());
    }
}
