package com.acs.bluetooth;

import android.bluetooth.BluetoothGatt;

/** Plain stand-in for the ACS Bluetooth card-reader library (com.acs.bluetooth, a card-reader device driver, not served): no reader driver here, so the detection finds no reader (null). */
public class BluetoothReaderManager {

    private OnReaderDetectionListener mListener;

    public void setOnReaderDetectionListener(OnReaderDetectionListener listener) {
        mListener = listener;
    }

    public boolean detectReader(BluetoothGatt gatt, BluetoothReaderGattCallback callback) {
        if (mListener != null) mListener.onReaderDetection(null);
        return false;
    }

    public interface OnReaderDetectionListener {
        void onReaderDetection(BluetoothReader reader);
    }
}
