/*
 * Scans for BLE NFC readers and, for the first advertisement whose device name contains one of two
 * reader model strings or whose scan record hex contains a fixed marker, stops scanning and
 * creates and connects the matching client. The client is kept in mBfnClient. The polling,
 * disconnect and clear calls forward to it and do nothing while it is null.
 */
package com.jallatro.base.thridparty.ble.opr;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.text.TextUtils;

public class BleForNfcOpr extends AbstractBleSearch
{
    private AbstractBfnClient mBfnClient;
    public BleForNfcOpr(Context context)
    {
        this(context, false);
    }
    private BleForNfcOpr(Context context, boolean bAutoScan)
    {
        super(context, bAutoScan);

    }

    @Override
    public void scanCallback(BluetoothDevice device, int rssi, byte[] scanRecord)
    {
        // The value read here is the device name, not its address, so a device without a name is
        // skipped even if its scan record would match.
        String mac = device.getName();
        if (!TextUtils.isEmpty(mac)) {
            // 收到老款的nfc设备
            if (mac.toLowerCase().contains("ACR1255U".toLowerCase()) || mac.toLowerCase().contains("ACR1311U".toLowerCase())){
                onStopScan();
                mBfnClient = new OldBfnClient(device,this);
                mBfnClient.connect();
            }else if(scanRecord != null && bytesToHexString(scanRecord).contains("017f5450")){ // 新款设备
                onStopScan();
                mBfnClient = new NewBfnClient(device, this);
                mBfnClient.connect();
            }
        }
    }

    @Override
    public void childClear()
    {
        if(mBfnClient!=null){
            mBfnClient.clear();
            // For NewBfnClient this handler is the same object as this opr's mHandler, so messages
            // still pending for the opr are dropped as well.
            if(mBfnClient.mHandler != null){
                mBfnClient.mHandler.removeCallbacksAndMessages(null);
                mBfnClient.mHandler = null;
            }
        }
        mBfnClient = null;
    }

    public void startPolling()
    {
        if(mBfnClient!=null){
            mBfnClient.start();
        }
    }

    public void stopPolling()
    {
        if(mBfnClient!=null){
            mBfnClient.stop();
        }
    }

    @Override
    public void disconnect() {
        super.disconnect();
        if(mBfnClient!=null){
            mBfnClient.disconnect();
        }
    }

}
