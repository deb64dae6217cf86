package com.dk.bleNfc.Exception;

/** Plain stand-in for the DK BLE-NFC reader SDK (com.dk.bleNfc, a card-reader device driver, not served): the reader did not answer. */
public class DeviceNoResponseException extends Exception {
    public DeviceNoResponseException(String message) {
        super(message);
    }
}
