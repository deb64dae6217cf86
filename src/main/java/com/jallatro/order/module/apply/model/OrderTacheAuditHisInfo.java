package com.jallatro.order.module.apply.model;

/**
 * 审批节点内容
 */
public class OrderTacheAuditHisInfo {
    public String tacheName; // 需求说明
    public String resultName;// 审批结果
    public String currentUserName;// 审批人
    public String pendingUserName;// 代办人
    /**
     * A display string that is never parsed here.
     */
    public String auditTime;// 审批时间
    public String auditDesc;//审批意见
}
