/*
 * Serializable fee line for an order. It holds a service type with its parent id and name, a
 * count, a fee unit and an integer standard, a subject name, a double amount, and a checked flag
 * for selection. Two accessor pairs use names other than their fields: getFeeAmount and
 * setFeeAmount read and write feeAmt, and getFeeName and setFeeName read and write subjectName.
 */
package com.vallevel.oa.module.repair.data;

import java.io.Serializable;

public class OrderFeeType implements Serializable {
    /**
     * Exposed as isChecked and setChecked; false until set.
     */
    private boolean isChecked;
    private String id;
    private String serviceTypeId;
    private String serviceTypePid;
    private String serviceTypeName;
    private int totals;
    private String feeUnit;
    private int feeStd;
    /**
     * Reached only through getFeeName and setFeeName.
     */
    private String subjectName;
    /**
     * Reached only through getFeeAmount and setFeeAmount; it is a double, while feeStd is an int.
     */
    private double feeAmt;

    public double getFeeAmount() {
        return feeAmt;
    }

    public void setFeeAmount(double feeAmount) {
        this.feeAmt = feeAmount;
    }

    public String getFeeName() {
        return subjectName;
    }

    public void setFeeName(String feeName) {
        this.subjectName = feeName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getServiceTypeId() {
        return serviceTypeId;
    }

    public void setServiceTypeId(String serviceTypeId) {
        this.serviceTypeId = serviceTypeId;
    }

    public String getServiceTypePid() {
        return serviceTypePid;
    }

    public void setServiceTypePid(String serviceTypePid) {
        this.serviceTypePid = serviceTypePid;
    }

    public String getServiceTypeName() {
        return serviceTypeName;
    }

    public void setServiceTypeName(String srviceTypeName) {
        this.serviceTypeName = srviceTypeName;
    }

    public int getTotals() {
        return totals;
    }

    public void setTotals(int totals) {
        this.totals = totals;
    }

    public String getFeeUnit() {
        return feeUnit;
    }

    public void setFeeUnit(String feeUnit) {
        this.feeUnit = feeUnit;
    }

    public int getFeeStd() {
        return feeStd;
    }

    public void setFeeStd(int feeStd) {
        this.feeStd = feeStd;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
