package com.vallevel.oa.event;

/***
 * 需要刷新房源统计
 */
public class HouseStatisticsRefreshEvent {
}
