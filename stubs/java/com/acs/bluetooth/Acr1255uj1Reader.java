package com.acs.bluetooth;

/** Plain stand-in for the ACS Bluetooth card-reader library (com.acs.bluetooth, a card-reader device driver, not served): the ACR1255U-J1 reader. */
public abstract class Acr1255uj1Reader extends BluetoothReader {

    public void setOnBatteryLevelAvailableListener(OnBatteryLevelAvailableListener listener) {
    }

    public boolean getBatteryLevel() {
        return false;
    }

    public interface OnBatteryLevelAvailableListener {
        void onBatteryLevelAvailable(BluetoothReader reader, int batteryLevel, int status);
    }
}
