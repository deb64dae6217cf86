/*
 * Holds one customer's summary as public strings, including the latest visit and the owning
 * project; being Serializable lets Java serialization write and read whole instances.
 */
package com.vallevel.oa.module.customer.data;

import java.io.Serializable;

public class Customer implements Serializable {
    public String customerId;
    public String customerName; // 客户姓名
    public String sex; // 性别
    public String phone; // 手机号
    public String birthDate; // 生日
    public String customerLevel; // 客户等级
    public String integrityRate; // 信息完整度
    public String repairStatus;
    public String complaintStatus; // 投诉状态
    public String resourceId; // 资源id
    public String resourceName; // 资源名称
    public String visitTime; // 最近拜访时间
    public String visitUserName; // 最近拜访人

    public String projectId;
    public String projectName;
}
