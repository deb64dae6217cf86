/*
 * Plain record of one checked table item, with its community, result code and result name.
 */
package com.jallatro.order.module.patrol.model;

public class ScanSpotCheckInfo {

    public String organId;
    public String spotDetailName;
    public String detailInstId;
    public int patrolResult;
    public String resultName;

}
