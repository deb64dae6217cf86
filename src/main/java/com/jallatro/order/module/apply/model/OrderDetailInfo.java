/*
 * Order detail for display. It holds scalar fields for the order, the current handler and the
 * status, an ArrayList of audit history entries and a free list of strings.
 */
package com.jallatro.order.module.apply.model;

import java.util.ArrayList;

public class OrderDetailInfo {
    public int orderId;
    public String orderTime;// 预定时间
    public String serviceName;// 预定服务
    public String currentUserNames;// 当前审批人
    public String oprUserId;// 当前处理人ID
    /**
     * Kept as an int flag, separate from the handler fields.
     */
    public int oprFlag;//（int）审批标识
    public String oprUserName;// 当前处理人
    /**
     * Numeric code; orderStatusName holds its text form.
     */
    public int orderStatus;// 订单状态
    public String orderStatusName;// 订单状态
    public String department;// 部门
    public ArrayList<OrderTacheAuditHisInfo> tacheAuditHisInfos;//审核历史
    public ArrayList<String> infos;
}
