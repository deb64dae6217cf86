/*
 * Holds one node of the organisation tree and turns it into a row for the org table. orgList and
 * staffList carry the node's children in memory but are never written to the row.
 */
package com.vallevel.contact.model;

import android.content.ContentValues;

import java.util.List;

/**
 * 组织机构节点(公司、部门、职位),对应通讯录库的 org 表。
 */
public class Org {
    private String id;
    private String pid;
    private String name;
    private String fullName;
    /** dpt 部门, pos 职位, psm 人员 */
    private String orgKind;
    private String staffId;
    private int status;
    private long version;
    /**
     * Child nodes, filled in by whoever builds the tree. toContentValues ignores this list and
     * staffList, so writing a parent's row writes nothing for its children.
     */
    private List<Org> orgList;
    private List<Staff> staffList;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getPid() { return pid; }
    public void setPid(String pid) { this.pid = pid; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getFullName() { return fullName; }
    public void setFullName(String fullName) { this.fullName = fullName; }
    public String getOrgKind() { return orgKind; }
    public void setOrgKind(String orgKind) { this.orgKind = orgKind; }
    public String getStaffId() { return staffId; }
    public void setStaffId(String staffId) { this.staffId = staffId; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public long getVersion() { return version; }
    public void setVersion(long version) { this.version = version; }
    public List<Org> getOrgList() { return orgList; }
    public void setOrgList(List<Org> orgList) { this.orgList = orgList; }
    public List<Staff> getStaffList() { return staffList; }
    public void setStaffList(List<Staff> staffList) { this.staffList = staffList; }

    /**
     * Maps each scalar field onto an upper-case column. pid goes to PARENT_ID and staffId goes to
     * PERSON_ID, so a node with staffId "s1" yields PERSON_ID "s1" beside its own ID.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("ID", id);
        values.put("PARENT_ID", pid);
        values.put("NAME", name);
        values.put("FULL_NAME", fullName);
        values.put("ORG_KIND", orgKind);
        values.put("PERSON_ID", staffId);
        values.put("STATUS", status);
        values.put("VERSION", version);
        return values;
    }
}
