/*
 * Event carrying one RepairOrderPending in a public field that the constructor sets and any holder
 * can reassign.
 */
package com.vallevel.oa.module.repair.data.bus;

import com.vallevel.oa.module.repair.data.RepairOrderPending;

/**
 * 离线新增工单
 */
public class OffLineOrderAdded {
    public RepairOrderPending repairOrderPending; // 未提交至服务器的新增工单

    public OffLineOrderAdded(RepairOrderPending repairOrderPending) {
        this.repairOrderPending = repairOrderPending;
    }
}
