/*
 * Two customer counters, one for no-deal and one for deal.
 */
package com.vallevel.oa.mvp.bean;

public class CustomerSumBean {

    public int customerNoDealCount;
    public int customerYesDealCount;


}
