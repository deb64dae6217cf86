package com.vallevel.oa.event;

/***
 * 客源数据发生变化事件
 */
public class CustomerOrderUpdatedEvent {
}
