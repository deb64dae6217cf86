/*
 * Request bean confirming hours on a work order. It holds the total confirmed hours, the order id,
 * an operating-system tag that starts as "APP", and a list of collaborators with their hours,
 * percentage share and system-assigned hours. Unlike AuditOrderRequest it does not implement
 * Serializable, and it has no validation.
 */
package com.vallevel.oa.module.repair.data.request;

import java.util.List;

public class ConfirmOrderRequest {
    private double confirmHours;
    /**
     * Every new instance starts with "APP", and setOperatingSystem can overwrite it, including
     * with null.
     */
    private String operatingSystem = "APP";
    private String workOrderId;
    /**
     * Stores whatever list reference is set, so it stays null until setAssistant is called.
     */
    private List<ConfirmCollaborator> assistant;

    public double getConfirmHours() {
        return confirmHours;
    }

    public void setConfirmHours(double confirmHours) {
        this.confirmHours = confirmHours;
    }

    public String getOperatingSystem() {
        return operatingSystem;
    }

    public void setOperatingSystem(String operatingSystem) {
        this.operatingSystem = operatingSystem;
    }

    public String getWorkOrderId() {
        return workOrderId;
    }

    public void setWorkOrderId(String workOrderId) {
        this.workOrderId = workOrderId;
    }

    public List<ConfirmCollaborator> getAssistant() {
        return assistant;
    }

    public void setAssistant(List<ConfirmCollaborator> assistant) {
        this.assistant = assistant;
    }

    /**
     * A non-static inner class, so creating one needs an enclosing request (request.new
     * ConfirmCollaborator()) and each instance keeps a hidden reference to that request.
     */
    public class ConfirmCollaborator {
        private String assPersonId;// 工号
        private String assPersonName;
        private String id;
        /**
         * Held separately from the outer request's workOrderId, and nothing here keeps the two
         * equal.
         */
        private String workOrderId;// 工单id
        private double workTime;// 协同人员工时（h）
        private int workTimeRate;// 协同人员工时百分比
        /**
         * No code derives one of unitHours, workTime and workTimeRate from another, so values such
         * as 4.0, 3.0 and 75 are kept exactly as set.
         */
        private double unitHours;// 系统分配维修工工时（h）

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

        public double getWorkTime() {
            return workTime;
        }

        public void setWorkTime(double workTime) {
            this.workTime = workTime;
        }

        public int getWorkTimeRate() {
            return workTimeRate;
        }

        public void setWorkTimeRate(int workTimeRate) {
            this.workTimeRate = workTimeRate;
        }

        public double getUnitHours() {
            return unitHours;
        }

        public void setUnitHours(double unitHours) {
            this.unitHours = unitHours;
        }
    }
}
