/*
 * Two bitmap helpers for display: zoomImg shrinks a bitmap proportionally so its longer side fits
 * a limit, and getBigPhoto shows a bitmap in a full-screen black dialog that closes when tapped.
 */
package com.common.utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 图片缩放和全屏查看.
 */
public class ImageUtils {

    /**
     * 等比缩放, 使长边不超过 maxSize.
     */
    public static Bitmap zoomImg(Bitmap bitmap, int maxSize) {
        int max = Math.max(bitmap.getWidth(), bitmap.getHeight());
        // When the bitmap is already small enough, the same bitmap object comes back and no copy
        // is made.
        if (max <= maxSize) return bitmap;
        // Example: 4000x3000 with maxSize 1000 gives scale 0.25 and a 1000x750 result; the last
        // argument to createScaledBitmap turns on filtering.
        float scale = maxSize / (float) max;
        return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
    }

    /**
     * 全屏显示大图, 点击关闭.
     */
    public static void getBigPhoto(Activity activity, Bitmap bitmap) {
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView imageView = new ImageView(activity);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        // The listener captures the dialog, so tapping anywhere on the image closes it.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(imageView);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        }
        dialog.show();
    }
}
