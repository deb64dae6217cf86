/*
 * Holds one work order's data as a Serializable bean: its identity and number, project and
 * resource, work type with a two-level service category, state, reporter, liable person, platform
 * source, fee, payment and audit flags, post-id lists, timing values and handling mode. Every
 * member is a plain field with a getter and setter, apart from getPictureUrls, which passes the
 * stored list to NRepairUtils.filterNonePic and returns that call's result. No setter checks its
 * value against the codes listed in the field comments, and no field is derived from another.
 * Callers therefore keep related values consistent themselves, such as the millisecond and minute
 * timeouts.
 */
package com.vallevel.oa.module.repair.data;

import com.vallevel.oa.module.repair.NRepairUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 维修工单详细数据实体
 */

public class RepairOrder implements Serializable {

    private String id;//工单id
    private String workOrderNo;//工单号
    private String projectId;//小区Id
    private String projectName;//小区名称
    private String resourceId;//资源Id
    private String resourceName;//资源名称
    private String remark;//内容

    //工单类型
    private int workType;//工单类型（1维修、2建议、3服务、4投诉、5有偿维修）
    /**
     * The service category has two levels: these two fields are the second level and the Pid/PName
     * pair below is its parent, and the class does not check that the two belong together.
     */
    private String serviceTypeId;//服务工单二级ID
    private String serviceTypeName;//服务工单二级名称
    private String serviceTypePid;//服务工单一级ID
    private String serviceTypePName;//服务工单一级名称

    /**
     * 状态：待处理、处理中、已处理、已跟进、已回复、已评价、已关闭
     */
    private int state;
    //创建人/报事人信息
    private long founderTime;//时间
    private String founderName;//名称
    private String founderPhone;//电话
    /**
     * Stored exactly as set; the filtering happens only on read, in getPictureUrls.
     */
    private ArrayList<String> pictureUrls;//图片地址集合
    //报事类型
    private int reportType;
    //绑定报事人
    private String personLiableId;//ID
    private String personLiableName;//名称
    private String personLiablePhone;//电话
    /**
     * A String flag rather than a boolean, so any text, including null, passes through unchanged.
     */
    private String onlineFlag;//是否线上


    /**
     * 平台来源
     * 0.OA
     * 1.楼管家
     * 2.板内
     * 3.物联网
     * 4.小程序
     * 5.惠建优选
     */
    private int dataSources;

    /**
     * 是否维修费:0 不需要，1 需要信息，2 需要现金。默认为0
     */
    private int feeFlag;

    /**
     * 是否收款:0 未收款，1 已收款，2 已减免
     */
    private int isPay;

    /**
     * 审核状态:0通过 1 不通过 2待审核 3无需审核
     */
    private int auditState;

    /**
     * 工时总计（四舍五入）
     */
    private double unitHours;
    //派单人岗位id
    private List<String> assignPostId;
    //工单经手人岗位id
    private List<String> handlePostId;
    //工单是否被转派
    private String isTransfer;
    //是否加急
    private String isFast;
    //审核人岗位ID
    private List<String> auditPostId;

    /**
     * 是否有执行过升级、监控、评价等操作：
     * 0：无操作；
     * 1：执行监控；
     * 2：执行升级；
     * 3：新增评价；
     * 4：执行监控和执行升级；
     * 5：执行监控和新增评价；
     * 6：执行升级和新增评价；
     * 7：执行监控、执行升级和新增评价
     */
    private String score;
    //是否勾选
    private boolean isSelect;

    //国资工单类 LIST
    private ArrayList<RepairClass400> complaintCtgs;
    //转办执行人 LIST
    private ArrayList<Executor400> transExcutors;


    /**
     * Each timeout appears twice, in milliseconds and in minutes, and nothing here links the two
     * forms: setting one leaves the other as it was, so a 30-minute timeout pairs with 1,800,000
     * ms only if the caller sets both.
     */
    private long responseTimeout;//响应超时时间(毫秒)
    private int responseTimeoutMinutes;//响应超时时间(分钟)
    /**
     * Like the other time fields, a long that reads 0 until set, so 0 cannot be told apart from a
     * value never set.
     */
    private long actualResponseTime;//实际响应时间
    private long completionTimeout;//完成超时时间(毫秒)
    private int completionTimeoutMinutes;//完成超时时间(分钟)
    private long actualCompletionTime;//实际完成时间
    private long reserveTime;//上门时间
    /**
     * 处理方式  1.线下处理、2.线上处理
     */
    private int handleMode;

    /**
     * Accepts any int; the status list in the field comment is not enforced, and an unset state
     * reads as 0.
     */
    public void setState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

    public void setResponseTimeout(long responseTimeout) {
        this.responseTimeout = responseTimeout;
    }

    public long getResponseTimeout() {
        return responseTimeout;
    }

    public void setActualCompletionTime(long actualCompletionTime) {
        this.actualCompletionTime = actualCompletionTime;
    }

    public long getActualCompletionTime() {
        return actualCompletionTime;
    }

    public void setResponseTimeoutMinutes(int responseTimeoutMinutes) {
        this.responseTimeoutMinutes = responseTimeoutMinutes;
    }

    public int getResponseTimeoutMinutes() {
        return responseTimeoutMinutes;
    }

    public void setCompletionTimeout(long completionTimeout) {
        this.completionTimeout = completionTimeout;
    }

    public long getCompletionTimeout() {
        return completionTimeout;
    }

    public void setActualResponseTime(long actualResponseTime) {
        this.actualResponseTime = actualResponseTime;
    }

    public long getActualResponseTime() {
        return actualResponseTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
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

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRemark() {
        return remark;
    }

    /**
     * Reads and writes the field serviceTypePid, but the method names begin with a lowercase s
     * after set/get and capitalise the I, so anything matching accessors by name sees that
     * spelling rather than the field's.
     */
    public void setserviceTypePId(String serviceTypePid) {
        this.serviceTypePid = serviceTypePid;
    }

    public String getserviceTypePId() {
        return serviceTypePid;
    }

    public void setServiceTypeId(String serviceTypeId) {
        this.serviceTypeId = serviceTypeId;
    }

    public String getServiceTypeId() {
        return serviceTypeId;
    }

    /**
     * Uses the same lowercase-s naming as the other service-type accessors; this name belongs to
     * the parent category stored in serviceTypePid.
     */
    public void setserviceTypePName(String serviceTypePName) {
        this.serviceTypePName = serviceTypePName;
    }

    public String getserviceTypePName() {
        return serviceTypePName;
    }

    public void setserviceTypeName(String serviceTypeName) {
        this.serviceTypeName = serviceTypeName;
    }

    public String getserviceTypeName() {
        return serviceTypeName;
    }

    public void setReserveTime(long reserveTime) {
        this.reserveTime = reserveTime;
    }

    public long getReserveTime() {
        return reserveTime;
    }

    public void setFounderName(String founderName) {
        this.founderName = founderName;
    }

    public String getFounderName() {
        return founderName;
    }

    public void setFounderPhone(String founderPhone) {
        this.founderPhone = founderPhone;
    }

    public String getFounderPhone() {
        return founderPhone;
    }

    public void setFounderTime(long founderTime) {
        this.founderTime = founderTime;
    }

    public long getFounderTime() {
        return founderTime;
    }

    public void setPictureUrls(ArrayList<String> pictureUrls) {
        this.pictureUrls = pictureUrls;
    }

    /**
     * Returns the result of NRepairUtils.filterNonePic applied to the stored list, not the list
     * itself, so callers read that call's output for whatever list, or null, was last set.
     */
    public ArrayList<String> getPictureUrls() {
        return NRepairUtils.filterNonePic(this.pictureUrls);
    }

    public void setWorkType(int workType) {
        this.workType = workType;
    }

    public int getWorkType() {
        return workType;
    }

    public void setReportType(int reportType) {
        this.reportType = reportType;
    }

    public int getReportType() {
        return reportType;
    }

    public void setPersonLiableId(String personLiableId) {
        this.personLiableId = personLiableId;
    }

    public String getPersonLiableId() {
        return this.personLiableId;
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
        return this.personLiableName;
    }

    /**
     * Kept as a String even though the documented codes are the numbers 0 to 7; nothing here
     * parses or checks it.
     */
    public void setScore(String score) {
        this.score = score;
    }

    public String getScore() {
        return score;
    }

    public void setCompletionTimeoutMinutes(int completionTimeoutMinutes) {
        this.completionTimeoutMinutes = completionTimeoutMinutes;
    }

    public int getCompletionTimeoutMinutes() {
        return completionTimeoutMinutes;
    }

    /**
     * Raw int; 0 is both the documented default and the Java default for a field never set.
     */
    public int getFeeFlag() {
        return feeFlag;
    }

    public void setFeeFlag(int feeFlag) {
        this.feeFlag = feeFlag;
    }

    /**
     * Raw payment code, not tied to feeFlag by this class, so a feeFlag of 0 with isPay 1 is
     * stored exactly as given.
     */
    public int getIsPay() {
        return isPay;
    }

    public void setIsPay(int isPay) {
        this.isPay = isPay;
    }

    public int getAuditState() {
        return auditState;
    }

    public void setAuditState(int auditState) {
        this.auditState = auditState;
    }

    /**
     * Returned exactly as set; the rounding named in the field comment is not applied in this
     * class.
     */
    public double getUnitHours() {
        return unitHours;
    }

    public void setUnitHours(double unitHours) {
        this.unitHours = unitHours;
    }

    /**
     * Returns the stored list reference, so changes made through it alter this order's list, and
     * it is null until set.
     */
    public List<String> getAssignPostId() {
        return assignPostId;
    }

    public void setAssignPostId(List<String> assignPostId) {
        this.assignPostId = assignPostId;
    }

    public List<String> getHandlePostId() {
        return handlePostId;
    }

    public void setHandlePostId(List<String> handlePostId) {
        this.handlePostId = handlePostId;
    }

    /**
     * String flags like this one and isFast are passed through as text, with no conversion to a
     * boolean.
     */
    public String getIsTransfer() {
        return isTransfer;
    }

    public void setIsTransfer(String isTransfer) {
        this.isTransfer = isTransfer;
    }

    public String getIsFast() {
        return isFast;
    }

    public void setIsFast(String isFast) {
        this.isFast = isFast;
    }

    public String getOnlineFlag() {
        return onlineFlag;
    }

    public void setOnlineFlag(String onlineFlag) {
        this.onlineFlag = onlineFlag;
    }

    public List<String> getAuditPostId() {
        return auditPostId;
    }

    public void setAuditPostId(List<String> auditPostId) {
        this.auditPostId = auditPostId;
    }

    /**
     * Getter for the isSelect field, exposed as a boolean property named select; it reads false
     * until set.
     */
    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    /**
     * Platform code 0 to 5 per the field comment; 0 is also what an unset value reads as.
     */
    public int getDataSources() {
        return dataSources;
    }

    public void setDataSources(int dataSources) {
        this.dataSources = dataSources;
    }

    /**
     * Returned as stored, with no copying and no conversion of null to an empty list.
     */
    public ArrayList<RepairClass400> getComplaintCtgs() {
        return complaintCtgs;
    }

    public void setComplaintCtgs(ArrayList<RepairClass400> complaintCtgs) {
        this.complaintCtgs = complaintCtgs;
    }

    public ArrayList<Executor400> getTransExcutors() {
        return transExcutors;
    }

    public void setTransExcutors(ArrayList<Executor400> transExcutors) {
        this.transExcutors = transExcutors;
    }

    /**
     * 1 means offline and 2 online per the field comment; an unset value reads as 0, which is
     * neither.
     */
    public int getHandleMode() {
        return handleMode;
    }

    public void setHandleMode(int handleMode) {
        this.handleMode = handleMode;
    }
}
