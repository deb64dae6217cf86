/*
 * Message-center message carrying sender and receiver, content, grouping and business ids, read
 * state, and UI flags for selection and a red dot; updateTime is kept as a string.
 */
package com.jallatro.base.module.owner.model;

/**
 * 消息中心的消息
 */
public class MessageInfo {
    public String msgId;
    public String senderId;
    public String senderName;
    public String senderHeadImg;
    public String receiverId;
    public String title;
    public String content;
    public String groupId;
    public String objectId;
    public String communityId;
    public int isSupervise;
    public String type;
    public int businessType;
    public int messageStatus; // 0未读 1已读
    public String updateTime;
    public boolean isChecked;
    public boolean isAddRedPoint;
}
