/*
 * Parameter fields: a category, creationTimee and creationTimes strings, a staffId and an int
 * type.
 */
package com.vallevel.oa.mvp.bean;

public class StatisticsHouseParamBean {


    public String category;
    public String creationTimee;
    public String creationTimes;
    public String staffId;
    public int type;

}
