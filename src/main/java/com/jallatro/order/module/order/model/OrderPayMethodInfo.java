/*
 * One payment option for display: an icon int, a label and a PayMethodType code.
 */
package com.jallatro.order.module.order.model;

public class OrderPayMethodInfo {
    public interface PayMethodType {
        String WEIXIN = "WEIXIN";
        String CASH = "CACHE"; //现金
        String MERGE = "MERGE"; //组合支付
    }

    public int icon;
    public String name;
    public String payMethodCode;
}
