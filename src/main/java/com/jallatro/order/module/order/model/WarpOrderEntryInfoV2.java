/*
 * Holds a template instance's detail JSON, entered values and chosen business type, date and
 * times, keyed by templateInstId.
 */
package com.jallatro.order.module.order.model;

public class WarpOrderEntryInfoV2 {
    public String templateInstId;
    public String templateEntryValueJson;//用户填写值
    public String templateDetailJson;//入参详情string
    public String selectedBusiTypeId;//选择好的业务类型
    public String selectedDate;//选择好的预约日期
    public String selectedTimes;//选择好的预约时间段

}
