/*
 * A count with a title, held as two public fields.
 */
package com.vallevel.oa.mvp.bean;

public class HouseStatisticsBean {


    public int num;
    public String title;

}
