/*
 * Same shape as OffLineOrderAdded and carries one RepairOrderPending, so subscribers can tell the
 * two apart only by the event class.
 */
package com.vallevel.oa.module.repair.data.bus;

import com.vallevel.oa.module.repair.data.RepairOrderPending;

/**
 * 离线新增工单已提交
 */
public class OffLineOrderSubmitted {
    public RepairOrderPending repairOrderPending; // 未提交至服务器的新增工单

    public OffLineOrderSubmitted(RepairOrderPending repairOrderPending) {
        this.repairOrderPending = repairOrderPending;
    }
}
