/*
 * Builds a provider authority string by adding ".fileprovider" to the running app's package name.
 */
package com.vallevel.oa.utils;

import android.content.Context;

public class ProviderUtil {

    public static String getFileProviderName(Context context) {
        return context.getPackageName() + ".fileprovider";
    }

}
