/*
 * Request bean for auditing a finished work order. It holds the order id, the completing person
 * and time, the reviewer, a remark, a signature image URL, completion photo URLs and
 * per-collaborator work hours. Each field has a plain getter and setter and nothing is validated,
 * so any field can be left null or zero. It implements Serializable, which is why the nested
 * Collaborator type implements it as well.
 */
package com.vallevel.oa.module.repair.data.request;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AuditOrderRequest implements Serializable {
    /**
     * Stored next to afterServiceTypeId as a separate string, and nothing here checks that the two
     * belong together.
     */
    private String afterServiceTypePid;
    private String afterServiceTypeId;
    private String completeId;
    private String completeName;
    /**
     * Kept as a String, so its format is whatever the caller supplies; no parsing or checking
     * happens in this class.
     */
    private String completeTime;
    private String remark;
    private String signPictureUrl;
    private String workOrderId;
    private ArrayList<String> completePictureUrl;// 完工照片url（回传oss图片路径）
    private String reviewerId;
    private String reviewerName;
    /**
     * Declared as List, so Java serialization of this request succeeds only if the list passed to
     * setAssistant is itself Serializable, as ArrayList is.
     */
    private List<Collaborator> assistant;// 终审完工填写协同人员工时


    public String getAfterServiceTypePid() {
        return afterServiceTypePid;
    }

    public void setAfterServiceTypePid(String afterServiceTypePid) {
        this.afterServiceTypePid = afterServiceTypePid;
    }

    public String getAfterServiceTypeId() {
        return afterServiceTypeId;
    }

    public void setAfterServiceTypeId(String afterServiceTypeId) {
        this.afterServiceTypeId = afterServiceTypeId;
    }

    public String getCompleteId() {
        return completeId;
    }

    public void setCompleteId(String completeId) {
        this.completeId = completeId;
    }

    public String getCompleteName() {
        return completeName;
    }

    public void setCompleteName(String completeName) {
        this.completeName = completeName;
    }

    public String getCompleteTime() {
        return completeTime;
    }

    public void setCompleteTime(String completeTime) {
        this.completeTime = completeTime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSignPictureUrl() {
        return signPictureUrl;
    }

    public void setSignPictureUrl(String signPictureUrl) {
        this.signPictureUrl = signPictureUrl;
    }

    public String getWorkOrderId() {
        return workOrderId;
    }

    public void setWorkOrderId(String workOrderId) {
        this.workOrderId = workOrderId;
    }

    public ArrayList<String> getCompletePictureUrl() {
        return completePictureUrl;
    }

    /**
     * Stores the caller's list reference, so later changes the caller makes to that list show up
     * in this request.
     */
    public void setCompletePictureUrl(ArrayList<String> completePictureUrl) {
        this.completePictureUrl = completePictureUrl;
    }

    public String getReviewerId() {
        return reviewerId;
    }

    public void setReviewerId(String reviewerId) {
        this.reviewerId = reviewerId;
    }

    public String getReviewerName() {
        return reviewerName;
    }

    public void setReviewerName(String reviewerName) {
        this.reviewerName = reviewerName;
    }

    public List<Collaborator> getAssistant() {
        return assistant;
    }

    public void setAssistant(List<Collaborator> assistant) {
        this.assistant = assistant;
    }

    /**
     * Static and Serializable, so instances can be made without an enclosing AuditOrderRequest and
     * can be serialized inside the assistant list.
     */
    public static class Collaborator implements Serializable {
        private double workTime;// 协同人员工时
        private int workTimeRate;// 协同人员工时百分比
        private String assPersonId;// 协同人员工号
        private String assPersonName;// 协同人员姓名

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

        public int getWorkTimeRate() {
            return workTimeRate;
        }

        /**
         * Nothing ties workTimeRate to workTime, so values such as 50 and 2.5 are stored
         * independently exactly as given.
         */
        public void setWorkTimeRate(int workTimeRate) {
            this.workTimeRate = workTimeRate;
        }
    }
}
