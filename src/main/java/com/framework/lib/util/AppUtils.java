/*
 * Reads this app's package name, version and signing-certificate fingerprint through
 * PackageManager, using the framework's application context. Failures become null, or -1 for the
 * version code, rather than exceptions.
 */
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
        // -1 when the package info can't be read.
        return info == null ? -1 : info.versionCode;
    }

    /**
     * 签名证书的 SHA1, 形如 AB:CD:...; 取不到时为 null.
     */
    public static String getAppSignatureSHA1() {
        // Only the first signature is hashed; the SHA-1 digest is written as uppercase hex pairs
        // joined by colons, e.g. bytes 0xAB, 0x0C give "AB:0C", and any exception gives null.
        try {
            PackageInfo info = FrameworkInitializer.getContext().getPackageManager()
                    .getPackageInfo(getAppPackageName(), PackageManager.GET_SIGNATURES);
            if (info.signatures == null || info.signatures.length == 0) return null;
            byte[] digest = java.security.MessageDigest.getInstance("SHA1").digest(info.signatures[0].toByteArray());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                if (sb.length() > 0) sb.append(':');
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }

    private static PackageInfo packageInfo() {
        try {
            return FrameworkInitializer.getContext().getPackageManager().getPackageInfo(getAppPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
