package com.vallevel.oa.event;

/***
 * 回收房源
 */
public class OrderHouseRecoveredEvent {
}
