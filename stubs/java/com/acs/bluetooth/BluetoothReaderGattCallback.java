package com.acs.bluetooth;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;

/** Plain stand-in for the ACS Bluetooth card-reader library (com.acs.bluetooth, a card-reader device driver, not served): hands the GATT connection state on to its listener. */
public class BluetoothReaderGattCallback extends BluetoothGattCallback {

    private OnConnectionStateChangeListener mListener;

    public void setOnConnectionStateChangeListener(OnConnectionStateChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        if (mListener != null) mListener.onConnectionStateChange(gatt, status, newState);
    }

    public interface OnConnectionStateChangeListener {
        void onConnectionStateChange(BluetoothGatt gatt, int state, int newState);
    }
}
