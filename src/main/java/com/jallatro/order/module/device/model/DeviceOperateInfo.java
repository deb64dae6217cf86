/*
 * Describes one tile in the device detail grid: an icon resource, a label, and an id taken from
 * the constants below. The scan detail fragments create these tiles and add them to the host
 * activity's list.
 */
package com.jallatro.order.module.device.model;

/**
 * 操作项信息
 */

public class DeviceOperateInfo {
    public static final int SHEBEI_TAIZHANG = 0;
    public static final int PATROL_RECORD = 1;
    public static final int BAOYANG_RECORD = 2;
    public static final int CHAOBIAO_RECORD = 3;
    public static final int BAOZHANG_RECORD = 4;
    public static final int DEVICE_INFO = 5;

    public int imageRes;//图标
    public String operation;//操作项名称
    public int id;//操作项编号

    public DeviceOperateInfo(int imageRes, String operation, int id) {
        this.imageRes = imageRes;
        this.operation = operation;
        this.id = id;
    }
}
