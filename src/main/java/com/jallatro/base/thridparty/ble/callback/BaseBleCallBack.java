/*
 * Base scan callbacks: the scan stopped because Bluetooth turned off, and the scan timed out.
 */
package com.jallatro.base.thridparty.ble.callback;

public interface BaseBleCallBack {

    /**
     * 蓝牙关闭导致扫描异常停止
     */
    void onErrorStopScan();

    /**
     * 扫描超时
     */
    void onScanTimeOut();
}
