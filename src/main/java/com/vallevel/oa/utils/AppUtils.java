/*
 * Static helpers for the app's common checks. They cover login status from the session token,
 * network availability delegated to NetUtil, Wi-Fi detection, dp-to-pixel conversion and screen
 * sizes from display metrics, hiding the soft keyboard, and reading the app's own package info.
 * The class keeps no state of its own; each method reads what it needs on every call.
 */
package com.vallevel.oa.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.vallevel.oa.Session;

/**
 * 应用常用工具：登录状态、网络、屏幕尺寸、软键盘、包信息
 */
public class AppUtils {

    /**
     * 已登录：会话中有令牌
     */
    public static boolean isLogin() {
        return !TextUtils.isEmpty(Session.getInstance().getToken());
    }

    /**
     * 网络是否可用（不提示）
     */
    public static boolean checkNet(Context context) {
        return NetUtil.isNetworkAvailable();
    }

    /**
     * 网络可用返回 true；不可用时提示网络错误并返回 false
     */
    public static boolean networkFilter(Context context) {
        // NetUtil answers true for a network error, so the result is inverted to mean the network
        // is usable.
        return !NetUtil.isNetworkErrThenShowMsg();
    }

    public static boolean isConnectedByWifi(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // True only for an active network that is connected and of Wi-Fi type; a missing
        // connectivity service or no active network gives false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel, e.g. 3 dp at density 1.5
        // gives 4.5 + 0.5 = 5.0, so 5.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 屏幕宽度（像素）
     */
    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 屏幕高度（像素）
     */
    public static int getHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static void hideSoftInputMethod(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // A missing package yields an empty PackageInfo instead of an exception, so fields
            // such as versionName come back null.
            return new PackageInfo();
        }
    }
}
