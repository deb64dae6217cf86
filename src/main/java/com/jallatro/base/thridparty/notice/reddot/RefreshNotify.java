/*
 * Shared string codes for notification and red-dot types. Numeric codes and named keys are both
 * compared with equals as serviceType values and as NotifyResCodeMap keys, so spelling and case
 * must match exactly.
 */
package com.jallatro.base.thridparty.notice.reddot;

public interface RefreshNotify {

    String PENDING_ORDER_TYPE = "100701";
    String PENDING_ORDER_LOCAL = "pending_order_local";
    String NEW_TYPE = "100100";
    String APPOINTMENT_TYPE = "100700";
    String NOTIFY_ORDER_TYPE = "100702";
    String NOTICE_ATTENDANCE = "300002";
    String APPROVAL_SENDBY_ME = "1130207";
    String APPROVAL_BY_ME = "1130318";
    String MESSAGE_CENTER_TYPE = "130050";
    String SERVICE_DREDGE_TYPE = "200200";
    String SYSTEM_MAINTENANCE_TYPE = "110002";
    String VERSION_UPDATE_TYPE = "110001";
    String PLAN_DETAIL = "600100";
    String TASK_DETAIL = "600200";
    String APPROVE_DETAIL = "600300";
    String WARN_MESSAGE = "600400";
    /**
     * This code and CHANGE_COMMUNITY are the two that RedDotManager.notifyNewNoticeForOrder routes
     * to the local notice path instead of the push path.
     */
    String PUSH_TYPE_RELOAD = "push_type_reload";
    String CHANGE_COMMUNITY = "CHANGE_COMMUNITY";
    String MULTIPLE_MANAGE = "90001";
    String MESSAGE_CENTER_LOCAL = "message_center_local";
    /**
     * Not a push type of its own. NotifyResCodeMap appends it as a second refresh code so that
     * several order and approval types also update the home pending badge.
     */
    String HOME_PENDING = "HOME_PENDING";
    String B_PUSH_TYPE_BUSI = "B_PUSH_TYPE_BUSI";
    String B_PUSH_TYPE_INSPECTION = "B_PUSH_TYPE_INSPECTION";
    String EQUIPMENT_CHECK_MSG = "EQUIPMENT_CHECK_MSG";
    String DEVICE_ORDER = "DEVICE_ORDER";
    String PATROL_ORDER = "PATROL_ORDER";

    /**
     * Mixed case, unlike the other named keys, so comparisons must use this exact casing.
     */
    String ENTERPRISEASSISTANT = "enterpriseAssistant";

    //车辆用车
    String LS_MTR_START = "700101";//用车申请已发起推送待审核人推送（work）

    String LS_MTR_AUDIT = "700102";//用车申请审核消息（审核不通过）（计划任务）

    String LS_DR_AUDIT = "700103";//车辆调度申请审核消息（常规消息）

    String LS_MTR_AUDIT_PASS = "700104";//用车申请审核通过消息推送（常规消息）

    String LS_CAR_YEARLY_INSPECTION = "700106";//车辆年检到期提醒（计划任务）

    String LS_CAR_INSURANCE  = "700107";//车辆保险到期提醒（计划任务）

    String LS_CAR_MAINTAIN  = "700108";//车辆保养到期提醒（计划任务）

    String LS_CAR_AUDIT  = "700109";//车辆信息保存审核消息（work）

    String LS_CAR_ORDER_CANCEL = "700112";//车辆使用撤销消息（常规消息）

    String LS_DR_ORDER_CANCEL = "700113";//车辆调度撤销消息（常规消息）

    //会议预约
    String LS_MEET_BOOK_CANCEL = "700111";//会议预约撤销消息（常规消息）

    //B端巡检任务
    String  HOSPITAL_RECEIVER_TASK = "700201";//指派巡检任务到B端
    String  HOSPITAL_TIMEOUT_TASK = "700202";//巡检任务超时B端
    String  HOSPITAL_CANCEL_TASK = "700203";//取消巡检任务
    String  HOSPITAL_AGAIN_TASK = "700204";//分配巡检任务
    String  HOSPITAL_RETURN_TASK = "700205";//指派巡检任务返回结果到接口人
    String  HOSPITAL_RETURN_MEMBER_TASK = "700206";//巡检任务返回成员队列
    String HOSPITAL_NOT_START_TASK_TIMEOUT = "700207";//计划巡检任务未开始超时
    String HOSPITAL_OVERTIME_NOTFULL = "700208";//巡检任务运行超时仍未完成

}
