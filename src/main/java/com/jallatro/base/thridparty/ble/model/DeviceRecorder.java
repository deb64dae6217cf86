/*
 * Persists the chosen device name and MAC in a private SharedPreferences file and reads them back
 * as a two-element array. Both methods use FrameworkInitializer's context, so it must be
 * initialised first.
 */
package com.jallatro.base.thridparty.ble.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.framework.lib.application.FrameworkInitializer;

public class DeviceRecorder {

    /***
     * 记录用户选定设备
     * @param mDeviceName
     * @param mDeviceAddress
     */
    public static void recordMac(String mDeviceName, String mDeviceAddress) {
        SharedPreferences sp = FrameworkInitializer.getContext()
                .getSharedPreferences("scan_device_record",
                        Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("name", mDeviceName);
        editor.putString("mac", mDeviceAddress);
        // commit writes synchronously, so a getMac call made right after sees the new values.
        editor.commit();
    }

    /***
     * 获取用户记录的设备地址
     * @return
     */
    public static String[] getMac() {
        SharedPreferences sp = FrameworkInitializer.getContext()
                .getSharedPreferences("scan_device_record",
                        Context.MODE_PRIVATE);
        String[] name_mac = new String[2];
        name_mac[0] = sp.getString("name", "");
        // With nothing recorded, element 1 holds a prompt text instead of an address, so callers
        // must not treat it as a MAC.
        name_mac[1] = sp.getString("mac", "请选取一个设备");
        return name_mac;
    }
}
