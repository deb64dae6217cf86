/*
 * Passes every non-null scanned device straight to the UI callback when that callback is a
 * CommonBleCallBack. It does so on the scan callback's own thread and without filtering, so
 * repeated advertisements from one device each arrive again, and clearing has nothing to release.
 */
package com.jallatro.base.thridparty.ble.opr;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.jallatro.base.thridparty.ble.callback.CommonBleCallBack;

public class CommonBleOpr extends AbstractBleSearch
{

    public CommonBleOpr(Context context, boolean bAutoScan)
    {
        super(context, bAutoScan);
    }

    @Override
    public void scanCallback(BluetoothDevice device, int rssi, byte[] scanRecord) {
        if(device!=null
                &&mUiCallBack!=null
                &&mUiCallBack instanceof CommonBleCallBack)
            ((CommonBleCallBack)mUiCallBack).onDiscoverdBle(device);
    }

    @Override
    public void childClear()
    {
    }


}
