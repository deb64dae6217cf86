package com.vallevel.oa.module.repair.data.bus;

/**
 * 需要刷新数据事件
 */
public class RefreshOrder {
}
