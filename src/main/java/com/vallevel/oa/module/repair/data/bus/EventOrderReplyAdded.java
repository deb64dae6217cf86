package com.vallevel.oa.module.repair.data.bus;

/**
 * 关联客户回复信息完成
 */
public class EventOrderReplyAdded {
}
