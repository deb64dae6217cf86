/*
 * Plain id and name pair held in public fields, with no behaviour.
 */
package com.vallevel.oa.mvp.bean;


public class BaseJsonBean {
    public int id;
    public  String name;
}
