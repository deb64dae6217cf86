package com.jallatro.order.module.order.model;

/**
 * 抄表物业自查
 */
public class SearchFeeInfo {
    /**
     * 费项Id
     */
    public String feeId;
    /**
     * 费项名称
     */
    public String name;
    /**
     * 费项描述
     */
    public String desc;
    /**
     * 是否有问题费项，1有问题0不计费
     */
    public String position;
}
