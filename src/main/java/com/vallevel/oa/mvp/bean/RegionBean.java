/*
 * A region entry with id, status, name, remark, parent id and a boolean children flag.
 */
package com.vallevel.oa.mvp.bean;


public class RegionBean {
    public int id;
    public int status;
    public String name;
    public String remark;
    public String parentId;

    public boolean children;
}
