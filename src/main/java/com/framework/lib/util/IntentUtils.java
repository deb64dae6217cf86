/*
 * Builds an Intent that opens an APK file with the package installer, using a content URI from
 * UriUtils.
 */
package com.framework.lib.util;

import android.content.Intent;

import java.io.File;

/**
 * 常用 Intent.
 */
public class IntentUtils {
    public static Intent getInstallAppIntent(String filePath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(UriUtils.getUriForFile(new File(filePath)), "application/vnd.android.package-archive");
        // Read permission is granted on the URI so the installer can open the file; NEW_TASK
        // allows starting it from a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }
}
