/*
 * Describes one progress entry of a work order: the entry's text, time, operation type, pictures
 * and handling mode. It can also carry a Perform record for an appeal being handled and a
 * FinishPerform record for an appeal being closed. Perform and FinishPerform are non-static inner
 * classes, so creating one needs an existing RepairOrderProgress instance, as in progress.new
 * Perform(). Every method is a plain getter or setter; unlike RepairOrder, this class does not
 * implement Serializable, and getPicture returns its list without filtering.
 */
package com.vallevel.oa.module.repair.data;

import java.util.ArrayList;
import java.util.List;

/**
 * 执行进度返回bean类
 */

public class RepairOrderProgress {

    //进度说明
    private String content;
    //执行时间
    private long creationTime;
    //id
    private String id;
    //操作系统(苹果，安卓)
    private String operatingSystem;
    //操作类型名称
    private String operationType;
    //操作类型id
    private String operationTypeId;
    //图片
    private ArrayList<String> picture;
    //工单id
    private String workOrderId;
    //处理方式（1、线下处理；2、线上处理）
    private int handleMode;
    /**
     * Either nested record may stay null; nothing here requires one to be set.
     */
    private Perform perform;
    private FinishPerform finishPerform;

    public void setContent(String content) {
        this.content = content;
    }


    public String getContent() {
        return content;
    }

    /**
     * creationTime is a long, while the nested records keep their times as Strings.
     */
    public void setCreationTime(long creationTime) {
        this.creationTime = creationTime;
    }

    public long getCreationTime() {
        return creationTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setOperatingSystem(String operatingSystem) {
        this.operatingSystem = operatingSystem;
    }

    public String getOperatingSystem() {
        return operatingSystem;
    }

    public void setOperationType(String operationType) {
        this.operationType = operationType;
    }

    public String getOperationType() {
        return operationType;
    }

    public void setOperationTypeId(String operationTypeId) {
        this.operationTypeId = operationTypeId;
    }

    public String getOperationTypeId() {
        return operationTypeId;
    }

    public void setPicture(ArrayList<String> picture) {
        this.picture = picture;
    }

    /**
     * Returns the stored list as set, null included, with none of the filtering RepairOrder
     * applies to its pictures.
     */
    public ArrayList<String> getPicture() {
        return picture;
    }


    /**
     * The entry's own workOrderId; Perform and FinishPerform each hold a separate workOrderId
     * field that nothing here keeps equal to this one.
     */
    public void setWorkOrderId(String workOrderId) {
        this.workOrderId = workOrderId;
    }

    public String getWorkOrderId() {
        return workOrderId;
    }

    public Perform getPerform() {
        return perform;
    }

    public void setPerform(Perform perform) {
        this.perform = perform;
    }

    public FinishPerform getFinishPerform() {
        return finishPerform;
    }

    public void setFinishPerform(FinishPerform finishPerform) {
        this.finishPerform = finishPerform;
    }

    /**
     * Uses the same codes as RepairOrder's handleMode: 1 offline, 2 online, and 0 when unset.
     */
    public int getHandleMode() {
        return handleMode;
    }

    public void setHandleMode(int handleMode) {
        this.handleMode = handleMode;
    }

    /**
     * 处理申述bean类
     */
    public class Perform {

        //工单id
        private String workOrderId;
        //历史类型 停滞 审核
        private int optType;
        //说明
        private String remark;


        /**
         * Stored as a String, like createTime, and never parsed into a date here.
         */
        private String sortDate;
        //图片
        private ArrayList<String> uploadFile;
        /**
         * Declared as ArrayList, but getRefKeyId hands it out typed only as List.
         */
        private ArrayList<String> refKeyId;
        //工单执行人
        private String personId;
        //工单执行人名称
        private String personName;

        //申述人
        private String createUser;
        private String createUserId;
        private String createTime;
        /**
         * A long, unlike the String id of the enclosing progress entry and the String workOrderId
         * fields.
         */
        private long id;

        public void setId(long id) {
            this.id = id;
        }

        public long getId() {
            return id;
        }

        /**
         * Any int is accepted; the field comment names stalled and audit entries but gives no
         * codes for them.
         */
        public void setOptType(int optType) {
            this.optType = optType;
        }

        public int getOptType() {
            return optType;
        }

        public void setWorkOrderId(String workOrderId) {
            this.workOrderId = workOrderId;
        }

        public String getWorkOrderId() {
            return workOrderId;
        }


        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getRemark() {
            return remark;
        }


        public void setPersonId(String personId) {
            this.personId = personId;
        }

        public String getPersonId() {
            return personId;
        }


        public void setPersonName(String personName) {
            this.personName = personName;
        }

        public String getPersonName() {
            return personName;
        }

        public void setRefKeyId(ArrayList<String> refKeyId) {
            this.refKeyId = refKeyId;
        }

        /**
         * Returns the same list that setRefKeyId stored, widened to List, so code typed against
         * ArrayList cannot take it without a cast.
         */
        public List<String> getRefKeyId() {
            return refKeyId;
        }

        public void setUploadFile(ArrayList<String> uploadFile) {
            this.uploadFile = uploadFile;
        }

        public ArrayList<String> getUploadFile() {
            return uploadFile;
        }

        /**
         * Any text format is kept as given, since no parsing or checking happens.
         */
        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setSortDate(String sortDate) {
            this.sortDate = sortDate;
        }

        public String getSortDate() {
            return sortDate;
        }


        public void setCreateUser(String createUser) {
            this.createUser = createUser;
        }

        public String getCreateUser() {
            return createUser;
        }


        public void setCreateUserId(String createUserId) {
            this.createUserId = createUserId;
        }

        public String getCreateUserId() {
            return createUserId;
        }
    }

    /**
     * 结束申述bean类
     */
    public class FinishPerform {
        /**
         *     取值范围:
         *     0.不需要审核
         *     1.工单无效
         */
        private int optType;

        //工单id
        private String workOrderId;
        //id
        private long id;
        //点评 无效评语
        private String remark;
        //是否有效   0无效 1有效
        private int valid;
        //工单确认人Id
        private String completeId;
        //工单确认人
        private String completeName;
        //工单确认时间
        private String completeTime;
        //图片
        private ArrayList<String> uploadFile;
        //附件 暂无
        private ArrayList<String> proveFile;
        //签名
        private String signature;
        //审核流 暂无
        private String auditStream;
        //审核流程编号
        private String auditFlowNo;

        /**
         * Separate from remark; this class does not choose between the two fields based on valid.
         */
        private String invalidRemark;//有效提交审核，无效为审核意见

        public void setId(long id) {
            this.id = id;
        }

        public long getId() {
            return id;
        }

        /**
         * Documented values are 0 or 1 and nothing checks them; 0, which is also the unset
         * default, reads as no audit needed.
         */
        public void setOptType(int optType) {
            this.optType = optType;
        }

        public int getOptType() {
            return optType;
        }

        public void setWorkOrderId(String workOrderId) {
            this.workOrderId = workOrderId;
        }

        public String getWorkOrderId() {
            return workOrderId;
        }


        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getRemark() {
            return remark;
        }


        /**
         * valid 0 means invalid while optType 1 means the order is invalid, so the two flags use
         * opposite numbers for the same outcome, and nothing here keeps them in step.
         */
        public void setValid(int valid) {
            this.valid = valid;
        }

        public int getValid() {
            return valid;
        }

        public void setCompleteId(String completeId) {
            this.completeId = completeId;
        }

        public String getCompleteId() {
            return completeId;
        }

        public void setCompleteName(String completeName) {
            this.completeName = completeName;
        }

        public String getCompleteName() {
            return completeName;
        }

        /**
         * completeTime is a String while id is a long; neither is converted to another type.
         */
        public void setCompleteTime(String completeTime) {
            this.completeTime = completeTime;
        }

        public String getCompleteTime() {
            return completeTime;
        }


        public void setUploadFile(ArrayList<String> uploadFile) {
            this.uploadFile = uploadFile;
        }

        public ArrayList<String> getUploadFile() {
            return uploadFile;
        }

        public void setProveFile(ArrayList<String> ProveFile) {
            this.proveFile = ProveFile;
        }

        public ArrayList<String> getProveFile() {
            return proveFile;
        }

        public void setSignature(String Signature) {
            this.signature = Signature;
        }

        public String getSignature() {
            return signature;
        }

        public void setAuditStream(String auditStream) {
            this.auditStream = auditStream;
        }

        public String getAuditStream() {
            return auditStream;
        }

        /**
         * auditFlowNo is kept apart from auditStream; both are plain Strings set independently.
         */
        public String getAuditFlowNo() {
            return auditFlowNo;
        }

        public void setAuditFlowNo(String auditFlowNo) {
            this.auditFlowNo = auditFlowNo;
        }

        public void setInvalidRemark(String invalidRemark) {
            this.invalidRemark = invalidRemark;
        }

        public String getInvalidRemark() {
            return invalidRemark;
        }
    }
}
