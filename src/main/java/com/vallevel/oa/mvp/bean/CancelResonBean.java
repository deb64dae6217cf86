/*
 * Pairs an int id with scrapContent text in public fields.
 */
package com.vallevel.oa.mvp.bean;


public class CancelResonBean {

    public int id;
    public String scrapContent;

}
