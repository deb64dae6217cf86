/*
 * Holds one repair category record as strings plus a selection flag, with a getter and setter for
 * each field. Nothing here parses JSON, so callers fill it through the setters.
 */
package com.vallevel.oa.bean;

public class RepairInfo {
    private String id;
    private String name;
    private String coding;
    private String sort;
    private String falg;
    private String isPush;
    private String origin;
    private String cteateId;
    private String cteateTime;
    private String modifyId;
    private String modifyTime;
    private String serviceType;
    /**
     * Held as one string rather than a list; any structure inside it is up to the caller.
     */
    private String faultTypeList;
    /**
     * Starts false on each new instance. isSelect and setSelect let a list mark this entry as
     * chosen without touching the other fields.
     */
    protected boolean isSelect = false;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCoding() {
        return coding;
    }

    public void setCoding(String coding) {
        this.coding = coding;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getFalg() {
        return falg;
    }

    public void setFalg(String falg) {
        this.falg = falg;
    }

    public String getIsPush() {
        return isPush;
    }

    public void setIsPush(String isPush) {
        this.isPush = isPush;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getCteateId() {
        return cteateId;
    }

    public void setCteateId(String cteateId) {
        this.cteateId = cteateId;
    }

    public String getCteateTime() {
        return cteateTime;
    }

    public void setCteateTime(String cteateTime) {
        this.cteateTime = cteateTime;
    }

    public String getModifyId() {
        return modifyId;
    }

    public void setModifyId(String modifyId) {
        this.modifyId = modifyId;
    }

    public String getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getFaultTypeList() {
        return faultTypeList;
    }

    public void setFaultTypeList(String faultTypeList) {
        this.faultTypeList = faultTypeList;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
