/*
 * Reads device and version identifiers from the application context and never returns null: the
 * ANDROID_ID setting and the package's version name both fall back to an empty string.
 */
package com.vallevel.oa.utils;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.vallevel.oa.AppContext;

/**
 * 设备与版本信息
 */
public class InitUtil {

    /**
     * 设备标识（登录、刷新令牌、埋点时上报）。取 ANDROID_ID，取不到时为空串
     */
    public static String getIMEI() {
        Context ctx = AppContext.getAppContext();
        String id = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
        return TextUtils.isEmpty(id) ? "" : id;
    }

    /**
     * 当前版本名，如 "3.0.0"
     */
    public static String getVersionCode() {
        String name = AppUtils.getPackageInfo(AppContext.getAppContext()).versionName;
        return name == null ? "" : name;
    }
}
