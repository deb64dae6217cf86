/*
 * Labels the current connection and the SIM operator with short strings for analytics reporting.
 * The network type comes from the active NetworkInfo: no connection, Wi-Fi, or a mobile subtype
 * grouped into a generation. The operator name comes from matching the start of the SIM operator
 * code.
 */
package com.vallevel.oa.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * 网络类型与运营商（埋点上报用）
 */
public class NetworkUtil {

    /**
     * 当前网络类型："Wifi"、"2G"、"3G"、"4G"、"5G"，无网络为 "noNetWork"，其他为 ""
     */
    public static String getCurrentNetType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A null service, no active network, and an active but unconnected network are all
        // reported as no network.
        if (info == null || !info.isConnected()) {
            return "noNetWork";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "Wifi";
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            switch (info.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    return "2G";
                case TelephonyManager.NETWORK_TYPE_LTE:
                    return "4G";
                case TelephonyManager.NETWORK_TYPE_NR:
                    return "5G";
                // Any mobile subtype not listed above, including unknown ones, is reported as 3G.
                default:
                    return "3G";
            }
        }
        // Connected types other than Wi-Fi and mobile, such as Ethernet, give an empty string.
        return "";
    }

    /**
     * 运营商名称：中国移动、中国联通、中国电信，取不到为 ""
     */
    public static String getOperators(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = tm == null ? null : tm.getSimOperator();
        if (operator == null) {
            return "";
        }
        // Matching is by prefix, so any code that begins with a listed value maps to that name;
        // unmatched or empty codes give an empty string.
        if (operator.startsWith("46000") || operator.startsWith("46002") || operator.startsWith("46007")) {
            return "中国移动";
        } else if (operator.startsWith("46001") || operator.startsWith("46006")) {
            return "中国联通";
        } else if (operator.startsWith("46003") || operator.startsWith("46011")) {
            return "中国电信";
        }
        return "";
    }
}
