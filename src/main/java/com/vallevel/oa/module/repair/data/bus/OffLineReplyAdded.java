/*
 * Event carrying one OrderReplyPending in a public field that the constructor sets and any holder
 * can reassign.
 */
package com.vallevel.oa.module.repair.data.bus;

import com.vallevel.oa.module.repair.data.OrderReplyPending;

/**
 * 离线新增回复信息
 */
public class OffLineReplyAdded {
    public OrderReplyPending orderReplyPending; // 未提交至服务器的回复信息

    public OffLineReplyAdded(OrderReplyPending orderReplyPending) {
        this.orderReplyPending = orderReplyPending;
    }
}
