/*
 * Covers the photo grid in its two call modes over a three-picture album registered before each
 * test. When set up through ImagePicker with a limit of two, taps past the limit are ignored, and
 * confirming returns ImageItem objects with result code 1004. When started through
 * MultiImageSelector with an origin list, the result is RESULT_OK and a list of paths that keeps
 * the origin entries, a camera path among them.
 */
package com.vallevel.oa.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import com.vallevel.oa.Album;
import com.vallevel.oa.R;
import com.vallevel.oa.bean.ImageItem;
import com.vallevel.oa.widget.ImagePicker;
import com.vallevel.oa.widget.imgselect.MultiImageSelector;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * The photo picker of the JWX repair form and the house inspection and of the
 * JWX finish (through MultiImageSelector): the album's pictures, the free-slot limit,
 * and the two result forms the callers read.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageGridActivityTest {

    @Before
    public void album() {
        // Each row gives two values in the order of the query's projection; Album returns the same
        // rows a, b, c for any query.
        Album.holding(new Object[]{"/sdcard/DCIM/a.jpg", "a.jpg"}, new Object[]{"/sdcard/DCIM/b.jpg", "b.jpg"},
                new Object[]{"/sdcard/DCIM/c.jpg", "c.jpg"});
    }

    private static void tap(Activity activity, int position) {
        GridView grid = activity.findViewById(R.id.gv_images);
        // Passes a null view and uses the position as the id as well.
        grid.performItemClick(null, position, position);
    }

    @Test
    public void picksNoMoreThanTheFreeSlotsAndReturnsThemAs1004() {
        // A limit of 2 against three pictures, so the third tap below must be refused.
        ImagePicker.getInstance().setSelectLimit(2);
        Activity activity = Robolectric.buildActivity(ImageGridActivity.class, new Intent()).setup().get();
        tap(activity, 0);
        tap(activity, 1);
        tap(activity, 2);
        activity.findViewById(R.id.tv_action).performClick();

        ShadowActivity shadow = shadowOf(activity);
        // 1004 is the result code the ImagePicker callers read, with items under
        // extra_result_items.
        assertEquals(1004, shadow.getResultCode());
        @SuppressWarnings("unchecked")
        ArrayList<ImageItem> items = (ArrayList<ImageItem>) shadow.getResultIntent().getSerializableExtra("extra_result_items");
        assertEquals(2, items.size());
        assertEquals("/sdcard/DCIM/a.jpg", items.get(0).path);
        assertEquals("/sdcard/DCIM/b.jpg", items.get(1).path);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void multiSelectorKeepsTheOriginAndReturnsPathsAsOk() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // count 4 with two origin paths leaves room for two more picks; b is already selected, so
        // only c at position 2 is tapped.
        MultiImageSelector.create(caller).count(4).multi().origin(new ArrayList<>(Arrays.asList("/cache/camera.jpg", "/sdcard/DCIM/b.jpg"))).start(caller, 100);
        Intent started = shadowOf(caller).getNextStartedActivity();

        Activity activity = Robolectric.buildActivity(ImageGridActivity.class, started).setup().get();
        tap(activity, 2);
        activity.findViewById(R.id.tv_action).performClick();

        ShadowActivity shadow = shadowOf(activity);
        // The result list is the origin in its own order, with the new pick c appended.
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(Arrays.asList("/cache/camera.jpg", "/sdcard/DCIM/b.jpg", "/sdcard/DCIM/c.jpg"), // a camera shot is kept too
                shadow.getResultIntent().getStringArrayListExtra("select_result"));
    }
}
