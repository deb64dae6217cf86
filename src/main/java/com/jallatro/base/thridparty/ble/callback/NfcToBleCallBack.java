/*
 * Listener for an NFC reader reached over Bluetooth: scanned NFC names, battery level, connection
 * and loss events, and errors.
 */
package com.jallatro.base.thridparty.ble.callback;

public interface NfcToBleCallBack extends BaseBleCallBack{
    void onScanNfcInfo(String name);
    void getBatteryLevel(int batteryLevel);
    void onConnectedBLe(String mDeviceName, String mDeviceAddress);
    void onLostBle(String mDeviceName, String mDeviceAddress);
    void onError(String message);
}
