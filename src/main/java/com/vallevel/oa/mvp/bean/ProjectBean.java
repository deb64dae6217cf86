/*
 * A project record holding its id, area, city and province ids, status, name and remark.
 */
package com.vallevel.oa.mvp.bean;

public class ProjectBean {
    public String id;
    public int areaId;
    public int cityId;
    public int provinceId;
    public int status;
    public String projectName;
    public String remark;


}
