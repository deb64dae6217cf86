package com.vallevel.oa.module.repair.data.bus;

/**
 * 微信付款或配件费用录入成功事件
 */
public class EventPaySucceed {
}
