/*
 * Holds an order's user-entered values and parameter list for one logic id and logic type.
 */
package com.jallatro.order.module.order.model;

public class WarpOtherServiceEntryInfo {
    public String orderId;
    public String logicId;
    public String logicType;
    public String templateEntryValue;//用户填写值
    public String templateFromList;//入参列表
}
