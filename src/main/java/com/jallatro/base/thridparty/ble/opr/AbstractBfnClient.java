/*
 * Base for a client that talks to an NFC reader over Bluetooth through a BleForNfcOpr; subclasses
 * implement connect, disconnect, start, stop and clear and report events through the notify
 * helpers. Each helper posts its NfcToBleCallBack call onto mHandler, so the UI callback runs on
 * that handler's thread, and does nothing when no callback is set. The connect and lost helpers
 * also write mBleForNfcOpr's connection state, so mBleForNfcOpr must be set before they run.
 */
package com.jallatro.base.thridparty.ble.opr;

import com.jallatro.base.thridparty.ble.callback.NfcToBleCallBack;

public abstract class AbstractBfnClient {
    protected NfcToBleCallBack mUiCallBack;
    protected AbstractBleSearch.IHandler mHandler;
    protected BleForNfcOpr mBleForNfcOpr;
    protected String mDeviceAddress;
    protected String mDeviceName;
    public abstract void connect();
    public abstract void disconnect();
    public abstract void start();
    public abstract void stop();
    public abstract void clear();

    /**
     * message is final so the posted Runnable can capture it; mUiCallBack is read again when the
     * Runnable runs, not when it is posted.
     */
    protected void notifyToError(final String message){
        if (mUiCallBack != null) {
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    mUiCallBack.onError(message);
                }
            });
        }
    }

    /**
     * The state is set to 0 at once on the caller's thread, even when no UI callback is set; only
     * the notification is deferred.
     */
    protected void notifyLostBle() {
        // 0: 未连接
        mBleForNfcOpr.mConnectState = 0;
        if (mUiCallBack != null) {
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    mUiCallBack.onLostBle(mDeviceName,mDeviceAddress);
                }
            });
        }
    }

    /**
     * Same pattern as notifyLostBle, but it sets the state to 2, the connected value.
     */
    protected void notifyConnectBle() {
        // 2: 已连接
        mBleForNfcOpr.mConnectState = 2;
        if (mUiCallBack != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mUiCallBack.onConnectedBLe(mDeviceName,mDeviceAddress);
                }
            });
        }
    }

    protected void notifyScanNfcInfo(final String name) {
        if (mUiCallBack != null) {
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    mUiCallBack.onScanNfcInfo(name);
                }
            });
        }
    }

    protected void notifyBatteryLevel(final int batteryLevel) {
        if (mUiCallBack != null) {
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    mUiCallBack.getBatteryLevel(batteryLevel);
                }
            });
        }
    }
}
