package com.vallevel.oa.event;

/***
 * 认领房源
 */
public class OrderHouseMadeEvent {
}
