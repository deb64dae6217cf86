package com.vallevel.oa.module.customer.data;

/**
 * Plain holder with public fields and no checks; any field stays null until it is set.
 */
public class CardInfo {
    public String customerId; // 客户id
    public String name; // 客户姓名
    public String phone; // 电话
    public String sex; // M\F 性别 男或女
    public String integrityRateName;
}
