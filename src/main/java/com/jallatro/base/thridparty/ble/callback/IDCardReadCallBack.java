/*
 * Listener for a Bluetooth ID card reader, reporting scan progress, card info or no card, reader
 * connection and loss, and errors.
 */
package com.jallatro.base.thridparty.ble.callback;

import com.jallatro.base.thridparty.ble.model.BTCardReader;

/***
 * 蓝牙 身份证读卡器回调
 */
public interface IDCardReadCallBack extends BaseBleCallBack {

    void onStartScan();

    void onScaningIDCard();

    void onScanIDCardInfo(BTCardReader.Info info);

    void noIDCard();

    void onConnectedBLe(String mDeviceName, String mDeviceAddress);

    void onLostBle(String mDeviceName, String mDeviceAddress);

    void onError(String message);

}
