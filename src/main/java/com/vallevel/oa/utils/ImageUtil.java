/*
 * Static wrapper that forwards the Uri-to-path lookup unchanged to UiUtils and returns its result.
 */
package com.vallevel.oa.utils;

import android.content.Context;
import android.net.Uri;

/**
 * 图片工具
 */
public class ImageUtil {

    /** uri 对应的文件路径(同 UiUtils.getRealPathFromUri) */
    public static String getRealPathFromUri(Context context, Uri uri) {
        return UiUtils.getRealPathFromUri(context, uri);
    }
}
