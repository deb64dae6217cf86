/*
 * Listeners given to these setters are dropped and every command returns false without sending,
 * whereas the ACS library keeps the listeners and calls them back.
 */
package com.acs.bluetooth;

/** Plain stand-in for the ACS Bluetooth card-reader library (com.acs.bluetooth, a card-reader device driver, not served): a connected reader; none is ever detected here, and no command is sent. */
public abstract class BluetoothReader {

    public void setOnEnableNotificationCompleteListener(OnEnableNotificationCompleteListener listener) {
    }

    public void setOnAuthenticationCompleteListener(OnAuthenticationCompleteListener listener) {
    }

    public void setOnResponseApduAvailableListener(OnResponseApduAvailableListener listener) {
    }

    public void setOnCardStatusChangeListener(OnCardStatusChangeListener listener) {
    }

    public boolean enableNotification(boolean enable) {
        return false;
    }

    public boolean authenticate(byte[] masterKey) {
        return false;
    }

    public boolean transmitEscapeCommand(byte[] command) {
        return false;
    }

    public boolean transmitApdu(byte[] apdu) {
        return false;
    }

    public interface OnEnableNotificationCompleteListener {
        void onEnableNotificationComplete(BluetoothReader reader, int result);
    }

    public interface OnAuthenticationCompleteListener {
        void onAuthenticationComplete(BluetoothReader reader, int result);
    }

    public interface OnResponseApduAvailableListener {
        void onResponseApduAvailable(BluetoothReader reader, byte[] apdu, int errorCode);
    }

    public interface OnCardStatusChangeListener {
        void onCardStatusChange(BluetoothReader reader, int cardStatus);
    }
}
