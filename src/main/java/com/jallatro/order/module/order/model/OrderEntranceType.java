/*
 * Integer codes 0 to 3 for where an order screen is opened from.
 */
package com.jallatro.order.module.order.model;

public interface OrderEntranceType {
    /**
     * 待受理工单来源
     */
    int PENDING_ORDER = 0;

    /**
     * 查询订单
     */
    int SEARCH_ORDER = 1;

    /**
     * 历史订单
     */
    int HISTORY_ORDER = 2;

    /**
     * 信息通知
     */
    int NOTIFY_ORDER = 3;
}
