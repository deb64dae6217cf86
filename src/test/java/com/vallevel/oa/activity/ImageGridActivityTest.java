package com.vallevel.oa.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.widget.GridView;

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
import org.robolectric.shadows.ShadowContentResolver;

/**
 * The photo picker of the JWX repair form and the house inspection and of the
 * JWX finish (through MultiImageSelector): the album's pictures, the free-slot limit,
 * and the two result forms the callers read.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageGridActivityTest {

    @Before
    public void album() {
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
                MatrixCursor c = new MatrixCursor(projection);
                c.addRow(new Object[]{"/sdcard/DCIM/a.jpg", "a.jpg"});
                c.addRow(new Object[]{"/sdcard/DCIM/b.jpg", "b.jpg"});
                c.addRow(new Object[]{"/sdcard/DCIM/c.jpg", "c.jpg"});
                return c;
            }

            @Override
            public String getType(Uri uri) {
                return null;
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
    }

    private static void tap(Activity activity, int position) {
        GridView grid = activity.findViewById(R.id.gv_images);
        grid.performItemClick(null, position, position);
    }

    @Test
    public void picksNoMoreThanTheFreeSlotsAndReturnsThemAs1004() {
        ImagePicker.getInstance().setSelectLimit(2);
        Activity activity = Robolectric.buildActivity(ImageGridActivity.class, new Intent()).setup().get();
        tap(activity, 0);
        tap(activity, 1);
        tap(activity, 2);
        activity.findViewById(R.id.tv_action).performClick();

        ShadowActivity shadow = shadowOf(activity);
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
        MultiImageSelector.create(caller).count(4).multi().origin(new ArrayList<>(Arrays.asList("/cache/camera.jpg", "/sdcard/DCIM/b.jpg"))).start(caller, 100);
        Intent started = shadowOf(caller).getNextStartedActivity();

        Activity activity = Robolectric.buildActivity(ImageGridActivity.class, started).setup().get();
        tap(activity, 2);
        activity.findViewById(R.id.tv_action).performClick();

        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(Arrays.asList("/cache/camera.jpg", "/sdcard/DCIM/b.jpg", "/sdcard/DCIM/c.jpg"), // a camera shot is kept too
                shadow.getResultIntent().getStringArrayListExtra("select_result"));
    }
}
