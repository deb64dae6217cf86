/*
 * Scan listener that also receives each discovered raw BluetoothDevice.
 */
package com.jallatro.base.thridparty.ble.callback;

import android.bluetooth.BluetoothDevice;

public interface CommonBleCallBack extends BaseBleCallBack {

    /***
     * 搜索到蓝牙设备
     * @param device
     */
    void onDiscoverdBle(BluetoothDevice device);

}
