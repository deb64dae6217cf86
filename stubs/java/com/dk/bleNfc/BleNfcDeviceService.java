package com.dk.bleNfc;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.dk.bleNfc.DeviceManager.BleNfcDevice;
import com.dk.bleNfc.DeviceManager.DeviceManagerCallback;

/** Plain stand-in for the DK BLE-NFC reader SDK (com.dk.bleNfc, a card-reader device driver, not served): the bound service holding the (absent) reader. */
public class BleNfcDeviceService extends Service {

    public BleNfcDevice bleNfcDevice = new BleNfcDevice();

    public void setDeviceManagerCallback(DeviceManagerCallback callback) {
        bleNfcDevice.setDeviceManagerCallback(callback);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new LocalBinder();
    }

    public class LocalBinder extends Binder {
        public BleNfcDeviceService getService() {
            return BleNfcDeviceService.this;
        }
    }
}
