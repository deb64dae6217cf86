package com.jallatro.base.thridparty.ble.model;

import android.bluetooth.BluetoothDevice;

/**
 * 蓝牙身份证读卡器。
 * Stand-in for the Bluetooth ID-card reader device (a hardware driver that can't be had here):
 * no reader ever connects, so openDevice reports failure and the caller scans again.
 */
public class BTCardReader {

    private static final BTCardReader READER = new BTCardReader();

    /** 读到的证件信息 */
    public static class Info {
        public String cardNo;
    }

    public static BTCardReader getReader() {
        return READER;
    }

    /** @return 0 连接成功，其他为失败 */
    public int openDevice(BluetoothDevice device) {
        return -1;
    }

    public void closeDevice() {
    }

    /** 读卡器型号 */
    public int getReaderModal() {
        return 0;
    }

    /** @return 0 设备就绪 */
    public int checkDeviceStatus() {
        return -1;
    }

    /** @return 0 找到卡 */
    public int findCard() {
        return -1;
    }

    /** @return 0 选卡成功 */
    public int selectCard() {
        return -1;
    }

    public Info readCard() {
        return null;
    }

    /** @return 卡号的字节数，小于0为失败 */
    public int getIDCardCardID(byte[] id) {
        return -1;
    }
}
