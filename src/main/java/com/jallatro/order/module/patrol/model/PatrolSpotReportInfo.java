/*
 * Plain record of a spot report: community, order ids, patrol people and time.
 */
package com.jallatro.order.module.patrol.model;

public class PatrolSpotReportInfo {

    public String organId;// 巡查小区id
    public String orderRelId;
    public String serviceOrderId;// 巡查工单id
    public String userNames;//巡查人
    public String createTime;//巡查时间

}
