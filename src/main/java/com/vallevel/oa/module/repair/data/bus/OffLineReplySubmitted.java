/*
 * Same shape as OffLineReplyAdded and carries one OrderReplyPending, so subscribers can tell the
 * two apart only by the event class.
 */
package com.vallevel.oa.module.repair.data.bus;

import com.vallevel.oa.module.repair.data.OrderReplyPending;

/**
 * 离线新增回复信息已提交
 */
public class OffLineReplySubmitted {
    public OrderReplyPending orderReplyPending; // 未提交至服务器的回复信息

    public OffLineReplySubmitted(OrderReplyPending orderReplyPending) {
        this.orderReplyPending = orderReplyPending;
    }
}
