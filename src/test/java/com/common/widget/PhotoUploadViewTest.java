package com.common.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Typeface;
import android.net.Uri;

import com.vallevel.oa.R;
import com.vallevel.oa.activity.BaseHeaderBroadcastActivity;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;

/** The photo field: a picture chosen from the gallery is the one added. */
@RunWith(RobolectricTestRunner.class)
public class PhotoUploadViewTest {

    @Test
    public void aGalleryPictureIsAddedAsPicked() {
        ShadowContentResolver.registerProviderInternal("media", new Gallery());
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

    /** The media store, with the one picture. */
    private static class Gallery extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(projection);
            c.addRow(new Object[]{"/sdcard/DCIM/IMG_7.jpg"});
            return c;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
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
    }
}
