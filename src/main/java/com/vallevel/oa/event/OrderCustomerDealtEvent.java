package com.vallevel.oa.event;

/***
 * 成交客源
 */
public class OrderCustomerDealtEvent {
}
