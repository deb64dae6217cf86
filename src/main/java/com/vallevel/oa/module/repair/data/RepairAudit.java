/*
 * Bean of audit settings: unit hours as a double and five int flags for pay, guarantee, assist,
 * examine and photograph. Nothing here limits the flags to 0 or 1. Unset values read as 0, and the
 * class has no logic beyond getters and setters.
 */
package com.vallevel.oa.module.repair.data;

public class RepairAudit {

    private double unitHours;
    private int    isPay;
    private int    isGuarantee;
    private int    isAssist;
    private int    isExamine;
    private int    isPhotograph;

    public int getIsPay() {
        return isPay;
    }

    public void setIsPay(int isPay) {
        this.isPay = isPay;
    }

    public int getIsPhotograph() {
        return isPhotograph;
    }

    public void setIsPhotograph(int isPhotograph) {
        this.isPhotograph = isPhotograph;
    }

    public double getUnitHours() {
        return unitHours;
    }

    public void setUnitHours(double unitHours) {
        this.unitHours = unitHours;
    }

    public int getIsGuarantee() {
        return isGuarantee;
    }

    public void setIsGuarantee(int isGuarantee) {
        this.isGuarantee = isGuarantee;
    }

    public int getIsAssist() {
        return isAssist;
    }

    public void setIsAssist(int isAssist) {
        this.isAssist = isAssist;
    }

    public int getIsExamine() {
        return isExamine;
    }

    public void setIsExamine(int isExamine) {
        this.isExamine = isExamine;
    }
}
