/*
 * Plain bean for one allocation row that ties a person to a work order, with work time, unit hours
 * and an integer work time rate. It has only getters and setters and no checks, so unset numbers
 * read as 0 and strings as null.
 */
package com.vallevel.oa.module.repair.data;

public class Allocates {

    private String id;
    private String workOrderId;
    private String assPersonId;
    private String assPersonName;
    /**
     * workTime and unitHours are doubles, while workTimeRate is an int and holds only whole
     * values.
     */
    private double workTime;
    private double unitHours;
    private int workTimeRate;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getWorkOrderId() {
        return workOrderId;
    }

    public void setWorkOrderId(String workOrderId) {
        this.workOrderId = workOrderId;
    }

    public String getAssPersonId() {
        return assPersonId;
    }

    public void setAssPersonId(String assPersonId) {
        this.assPersonId = assPersonId;
    }

    public String getAssPersonName() {
        return assPersonName;
    }

    public void setAssPersonName(String assPersonName) {
        this.assPersonName = assPersonName;
    }

    public double getWorkTime() {
        return workTime;
    }

    public void setWorkTime(double workTime) {
        this.workTime = workTime;
    }

    public double getUnitHours() {
        return unitHours;
    }

    public void setUnitHours(double unitHours) {
        this.unitHours = unitHours;
    }

    public int getWorkTimeRate() {
        return workTimeRate;
    }

    public void setWorkTimeRate(int workTimeRate) {
        this.workTimeRate = workTimeRate;
    }
}
