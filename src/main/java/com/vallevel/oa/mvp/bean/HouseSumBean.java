/*
 * Four house counts: deal, unpublished, cancel and published.
 */
package com.vallevel.oa.mvp.bean;

public class HouseSumBean {


    public int houseDealCount;
    public int houseUnpublishedCount;
    public int houseCancelCount;
    public int housePublishedCount;


}
