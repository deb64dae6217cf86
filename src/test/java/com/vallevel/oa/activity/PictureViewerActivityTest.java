package com.vallevel.oa.activity;

import static org.junit.Assert.assertEquals;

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
 * The repair screens' photo viewer: "images" as the callers put them (a Serializable list) and the
 * one-based "page" of the tapped thumbnail open that very photo.
 */
@RunWith(RobolectricTestRunner.class)
public class PictureViewerActivityTest {

    @Test
    public void opensTheTappedThumbnail() {
        ArrayList<String> images = new ArrayList<>(Arrays.asList("https://m.example/1.jpg", "https://m.example/2.jpg", "/sdcard/3.jpg"));
        Intent intent = new Intent().putExtra("images", (java.io.Serializable) images).putExtra("page", 3);
        Activity activity = Robolectric.buildActivity(PictureViewerActivity.class, intent).setup().get();
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.vp_content)).getCurrentItem());
        assertEquals("3/3", ((TextView) activity.findViewById(R.id.tv_index)).getText().toString());
    }
}
