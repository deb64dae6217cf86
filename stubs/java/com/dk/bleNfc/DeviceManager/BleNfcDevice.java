package com.dk.bleNfc.DeviceManager;

import com.dk.bleNfc.Exception.DeviceNoResponseException;

/**
 * Plain stand-in for the DK BLE-NFC reader SDK (com.dk.bleNfc, a card-reader device driver, not served): there is no Bluetooth reader here, so a connection request fails at once
 * (onReceiveConnectBtDevice(false)) and every command finds no device.
 */
public class BleNfcDevice {

    private DeviceManagerCallback mCallback;

    public void setDeviceManagerCallback(DeviceManagerCallback callback) {
        mCallback = callback;
    }

    public void requestConnectBleDevice(String address) {
        if (mCallback != null) mCallback.onReceiveConnectBtDevice(false);
    }

    public void requestDisConnectDevice() {
    }

    public double getDeviceBatteryVoltage() throws DeviceNoResponseException {
        throw new DeviceNoResponseException("no device");
    }

    public boolean androidFastParams(boolean enable) throws DeviceNoResponseException {
        throw new DeviceNoResponseException("no device");
    }

    public boolean openBeep(int onDelay, int offDelay, int times) throws DeviceNoResponseException {
        throw new DeviceNoResponseException("no device");
    }

    public boolean startAutoSearchCard(byte delay, byte cardType) throws DeviceNoResponseException {
        throw new DeviceNoResponseException("no device");
    }

    public boolean stoptAutoSearchCard() throws DeviceNoResponseException {
        throw new DeviceNoResponseException("no device");
    }

    public boolean isAutoSearchCard() {
        return false;
    }

    public boolean closeRf() throws DeviceNoResponseException {
        throw new DeviceNoResponseException("no device");
    }

    public Object getCard() {
        return null;
    }
}
