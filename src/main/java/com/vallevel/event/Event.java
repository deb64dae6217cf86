/*
 * Plain record of one page view: source page, current page, path, level, and start and end times.
 */
package com.vallevel.event;

/**
 * 一次页面浏览事件（埋点）
 */
public class Event {
    public String fromPageCode;
    public String currentPageCode;
    public String fullPathCode;
    public int level;
    public long startTime;
    public long endTime;
}
