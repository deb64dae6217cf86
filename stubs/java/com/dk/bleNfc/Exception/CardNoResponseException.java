package com.dk.bleNfc.Exception;

/** Plain stand-in for the DK BLE-NFC reader SDK (com.dk.bleNfc, a card-reader device driver, not served): the card did not answer. */
public class CardNoResponseException extends Exception {
    public CardNoResponseException(String message) {
        super(message);
    }
}
