/*
 * Holder of a repair company's details as public strings, read and written directly without
 * accessors.
 */
package com.vallevel.oa.bean;

public class RepairCompany {
    public String companyName;
    public String businessType;
    public String companyAddress;
    public String createTime;
    public String createUser;
    public String dutyMasterName;
    public String createUserId;
    public String modifyTime;
    public String modifyUser;
    public String dutyMasterId;
    public String modifyUserId;
}
