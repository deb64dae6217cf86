/*
 * Reports connectivity and Wi-Fi state and formats Wi-Fi and interface addresses as strings.
 * ConnectivityManager answers whether a network is connected and of what type. WifiManager
 * supplies the radio state and the current connection info. The device's own MAC address is read
 * from the "wlan0" network interface. Failures come back as false or null, not as exceptions.
 */
package com.framework.lib.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.framework.lib.application.FrameworkInitializer;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 网络和 WiFi 状态.
 */
public class NetworkUtils {

    public static boolean isAvailableInternet() {
        return isAvailableInternet(FrameworkInitializer.getContext());
    }

    public static boolean isAvailableInternet(Context context) {
        // The application context is used for the system service, so passing an Activity does not
        // tie the service to it.
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    private static WifiManager wifi(Context context) {
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public static boolean isWifiEnable(Context context) {
        WifiManager wm = wifi(context);
        return wm != null && wm.isWifiEnabled();
    }

    /**
     * 已连上 WiFi.
     */
    public static boolean isWifiAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // Being connected is not enough; the active network's type must also be Wi-Fi, so mobile
        // data gives false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static WifiInfo getConnectedWifiInfo(Context context) {
        WifiManager wm = wifi(context);
        return wm == null ? null : wm.getConnectionInfo();
    }

    public static String getWifiIpAddress(Context context) {
        WifiInfo info = getConnectedWifiInfo(context);
        if (info == null) return null;
        int ip = info.getIpAddress();
        return (ip & 0xFF) + "." + (ip >> 8 & 0xFF) + "." + (ip >> 16 & 0xFF) + "." + (ip >> 24 & 0xFF);
    }

    /**
     * 所连路由器的 MAC(BSSID).
     */
    public static String getWifiMacAddress(Context context) {
        WifiInfo info = getConnectedWifiInfo(context);
        // The BSSID belongs to the access point, not to this device; null means no connection
        // info.
        return info == null ? null : info.getBSSID();
    }

    public static String getPhoneMacAddress(Context context) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Only the interface named "wlan0", in any case, is used; other interfaces are
                // skipped.
                if (!"wlan0".equalsIgnoreCase(ni.getName())) continue;
                byte[] mac = ni.getHardwareAddress();
                // An interface with no hardware address stops the search and returns null.
                if (mac == null) return null;
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) sb.append(':');
                    // Each byte becomes two lowercase hex digits joined by colons, e.g.
                    // "02:00:00:00:00:00".
                    sb.append(String.format("%02x", b));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // null is returned when no wlan0 interface exists or enumeration throws.
        return null;
    }
}
