/*
 * Static helpers that read resources, screen width and dp sizes through the application context,
 * and turn an image Uri into a file path. Every resource getter goes through getContext(), so
 * AppContext.getAppContext() must already return a context before the first call.
 */
package com.vallevel.oa.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.vallevel.oa.AppContext;

/**
 * 取应用资源、屏幕宽度和图片真实路径
 */
public class UiUtils {

    public static Context getContext() {
        return AppContext.getAppContext();
    }

    public static String getString(int resId) {
        return getContext().getResources().getString(resId);
    }

    public static String[] getStringArray(int resId) {
        return getContext().getResources().getStringArray(resId);
    }

    public static int getColor(int resId) {
        return getContext().getResources().getColor(resId);
    }

    public static float getDimension(int resId) {
        return getContext().getResources().getDimension(resId);
    }

    /**
     * Pixel width from the current display metrics, which follow the current configuration, so the
     * value can differ after a rotation.
     */
    public static int getScreenWith() {
        return getContext().getResources().getDisplayMetrics().widthPixels;
    }

    public static int dip2px(float dp) {
        return DesityUtils.dip2px(dp);
    }

    /**
     * content:// 或 file:// 图片地址转成文件路径
     */
    public static String getRealPathFromUri(Context context, Uri uri) {
        if (uri == null) return null;
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // A file Uri is returned as its path above; any other Uri is queried for the DATA column.
        // If the query yields no cursor, no row or throws, the Uri's own path is returned, so the
        // result is not always a readable file path, and a row whose DATA is null gives null.
        String[] projection = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uri.getPath();
    }
}
