/*
 * Plain counts of spots for each status: all, checked, unchecked and skipped.
 */
package com.jallatro.order.module.patrol.model;

public class PatrolStatusStatistics {

    public int allNum;
    public int hasCheckNum;
    public int noCheckNum;
    public int skipedNum;

}
