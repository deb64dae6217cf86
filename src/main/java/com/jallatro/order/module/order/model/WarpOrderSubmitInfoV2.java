/*
 * Pairs an order id with its submit data kept as one string.
 */
package com.jallatro.order.module.order.model;

public class WarpOrderSubmitInfoV2 {
    public String orderId;
    public String orderSubmitInfo;//订单提交数据信息
}
