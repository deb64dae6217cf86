package com.common.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;

import com.vallevel.oa.Album;
import com.vallevel.oa.R;
import com.vallevel.oa.activity.BaseHeaderBroadcastActivity;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The photo field: a picture chosen from the gallery is the one added. */
@RunWith(RobolectricTestRunner.class)
public class PhotoUploadViewTest {

    @Test
    public void aGalleryPictureIsAddedAsPicked() {
        Album.holding(new Object[]{"/sdcard/DCIM/IMG_7.jpg"}); // the media store, with the one picture
        Activity host = Robolectric.buildActivity(BaseHeaderBroadcastActivity.class).setup().get();
        PhotoUploadView view = new PhotoUploadView(host, -1, PhotoUploadView.MULTI_PHOTO, false, Typeface.BOLD);
        view.bindActivity(host);

        view.findViewById(R.id.photo_last).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // from the gallery
        // the gallery hands back its picture's uri; a phone's sendBroadcast adds the type the media store gives it
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(host).receiveResult(shadowOf(host).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setDataAndType(picked, "image/jpeg"));
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertEquals(Collections.singletonList("/sdcard/DCIM/IMG_7.jpg"), view.getPhotos());
    }
}
