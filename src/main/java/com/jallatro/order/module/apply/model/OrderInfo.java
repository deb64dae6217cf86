/*
 * Serializable summary row for an order. It holds ids, template, status code with name, assignee,
 * creator, source and a red-dot flag.
 */
package com.jallatro.order.module.apply.model;

import java.io.Serializable;

public class OrderInfo implements Serializable {
    public int orderId;
    public String createDate;
    public String templateName;
    public String assignee;

    public String templateId;
    public String templateCode;
    public int status;
    public String statusName;
    public String assigneeName;
    public String updateDate;
    
    public String userName;
    /**
     * A numeric id, while assignee holds an identifier as a string.
     */
    public int userId;

	//数据来源
    public int trackId;
    public String trackName;

	public String remark;

    /**
     * Defaults to false when not set.
     */
    public boolean isAddRedPoint;
}
