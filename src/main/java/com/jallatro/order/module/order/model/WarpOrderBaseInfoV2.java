/*
 * Holds an order's base record; OrderBaseInfoDbAdapterV2 maps each field to a tb_order_base_info
 * column.
 */
package com.jallatro.order.module.order.model;

public class WarpOrderBaseInfoV2 {
    public String orderId;
    public int categoryId;
    public String orderBaseInfo;
    public String orderTrackId;
    public String organId;
    public String orderTemplateType;
    public String orderBusiType;
}
