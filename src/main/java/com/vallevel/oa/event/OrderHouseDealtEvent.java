package com.vallevel.oa.event;

/***
 * 成交房源
 */
public class OrderHouseDealtEvent {
}
