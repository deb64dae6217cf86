/*
 * Carries one employee, fills in its fields from a fuller copy, and turns it into a staff-table
 * row. The row passes mobile, tel and email through StringUtils.encrypt. orgId, name and
 * deptFullName are not written to the row at all.
 */
package com.vallevel.contact.model;

import android.content.ContentValues;

import com.common.utils.StringUtils;

/**
 * 员工,对应通讯录库的 staff 表;orgId、name、deptFullName 来自其所在的 org 节点。
 * 库中的手机、电话、邮箱是加密保存的。
 */
public class Staff {
    private String id;
    private String orgId;
    private String account;
    private String name;
    private String sex;
    private String mobile;
    private String tel;
    private String email;
    private String photoPath;
    private String deptFullName;
    private int status;
    private long version;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getOrgId() { return orgId; }
    public void setOrgId(String orgId) { this.orgId = orgId; }
    public String getAccount() { return account; }
    public void setAccount(String account) { this.account = account; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getSex() { return sex; }
    public void setSex(String sex) { this.sex = sex; }
    public String getMobile() { return mobile; }
    public void setMobile(String mobile) { this.mobile = mobile; }
    public String getTel() { return tel; }
    public void setTel(String tel) { this.tel = tel; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public String getPhotoPath() { return photoPath; }
    public void setPhotoPath(String photoPath) { this.photoPath = photoPath; }
    public String getDeptFullName() { return deptFullName; }
    public void setDeptFullName(String deptFullName) { this.deptFullName = deptFullName; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public long getVersion() { return version; }
    public void setVersion(long version) { this.version = version; }

    /** 用库中查到的完整信息补全本对象(只补有值的字段) */
    public void updateInfo(Staff other) {
        // A null source is ignored. id, status and version are never copied, so a merge cannot
        // change which record this object is or its version.
        if (other == null) {
            return;
        }
        // A field is overwritten only when the source's value is non-null. For example, a source
        // with only email set changes email and keeps every other field. An empty string still
        // counts as a value and overwrites.
        if (other.account != null) account = other.account;
        if (other.sex != null) sex = other.sex;
        if (other.mobile != null) mobile = other.mobile;
        if (other.tel != null) tel = other.tel;
        if (other.email != null) email = other.email;
        if (other.photoPath != null) photoPath = other.photoPath;
        if (other.deptFullName != null) deptFullName = other.deptFullName;
        if (other.orgId != null) orgId = other.orgId;
        if (other.name != null) name = other.name;
    }

    /**
     * Builds the row keyed by ID. The contact fields are encrypted here, so callers pass them in
     * as plain text.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("ID", id);
        values.put("ACCOUNT", account);
        values.put("SEX", sex);
        values.put("MOBILE", StringUtils.encrypt(mobile));
        values.put("TEL", StringUtils.encrypt(tel));
        values.put("EMAIL", StringUtils.encrypt(email));
        values.put("PHOTO_PATH", photoPath);
        values.put("VERSION", version);
        values.put("STATUS", status);
        return values;
    }
}
