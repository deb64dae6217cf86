package com.jallatro.order.module.patrol.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * This class is Serializable, so field changes affect stored or passed instances.
 */
public class PatrolSpotItem implements Serializable{

    public String patrolInstId;//巡检实例Id
    public String orderId;//工单id
    public String spotInstId;//巡查点id
    public String spotName;//巡查点名称
    public int checkType;//0=扫描，1=手动，2=扫描和手动模式
    public int spotSeq;//显示顺序
    /**
     * The values match the PatrolSpotStatusType constants.
     */
    public int status;//状态（0=全部 1=已巡查 2=未巡查 3=已跳过）
    public String userStartTime;//用户实际开始时间
    public String userEndTime;//用户实际结束时间
    public String scheduleStartTime;//预计开始时间
    public String scheduleEndTime;//预计结束时间
    public String jumpReason;//跳过原因ID（以逗号隔开）
    public String jumpOperateTime;//跳过操作时间
    public String positionName;//位置信息
    public ArrayList<PatrolInspectCriteriaInfo> spotSumInfo;//巡查表汇总
    /**
     * A float, so a fractional number of minutes is allowed.
     */
    public float limitTimes;//巡查时长（分钟）
    public String mac;
    public String major;
    public String minor;
    public String standardPic;//标准图
    public String instructions;//说明
    public boolean needPhoto;//是否打卡
    public int isFailUpload;//是否本地上传失败 1=失败 0=成功
    public int checkStatus;//状态（1=已巡查 3=已跳过,其他状态不做上传）
    public int jumpStatus;//跳过状态（ 0=未跳过 1=非必填跳过 2=点击跳过）
    public String photoPath;



}
