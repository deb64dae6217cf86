package com.vallevel.oa.module.repair.data.bus;

/**
 * 工单处理完成
 */
public class EventOrderHandle {
}
