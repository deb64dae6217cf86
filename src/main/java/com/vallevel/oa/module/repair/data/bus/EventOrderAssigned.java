package com.vallevel.oa.module.repair.data.bus;

/**
 * 工单分配完成
 */
public class EventOrderAssigned {
}
