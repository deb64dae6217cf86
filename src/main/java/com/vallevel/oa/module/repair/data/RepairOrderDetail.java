/*
 * Extends RepairOrder with the detail view's extra data: handler name, how and when the order was
 * received, creator contact, execution time, payment channel and amount, assistant list, reviewer
 * name and confirmed hours. All of these are plain getters and setters. The inherited members,
 * including the filtered picture getter, behave as they do in RepairOrder.
 */
package com.vallevel.oa.module.repair.data;

import com.vallevel.oa.module.repair.data.request.AuditOrderRequest;

import java.util.List;

/**
 * 维修工单详细数据实体
 */

public class RepairOrderDetail extends RepairOrder {

    //经办人
    private String assignorName;

    //服务工单
    //受理方式:1.上门,2.电话,3.邮寄
    private String receivingType;
    /**
     * The time values here are longs that read 0 until set, while receivingType beside them is a
     * String holding a numeric code.
     */
    private long receivingTime;

    private String createUserName;
    private String createUserPhone;
    private long executionTime;

    /**
     * 收款状态:
     * 0.微信
     * 1.支付宝
     * 2.现金
     */
    private int payState;
    //工单点名(CollaboratorBean)
    private List<AuditOrderRequest.Collaborator> assistant;

    /**
     * 审核人姓名
     */
    private String reviewerName;
    /**
     * 确认工时
     */
    private double confirmHours;
    /**
     * 支付金额
     */
    private double payAmount;

    public String getAssignorName() {
        return assignorName;
    }

    public void setAssignorName(String assignorName) {
        this.assignorName = assignorName;
    }

    public String getReceivingType() {
        return receivingType;
    }

    public void setReceivingType(String receivingType) {
        this.receivingType = receivingType;
    }

    public long getReceivingTime() {
        return receivingTime;
    }

    public void setReceivingTime(long receivingTime) {
        this.receivingTime = receivingTime;
    }

    public String getCreateUserName() {
        return createUserName;
    }

    public void setCreateUserName(String createUserName) {
        this.createUserName = createUserName;
    }

    public String getCreateUserPhone() {
        return createUserPhone;
    }

    public void setCreateUserPhone(String createUserPhone) {
        this.createUserPhone = createUserPhone;
    }

    public long getExecutionTime() {
        return executionTime;
    }

    public void setExecutionTime(long executionTime) {
        this.executionTime = executionTime;
    }

    /**
     * The 0 to 2 channel code is not checked, and 0 is also the unset default, so an unset state
     * reads as the first channel listed.
     */
    public int getPayState() {
        return payState;
    }

    public void setPayState(int payState) {
        this.payState = payState;
    }

    /**
     * Reuses the Collaborator type nested in AuditOrderRequest, so a change to that request type
     * also changes the shape of this field.
     */
    public List<AuditOrderRequest.Collaborator> getAssistant() {
        return assistant;
    }

    public void setAssistant(List<AuditOrderRequest.Collaborator> assistant) {
        this.assistant = assistant;
    }

    public String getReviewerName() {
        return reviewerName;
    }

    public void setReviewerName(String reviewerName) {
        this.reviewerName = reviewerName;
    }

    /**
     * Kept apart from the inherited unitHours; neither value is computed from the other here.
     */
    public double getConfirmHours() {
        return confirmHours;
    }

    public void setConfirmHours(double confirmHours) {
        this.confirmHours = confirmHours;
    }

    /**
     * A double, so the amount is held as binary floating point, exactly as given.
     */
    public double getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(double payAmount) {
        this.payAmount = payAmount;
    }
}
