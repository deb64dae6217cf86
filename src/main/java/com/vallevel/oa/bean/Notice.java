/*
 * Public mutable fields with no accessors. Every value is a String, times included, and none is
 * checked.
 */
package com.vallevel.oa.bean;

/**
 * 推送消息：Gson 从 infos 解析，急单由报修单拼出
 */
public class Notice {
    public String id;
    public String createTime;
    public String pushMsg;
    public String pushTitle;
    public String bType;
    public String serviceType;
    public String time;
}
