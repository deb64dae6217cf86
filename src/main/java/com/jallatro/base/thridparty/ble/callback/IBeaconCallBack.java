package com.jallatro.base.thridparty.ble.callback;

import com.jallatro.base.thridparty.ble.model.IBeaconInfo;

/***
 * IBeacon回调
 */
public interface IBeaconCallBack extends BaseBleCallBack {

    /***
     * 搜索到蓝牙设备
     * @param iBeaconInfo
     */
    void onDiscoverdBle(IBeaconInfo iBeaconInfo);

}
