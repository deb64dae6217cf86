package com.vallevel.oa.module.repair.data.bus;

/**
 * 工单受理完成
 */
public class EventOrderDo {
}
