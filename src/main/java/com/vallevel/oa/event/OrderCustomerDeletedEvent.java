package com.vallevel.oa.event;

/***
 * 删除客源
 */
public class OrderCustomerDeletedEvent {
}
