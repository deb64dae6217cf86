package com.dk.bleNfc.card;

import com.dk.bleNfc.Exception.CardNoResponseException;

/** Plain stand-in for the DK BLE-NFC reader SDK (com.dk.bleNfc, a card-reader device driver, not served): an NTAG21x card; none is ever found here. */
public abstract class Ntag21x {

    public byte[] longReadWithScheduleCallback(byte startAddress, byte endAddress, onReceiveScheduleListener listener)
            throws CardNoResponseException {
        throw new CardNoResponseException("no card");
    }

    public interface onReceiveScheduleListener {
        void onReceiveSchedule(int rate);
    }
}
