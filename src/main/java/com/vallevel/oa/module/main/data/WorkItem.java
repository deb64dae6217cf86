/*
 * Holds one pending work-order entry as plain private fields with getters and setters, and does no
 * checking or computing of its own. Codes sit beside display names (system and systemName, state
 * and stateName, reportType and reportTypeName), and each member of a pair is set on its own, so
 * the two can disagree. Times are kept as long numbers or as strings. List fields keep whatever
 * reference their setter receives. Five fields (actualExcuteTimeEnd, actualExcuteTimeStart,
 * completeWorkCount, incompleteWorkCount, workCount) have getters only, so no method here assigns
 * them.
 */
package com.vallevel.oa.module.main.data;

import com.vallevel.oa.module.repair.data.Executor400;
import com.vallevel.oa.module.repair.data.RepairClass400;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc: 待办工单子项
 */
public class WorkItem {

    /**
     * Int source code with no meaning defined in this class; it reads 0 until set.
     */
    private int dataSources;
    /**
     * Held separately from workOrderId and workOrderNo; no code here links these identifiers or
     * checks them against each other.
     */
    private String id;
    /**
     * Numeric system code, with systemName as its text; setting one never updates the other.
     */
    private int system;
    private String systemName;
    private String workOrderId;
    private String workOrderNo;
    private String projectId;
    private String organId;
    private String projectName;
    private String resourceId;
    private String resourceName;
    /**
     * Parent service type id and name, held beside serviceTypeId and serviceTypeName; nothing here
     * checks that the child belongs to this parent.
     */
    private String serviceTypePid;
    private String serviceTypePName;
    private String serviceTypeId;
    private String serviceTypeName;
    private int reportType;
    private String reportTypeName;
    private String remark;
    /**
     * Int state code, with stateName as its text; it defaults to 0 when never set, the same value
     * a caller may use as a real code.
     */
    private int state;
    private String stateName;
    private String founderId;
    private String founderName;
    private String personLiableId;
    private String personLiablePhone;
    private String personLiableName;
    /**
     * Both dates are plain longs; this class does no conversion, so the unit is whatever the
     * caller passes to the setter.
     */
    private long createDate;
    private long modifyDate;
    /**
     * Three forms of the completion timeout are held independently; nothing derives one from
     * another, so a caller who sets the minutes must also set any text form it needs.
     */
    private String completionTimeout;
    private String actualCompletionTime;
    private int completionTimeoutMinutes;
    private String completionTimeoutString;
    /**
     * Both post id lists are stored by reference: the setter keeps the passed list and the getter
     * returns that same object, so edits through either change this item. They stay null until
     * set.
     */
    private List<String> assignPostId;
    private List<String> handlePostId;
    private int feeFlag;  //是否为有偿 1有偿  0 无偿
    private int isPay;  //订单购买状态 0  未购买  1 已购买
    private int isProgress; //是否有进度概要
    /**
     * Unlike the neighbouring int flags this one is a String, so checks must compare text and
     * allow for null.
     */
    private String isTransfer;  //是否被转交
    private int handleMode; // 0自提工单   1互助订单
    /**
     * Both lists are declared as ArrayList rather than List, so their setters accept only that
     * concrete type; they are stored by reference like the other lists.
     */
    private ArrayList<Executor400> transExcutors;
    private ArrayList<RepairClass400> complaintCtgs;
    private String wordName;
    private String taskCategoryName;//工单类型（任务类别）
    private String progressTypeName;//工单子类型（任务类型）
    /**
     * The three labels are display strings only; no method here fills them from state, isProgress
     * or the time fields.
     */
    private String auditLabel; //审核标签，展示内容为待审核
    private String expireLabel;  //超期标签
    private String progressLabel;//进度标签，展示内容为进度概要，如秒杀、惠民、抢单
    /**
     * The actual, planned and dispatch time ranges are separate longs; nothing checks that a start
     * comes before its end, and unset values read 0.
     */
    private long actualExcuteTimeEnd;//	周期任务实际结束时间
    private long actualExcuteTimeStart;//周期任务实际开始时间
    private long excuteTimeEnd ;//计划结束时间
    private long excuteTimeStart;//计划开始时间
    private long reportTimeEnd ;// 派单结束时间
    private long reportTimeStart ;// 派单开始时间
    /**
     * The three counts have getters only; nothing enforces that completeWorkCount plus
     * incompleteWorkCount equals workCount.
     */
    private int completeWorkCount;
    private int incompleteWorkCount;
    private int workCount;

    /**
     * Each accessor below stores or returns its value unchanged, with no null, range or format
     * checks.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setSystem(int system) {
        this.system = system;
    }

    public int getSystem() {
        return system;
    }

    public void setSystemName(String systemName) {
        this.systemName = systemName;
    }

    public String getSystemName() {
        return systemName;
    }

    public void setWorkOrderId(String workOrderId) {
        this.workOrderId = workOrderId;
    }

    public String getWorkOrderId() {
        return workOrderId;
    }

    public void setWorkOrderNo(String workOrderNo) {
        this.workOrderNo = workOrderNo;
    }

    public String getWorkOrderNo() {
        return workOrderNo;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setOrganId(String organId) {
        this.organId = organId;
    }

    public String getOrganId() {
        return organId;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public String getResourceName() {
        return resourceName;
    }

    public void setServiceTypePid(String serviceTypePid) {
        this.serviceTypePid = serviceTypePid;
    }

    public String getServiceTypePid() {
        return serviceTypePid;
    }

    public void setServiceTypePName(String serviceTypePName) {
        this.serviceTypePName = serviceTypePName;
    }

    public String getServiceTypePName() {
        return serviceTypePName;
    }

    public void setServiceTypeId(String serviceTypeId) {
        this.serviceTypeId = serviceTypeId;
    }

    public String getServiceTypeId() {
        return serviceTypeId;
    }

    public void setServiceTypeName(String serviceTypeName) {
        this.serviceTypeName = serviceTypeName;
    }

    public String getServiceTypeName() {
        return serviceTypeName;
    }

    public void setReportType(int reportType) {
        this.reportType = reportType;
    }

    public int getReportType() {
        return reportType;
    }

    public void setReportTypeName(String reportTypeName) {
        this.reportTypeName = reportTypeName;
    }

    public String getReportTypeName() {
        return reportTypeName;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRemark() {
        return remark;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    public String getStateName() {
        return stateName;
    }

    public void setFounderId(String founderId) {
        this.founderId = founderId;
    }

    public String getFounderId() {
        return founderId;
    }

    public void setFounderName(String founderName) {
        this.founderName = founderName;
    }

    public String getFounderName() {
        return founderName;
    }

    public void setPersonLiableId(String personLiableId) {
        this.personLiableId = personLiableId;
    }

    public String getPersonLiableId() {
        return personLiableId;
    }

    public void setPersonLiablePhone(String personLiablePhone) {
        this.personLiablePhone = personLiablePhone;
    }

    public String getPersonLiablePhone() {
        return personLiablePhone;
    }

    public void setPersonLiableName(String personLiableName) {
        this.personLiableName = personLiableName;
    }

    public String getPersonLiableName() {
        return personLiableName;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setModifyDate(long modifyDate) {
        this.modifyDate = modifyDate;
    }

    public long getModifyDate() {
        return modifyDate;
    }

    public void setCompletionTimeout(String completionTimeout) {
        this.completionTimeout = completionTimeout;
    }

    public String getCompletionTimeout() {
        return completionTimeout;
    }

    public void setActualCompletionTime(String actualCompletionTime) {
        this.actualCompletionTime = actualCompletionTime;
    }

    public String getActualCompletionTime() {
        return actualCompletionTime;
    }

    public void setCompletionTimeoutMinutes(int completionTimeoutMinutes) {
        this.completionTimeoutMinutes = completionTimeoutMinutes;
    }

    public int getCompletionTimeoutMinutes() {
        return completionTimeoutMinutes;
    }

    public void setCompletionTimeoutString(String completionTimeoutString) {
        this.completionTimeoutString = completionTimeoutString;
    }

    public String getCompletionTimeoutString() {
        return completionTimeoutString;
    }

    /**
     * Keeps the caller's list itself, not a copy; passing null clears it.
     */
    public void setAssignPostId(List<String> assignPostId) {
        this.assignPostId = assignPostId;
    }

    public List<String> getAssignPostId() {
        return assignPostId;
    }

    public void setHandlePostId(List<String> handlePostId) {
        this.handlePostId = handlePostId;
    }

    public List<String> getHandlePostId() {
        return handlePostId;
    }

    /**
     * The isTransfer accessors are declared in getter-then-setter order, unlike the earlier
     * setter-first pairs; the behaviour is the same.
     */
    public String getIsTransfer() {
        return isTransfer;
    }

    public void setIsTransfer(String isTransfer) {
        this.isTransfer = isTransfer;
    }

    public int getFeeFlag() {
        return feeFlag;
    }

    public void setFeeFlag(int feeFlag) {
        this.feeFlag = feeFlag;
    }

    public int getIsPay() {
        return isPay;
    }

    public void setIsPay(int isPay) {
        this.isPay = isPay;
    }

    public int getDataSources() {
        return dataSources;
    }

    public void setDataSources(int dataSources) {
        this.dataSources = dataSources;
    }

    public int getHandleMode() {
        return handleMode;
    }

    public void setHandleMode(int handleMode) {
        this.handleMode = handleMode;
    }

    public ArrayList<RepairClass400> getComplaintCtgs() {
        return complaintCtgs;
    }

    /**
     * Replaces the whole list reference; items are not merged with any earlier list.
     */
    public void setComplaintCtgs(ArrayList<RepairClass400> complaintCtgs) {
        this.complaintCtgs = complaintCtgs;
    }

    public ArrayList<Executor400> getTransExcutors() {
        return transExcutors;
    }

    public void setTransExcutors(ArrayList<Executor400> transExcutors) {
        this.transExcutors = transExcutors;
    }

    public String getWordName() {
        return wordName;
    }

    public void setWordName(String wordName) {
        this.wordName = wordName;
    }

    public String getTaskCategoryName() {
        return taskCategoryName;
    }

    public void setTaskCategoryName(String taskCategoryName) {
        this.taskCategoryName = taskCategoryName;
    }

    public String getProgressTypeName() {
        return progressTypeName;
    }

    public void setProgressTypeName(String progressTypeName) {
        this.progressTypeName = progressTypeName;
    }

    public String getAuditLabel() {
        return auditLabel;
    }

    public void setAuditLabel(String auditLabel) {
        this.auditLabel = auditLabel;
    }

    public String getExpireLabel() {
        return expireLabel;
    }

    public void setExpireLabel(String expireLabel) {
        this.expireLabel = expireLabel;
    }

    public String getProgressLabel() {
        return progressLabel;
    }

    public void setProgressLabel(String progressLabel) {
        this.progressLabel = progressLabel;
    }

    public int getIsProgress() {
        return isProgress;
    }

    public void setIsProgress(int isProgress) {
        this.isProgress = isProgress;
    }

    public long getReportTimeStart() {
        return reportTimeStart;
    }

    public void setReportTimeStart(long reportTimeStart) {
        this.reportTimeStart = reportTimeStart;
    }

    public long getReportTimeEnd() {
        return reportTimeEnd;
    }

    public void setReportTimeEnd(long reportTimeEnd) {
        this.reportTimeEnd = reportTimeEnd;
    }

    public long getExcuteTimeStart() {
        return excuteTimeStart;
    }

    public void setExcuteTimeStart(long excuteTimeStart) {
        this.excuteTimeStart = excuteTimeStart;
    }

    public long getExcuteTimeEnd() {
        return excuteTimeEnd;
    }

    public void setExcuteTimeEnd(long excuteTimeEnd) {
        this.excuteTimeEnd = excuteTimeEnd;
    }

    /**
     * Getter only: no setter exists, so within this class the value stays at its initial 0 unless
     * it is written by direct field access.
     */
    public long getActualExcuteTimeEnd() {
        return actualExcuteTimeEnd;
    }

    public long getActualExcuteTimeStart() {
        return actualExcuteTimeStart;
    }

    /**
     * Returns the stored count unchanged, 0 unless it was written by direct field access; it is
     * not computed from the other two counts.
     */
    public int getWorkCount() {
        return workCount;
    }

    public int getCompleteWorkCount() {
        return completeWorkCount;
    }

    public int getIncompleteWorkCount() {
        return incompleteWorkCount;
    }
}
