/*
 * Grouped message as MessageProcessor parses it; times are longs, and createTimeStr holds the
 * formatted createTime.
 */
package com.jallatro.base.module.owner.model;

/**
 * 工单消息(按工单分组)
 */
public class MessageInfoV2 {
    public String messageId;
    public String title;
    public String content;
    public int contentType; // 1图文 2文 3图
    public String banner;
    public String url;
    public String extra;
    public long invalidTime;
    public long createTime;
    public String createTimeStr;
    public String groupId;
    public String remark;
}
