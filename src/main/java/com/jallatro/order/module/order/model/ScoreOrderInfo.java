/*
 * Plain holder for one scored order's list fields.
 */
package com.jallatro.order.module.order.model;

public class ScoreOrderInfo {
    public String serviceOrderId;
    public String resultCodeName;
    public String statScore;
    public String organId;
    public String userId;
    public String createTime;
    public String templateName;
}
