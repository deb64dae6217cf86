/*
 * Holds one month's performance figures as strings.
 */
package com.jallatro.order.module.performance.model;

import java.io.Serializable;

public class PerformanceInfo implements Serializable{
    //本月接单总量
    public String orderTotal;
    //主动接单
    public String autoOrderNum;
    //指派客户
    public String custOrderNum;
    //满意度
    public String custSatisfiedScore;
    //完成数量
    public String paidOrderNum;
    //本月收入
    private String paidOrderMoney;
    //金额除以100换算
    public double getPaidOrderMoney(){
        // The stored value is in hundredths, so "12345" gives 123.45; null or non-numeric text
        // makes parseDouble throw.
        return Double.parseDouble(paidOrderMoney)/100d;
    }
}
