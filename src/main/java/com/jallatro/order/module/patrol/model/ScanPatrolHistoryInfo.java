package com.jallatro.order.module.patrol.model;

/**
 * A plain holder with no parsing; patrolTime stays a string.
 */
public class ScanPatrolHistoryInfo {

    public String organId;//小区id
    public int patrolResult;//巡检结果
    public String patrolTime;//巡检时间
    public String resultName;//巡检结果
    public String userName;//巡检人
    public String spotInstId;//巡查点id
    public String photoPath;  //照片路径

}
