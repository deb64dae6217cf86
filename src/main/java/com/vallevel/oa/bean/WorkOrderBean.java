/*
 * Read-only work order row. Every field is a String kept as received, and only the urgency flag is
 * turned into display text.
 */
package com.vallevel.oa.bean;

/**
 * 问题记录中的一张报事报修工单
 */
public class WorkOrderBean {
    private String billCode;
    private String parentFunctionName;
    private String problemFromStr;
    private String applyDate;
    private String isEmerg;
    private String purpose;
    private String status;
    private String statusStr;

    public String getBillCode() { return billCode; }

    public String getParentFunctionName() { return parentFunctionName; }

    public String getProblemFromStr() { return problemFromStr; }

    public String getApplyDate() { return applyDate; }

    /**
     * Only exactly "1" reads as 紧急; null, "0" and any other value read as 一般.
     */
    public String getIsEmergText() { return "1".equals(isEmerg) ? "紧急" : "一般"; }

    public String getPurpose() { return purpose; }

    public String getStatus() { return status; }

    public String getStatusStr() { return statusStr; }
}
