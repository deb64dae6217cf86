package com.jallatro.order.module.device.model;

/**
 * des：设备保养的状态
 * 对应中文：
 * 1.已保养
 * 2.未保养
 * 3.已签到
 * 4.未签到
 */

public interface DeviceStatusType {
    /**
     * 0 stands for all statuses; 1–4 follow the list above.
     */
    int ALL = 0;//全部
    int HAS_FINISHED = 1;//已保养
    int NO_FINISH = 2;//未保养
    int HAS_SIGNED = 3;//已签到
    int NO_SIGN = 4;//未签到
}
