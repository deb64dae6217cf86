/*
 * Plain int codes that identify kinds of work order. The values are spread out, not sequential, so
 * compare against these constants rather than ranges.
 */
package com.jallatro.order.module.order.model;

public interface OrderTypes {
    /**
     * 普通工单
     */
    public static final int NORMAL = 1;
    /**
     * 设备工单
     */
    public static final int DEVICE = 4;
    /**
     * 点检工单
     */
    public static final int PATROL = 6;
    /**
     * 整改工单
     */
    public static final int RECTIFY = 777;
    /**
     * 整改工单（离线提报）
     */
    public static final int RECTIFY_OFFLINE = 778;
    /**
     * 设备报修工单
     */
    public static final int DEVICE_REPORT = 41;
}
