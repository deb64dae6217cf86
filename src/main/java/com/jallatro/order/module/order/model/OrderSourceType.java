package com.jallatro.order.module.order.model;

/**
 * String tags for where an order came from; OrderInfoV2's JSON constructor sets PENDING.
 */
public interface OrderSourceType {
    String PENDING = "PENDING";  // 待受理任务
    String HISTORY = "HISTORY";  // 历史任务
    String NOTIFY = "NOTIFY";  //  通知任务
    String PATROL = "PATROL";   // 巡检工单
    String DEVICE = "DEVICE";     // 设备保养工单
}
