package com.vallevel.oa.event;

/***
 * 发布
 */
public class OrderHousePublishedEvent {
}
