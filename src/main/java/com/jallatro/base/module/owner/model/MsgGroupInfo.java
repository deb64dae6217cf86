/*
 * Plain data for one message group: id, title, description, unread count and last update time.
 */
package com.jallatro.base.module.owner.model;

/**
 * 消息分组
 */
public class MsgGroupInfo {
    public String groupId;
    public String title;
    public String desc;
    public int unreadCount;
    public long updateTime;
    public String updateTimeStr;
}
