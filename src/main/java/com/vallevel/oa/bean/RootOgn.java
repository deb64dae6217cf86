/*
 * Serializable organization or employee node, so it can travel inside an Intent. orgId, name and
 * orgKind have setters, so callers can build or adjust a node locally. The full path fields, the
 * position and both phone numbers are read-only. Nothing here checks orgKind values.
 */
package com.vallevel.oa.bean;

/**
 * 组织架构节点或员工(/api/employee/core/query 的 resultList);FinishRepairOrder400 以 Intent 传递
 */
public class RootOgn implements java.io.Serializable {
    private String orgId;
    private String name;
    private String fullId;
    private String fullName;
    private String orgKind;
    private String positionName;
    private String mobilePhone;
    private String officePhone;

    public String getOrgId() { return orgId; }
    public void setOrgId(String orgId) { this.orgId = orgId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getFullId() { return fullId; }
    public String getFullName() { return fullName; }
    public String getOrgKind() { return orgKind; }
    public void setOrgKind(String orgKind) { this.orgKind = orgKind; }
    public String getPositionName() { return positionName; }
    public String getMobilePhone() { return mobilePhone; }
    public String getOfficePhone() { return officePhone; }
}
