/*
 * Turns a file into a content Uri through the app's own FileProvider, using the context held by
 * FrameworkInitializer and an authority built from the package name.
 */
package com.framework.lib.util;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.framework.lib.application.FrameworkInitializer;

import java.io.File;

/**
 * 文件的 content:// Uri, 经本应用的 FileProvider(包名 + ".fileprovider"), 可交给相机等其它应用.
 */
public class UriUtils {
    public static Uri getUriForFile(File file) {
        Context context = FrameworkInitializer.getContext();
        // FileProvider throws IllegalArgumentException when the file lies outside the paths
        // configured for that authority.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }
}
