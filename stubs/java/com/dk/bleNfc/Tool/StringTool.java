package com.dk.bleNfc.Tool;

/** Plain stand-in for the DK BLE-NFC reader SDK (com.dk.bleNfc, a card-reader device driver, not served): bytes as hex text. */
public class StringTool {
    public static String byteHexToSting(byte[] data) {
        StringBuilder hex = new StringBuilder();
        if (data != null) {
            for (byte b : data) hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
