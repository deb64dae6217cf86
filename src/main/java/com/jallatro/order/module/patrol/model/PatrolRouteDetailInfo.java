package com.jallatro.order.module.patrol.model;

import java.util.ArrayList;

/**
 * Only patrolInstId, uploadIntervalTime and forceCloseTime are copied into NeedUploadPatrolInfo.
 */
public class PatrolRouteDetailInfo {

    public ArrayList<PatrolSpotItem> spotItems;
    public String patrolInstId;//巡查实例id
    public String orderId;//工单id
    public int ordered;
    public String routeName;
    public long serverTime;
    public String organId;
    public String startTime;//任务开始时间
    public String endTime;//任务结束时间（结束、过期）
    public String timeLimit;//限时
    public String jumpReasonList;//跳过选项
    public long valveValue;//巡查点列表控制阀值
    public int uploadIntervalTime;//上传时间
    public String forceCloseTime;//强制关闭时间
    public PatrolStatusStatistics statusStatistics;//各状态统计
    public int isFailUpload;//是否本地上传失败 1=失败 0=成功
    /**
     * The default is -1, so an unset value differs from every mode code.
     */
    public int quickCheckType = -1;//巡查执行方式  1=扫描
    public int uploadFlag;//上传状态


}
