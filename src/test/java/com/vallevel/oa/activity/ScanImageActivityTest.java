/*
 * Opens ScanImageActivity with a "list" of paths and a zero-based "index". It checks that the
 * pager starts on that page and that tv_index shows the page one-based over the total, following
 * later page changes. An Intent with no extras makes the activity finish at once.
 */
package com.vallevel.oa.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.vallevel.oa.R;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The finish photos of a JWX order looked at full size: the tapped photo first, a one-based
 * counter that follows the pages; nothing to show closes the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanImageActivityTest {

    @Test
    public void opensAtTheTappedPhotoAndCountsThePages() {
        Intent intent = new Intent().putStringArrayListExtra("list",
                new ArrayList<>(Arrays.asList("/sdcard/a.jpg", "/sdcard/b.jpg", "/sdcard/c.jpg"))).putExtra("index", 1);
        Activity activity = Robolectric.buildActivity(ScanImageActivity.class, intent).setup().get();
        TextView index = activity.findViewById(R.id.tv_index);
        ViewPager pager = activity.findViewById(R.id.vp_content);

        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/3", index.getText().toString());
        // Moving the pager to page 2 alone must turn the counter to 3/3.
        pager.setCurrentItem(2);
        assertEquals("3/3", index.getText().toString());
    }

    @Test
    public void noPhotosClosesTheScreen() {
        Activity activity = Robolectric.buildActivity(ScanImageActivity.class, new Intent()).setup().get();
        assertTrue(activity.isFinishing());
    }
}
