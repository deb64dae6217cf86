/*
 * Decodes image files in two passes. The first reads only the dimensions. The second decodes with
 * a power-of-two sample size, chosen so the longest side divided by it is at most the limit: 1280
 * unless another limit is given.
 */
package com.vallevel.oa.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 读取本地照片:按不超过 1280 像素的边长采样解码,避免大图占满内存。
 */
public class SysPhotoUtils {
    private static final int MAX_SIDE = 1280;

    public static Bitmap getBitmapFromFilePath(String path) {
        return getBitmapFromFilePath(path, MAX_SIDE);
    }

    /**
     * 按最长边不超过 maxSide 像素采样解码,读不出时为 null
     */
    public static Bitmap getBitmapFromFilePath(String path, int maxSide) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // An unreadable file leaves the sizes negative, so sample stays 1 and the second decode
        // returns null. A 4000 px side with limit 1280 doubles to sample 4, since 4000/4 = 1000.
        while (Math.max(options.outWidth, options.outHeight) / sample > maxSide) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
