/*
 * Reads entries from the application's manifest meta-data Bundle, fetched again from the
 * PackageManager on each call. A missing package or bundle gives null for the string reader and 0
 * for the int reader.
 */
package com.framework.lib.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 读取 AndroidManifest 中 application 的 meta-data.
 */
public class MetaDataUtils {

    private static Bundle metaData(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            // Looking up the app's own package name normally succeeds, but any failure is treated
            // as having no meta-data.
            return null;
        }
    }

    public static String readApplicationMetaData(Context context, String key) {
        Bundle bundle = metaData(context);
        Object value = bundle == null ? null : bundle.get(key);
        // Any value type is turned into text, e.g. integer meta-data 5 comes back as "5", and a
        // missing key gives null.
        return value == null ? null : String.valueOf(value);
    }

    public static int readApplicationIntMetaData(Context context, String key) {
        Bundle bundle = metaData(context);
        // Bundle.getInt gives 0 for a missing key or a non-int value, so 0 cannot be told apart
        // from absent.
        return bundle == null ? 0 : bundle.getInt(key);
    }
}
