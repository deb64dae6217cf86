package com.vallevel.oa.event;

/***
 * 认领客源
 */
public class OrderCustomerMadeEvent {
}
