package com.meituan.robust;

import android.content.Context;

/** Plain stand-in for the Robust hot-patch loader (com.meituan.robust, not served): the build was not made by Robust's plug-in, so there is no APK hash. */
public class RobustApkHashUtils {
    public static String readRobustApkHash(Context context) {
        return null;
    }
}
