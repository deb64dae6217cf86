package com.framework.lib.util;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.framework.lib.application.FrameworkInitializer;

/**
 * 本应用的包名和版本.
 */
public class AppUtils {

    public static String getAppPackageName() {
        return FrameworkInitializer.getContext().getPackageName();
    }

    public static String getAppVersionName() {
        PackageInfo info = packageInfo();
        return info == null ? null : info.versionName;
    }

    public static int getAppVersionCode() {
        PackageInfo info = packageInfo();
        return info == null ? -1 : info.versionCode;
    }

    private static PackageInfo packageInfo() {
        try {
            return FrameworkInitializer.getContext().getPackageManager().getPackageInfo(getAppPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
