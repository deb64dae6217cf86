/*
 * Check-type codes. DeviceInfo.getCheckType uses MIXING, QRCODE and NFC as switch labels.
 */
package com.jallatro.order.module.device.model;

public interface QuickCheckType {
    int MIXING = 0;
    int QRCODE = 2;
    int NFC = 4;
    int NO = -1;
}
