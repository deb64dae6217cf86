/*
 * Decodes iBeacon advertisements from scan results and posts each decoded IBeaconInfo to an
 * IBeaconCallBack through mHandler. readBeaconInfo finds the iBeacon marker bytes near the start
 * of the record, then reads UUID, major, minor and calibrated power at fixed offsets after it. It
 * returns null whenever the device, record or marker is missing or the record is too short.
 */
package com.jallatro.base.thridparty.ble.opr;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.jallatro.base.thridparty.ble.callback.IBeaconCallBack;
import com.jallatro.base.thridparty.ble.model.IBeaconInfo;

public class IBeaconOpr extends AbstractBleSearch
{
    public IBeaconOpr(Context context)
    {
        this(context, false);
    }
    private IBeaconOpr(Context context, boolean bAutoScan)
    {
        super(context, bAutoScan);
    }

    @Override
    public void scanCallback(BluetoothDevice device, int rssi, byte[] scanRecord)
    {
        final IBeaconInfo info = readBeaconInfo(device,rssi,scanRecord);
        if(info!=null
            &&mUiCallBack!=null
            &&mUiCallBack instanceof IBeaconCallBack) {
            // Posting moves the callback onto the handler's thread instead of running it on the
            // scan callback's thread.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    ((IBeaconCallBack) mUiCallBack).onDiscoverdBle(info);
                }
            });
        }
    }

    protected IBeaconInfo readBeaconInfo(BluetoothDevice beDevice, int rssi, byte[] scanRecord )
    {
        if(beDevice==null)
            return null;

        if(scanRecord==null)
            return null;

        int startByte = 2;
        boolean patternFound = false;
        // startByte is tried from 2 to 5, with the marker expected at startByte+2 and startByte+3;
        // for example 0x02 0x15 at indexes 4 and 5 gives startByte 2, so the UUID starts at index
        // 6.
        while (startByte <= 5 && startByte + 3 < scanRecord.length) {
            if (((int) scanRecord[startByte + 2] & 0xff) == 0x02 && //Identifies an iBeacon
                    ((int) scanRecord[startByte + 3] & 0xff) == 0x15) { //Identifies correct data length
                patternFound = true;
                break;
            }
            startByte++;
        }

        if (!patternFound) { //This is not an iBeacon
            return null;
        }

        // The calibrated power is at startByte + 24, after the UUID, major and minor, so with
        // startByte 2 the record must hold at least 27 bytes.
        if (scanRecord.length <= startByte + 24) {
            return null;
        }

        // Major and minor are big-endian, so bytes 0x01 0x02 give 258; the later short cast makes
        // values above 32767 negative, so 0xFFFF becomes -1.
        int major = (scanRecord[startByte+20] & 0xff) * 0x100 + (scanRecord[startByte+21] & 0xff);
        int minor = (scanRecord[startByte+22] & 0xff) * 0x100 + (scanRecord[startByte+23] & 0xff);
        // The byte stays signed, so 0xC5 is read as -59.
        int txPower = scanRecord[startByte+24];//this is the calibrated Tx power

        byte[] uuidBytes = new byte[16];
        System.arraycopy(scanRecord, startByte+4, uuidBytes, 0, 16);
        String hexString = bytesToHexString(uuidBytes);
        // The 16 UUID bytes, as hex, are split into groups of 8, 4, 4, 4 and 12 characters joined
        // by hyphens.
        String uuidS = hexString.substring(0,8)
                +"-"+hexString.substring(8,12)
                +"-"+hexString.substring(12,16)
                +"-"+hexString.substring(16,20)
                +"-"+hexString.substring(20,32);

        String name = beDevice.getName();
        String mac = beDevice.getAddress();
        return new IBeaconInfo(name, mac, uuidS, (short)major, (short)minor, rssi, (byte) txPower);

    }

    @Override
    public void childClear()
    {
    }


}
