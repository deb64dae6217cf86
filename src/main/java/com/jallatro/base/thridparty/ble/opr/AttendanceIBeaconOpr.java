/*
 * Attendance scanner that turns each scan result into an IBeaconInfo via readBeaconInfo. It
 * forwards only beacons with one fixed UUID, posting the IBeaconCallBack call through mHandler.
 */
package com.jallatro.base.thridparty.ble.opr;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.jallatro.base.thridparty.ble.callback.IBeaconCallBack;
import com.jallatro.base.thridparty.ble.model.IBeaconInfo;

/***
 * IBeacon考勤
 */
public class AttendanceIBeaconOpr extends IBeaconOpr {


    public AttendanceIBeaconOpr(Context context) {
        super(context);
    }


    @Override
    public void scanCallback(BluetoothDevice device, int rssi, byte[] scanRecord) {
        final IBeaconInfo info = readBeaconInfo(device, rssi, scanRecord);
        if (info == null)
            return;
        if (info.uuid == null)
            return;
        // The scanned UUID is lowercased first, so both upper- and lower-case advertisements match
        // the lowercase constant.
        if (info.uuid.toLowerCase().equals("fda50693-a4e2-4fb1-afcf-c6eb07647823")) {
            // Results are dropped when the callback set is not an IBeaconCallBack.
            if (mUiCallBack != null && mUiCallBack instanceof IBeaconCallBack) {
                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        ((IBeaconCallBack) mUiCallBack).onDiscoverdBle(info);
                    }
                });

            }
        }
    }

    @Override
    public void childClear() {

    }
}
