package com.framework.lib.util;

import android.net.Uri;

import java.io.File;

/**
 * 文件的 Uri.
 */
public class UriUtils {
    public static Uri getUriForFile(File file) {
        return Uri.fromFile(file);
    }
}
