package com.dk.bleNfc.DeviceManager;

/** Plain stand-in for the DK BLE-NFC reader SDK (com.dk.bleNfc, a card-reader device driver, not served): the reader's events; each does nothing unless overridden. */
public class DeviceManagerCallback {
    public void onReceiveConnectBtDevice(boolean isConnSuccess) {
    }

    public void onReceiveDisConnectDevice(boolean isDisConnSuccess) {
    }

    public void onReceiveConnectionStatus(boolean isConnSuccess) {
    }

    public void onReceiveInitCiphy(boolean isSuccess) {
    }

    public void onReceiveDeviceAuth(byte[] authData) {
    }

    public void onReceiveRfnSearchCard(boolean isSuccess, int cardType, byte[] cardSn, byte[] ats) {
    }

    public void onReceiveRfmSentApduCmd(byte[] data) {
    }

    public void onReceiveRfmClose(boolean isSuccess) {
    }

    public void onReceiveButtonEnter(byte keyValue) {
    }
}
