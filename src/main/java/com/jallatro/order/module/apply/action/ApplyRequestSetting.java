/*
 * Maps each OA and workflow request id to an endpoint path, an HTTP style and, for some ids, a
 * response type. Each constant is initialised by the inherited id() call, and build matches the
 * incoming id against them with == in a single if-else chain. postForm sends form fields, postJson
 * sends a JSON body and method("GET") issues a query. dataType tells the base class which model to
 * parse the reply into. An id that matches no branch leaves the setting without a url.
 */
package com.jallatro.order.module.apply.action;

import com.framework.lib.net.RequestSetting;
import com.jallatro.order.module.apply.model.BillingDetailInfo;
import com.jallatro.order.module.apply.model.LeaveTypeInfo;
import com.jallatro.order.module.apply.model.MeetingDetailInfo;
import com.jallatro.order.module.apply.model.MeetingFileInfo;
import com.jallatro.order.module.apply.model.WorkScheduleInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 流程申请网络类
 */
public class ApplyRequestSetting extends RequestSetting
{
    /**
     * Because build compares ids by value and stops at the first match, every constant here must
     * hold a distinct value for its branch to be reachable.
     */
    public static final int ORDER_CREATE_LIST = id();//已创建流程
    public static final int ORDER_RECEIVE_LIST = id();//待接收流程


    public static final int OA_APPLY_TEMPLATE = id();
    public static final int OA_APPLY_LEAVE_SUBMIT = id();//请假申请

    public static final int OA_APPLY_DETAIL = id();//申请详情
    public static final int OA_APPLY_PROCESSED_DETAIL = id();//已处理详情

    public static final int OA_CLAIM_TASK =id();//认领任务

    public static final int OA_CHECK_SUBMIT =id();//审批提交

    public static final int OA_ORDER_HISTORY =id();//流程历史

    public static final int OA_ORDER_DELETE = id();//删除流程

    public static final int RESINS_APPLY_TEMPLATE =id();

    /**
     * Deprecated ids are still routed in build, to the older uhomecp-admin resource endpoints.
     */
    @Deprecated
    public static final int RESINS_AVAIL_TIMEZONES =id();//可用时间段

    @Deprecated
    public static final int RESINS_LIST =id();//会议室列表

    @Deprecated
    public static final int RESINS_APPLY_SUBMIT =id();//预约会议室


    /**
     * These constants are all submit actions, and each one maps to its own apply.json path below.
     */
    public static final int OA_BACK_LEAVE_SUBMIT =id();//销假

    public static final int OA_BUSINESS_TRAVEL_SUBMIT =id();//出差申请

    public static final int OA_CHANGE_WORK_SUBMIT =id();//调班申请

    public static final int OA_OVERTIME_SUBMIT =id();//加班申请

    public static final int GET_SCREEN_CONDITIONS =id();//筛选条件

    public static final int GET_CHECKIN_LIST =id();//用户打卡列表

    public static final int GENERAL_PROCESS_MENU =id();//通用流程菜单

    public static final int APPLY_GENERAL_PROCESS =id();//申请通用流程

    public static final int OA_BUSINESS_OUT_SUBMIT =id();//外出申请

    public static final int OA_HR_ENTRY_SUBMIT =id();//入职申请

    public static final int OA_HR_CONVERSION_SUBMIT =id();//转正申请

    public static final int OA_HR_DIMISSION_SUBMIT =id();//离职申请

    /**
     * This is the only id routed to the charging-api service.
     */
    public static final int BILLING_PROCESS_INFO =id();//计费流程信息

    public static final int NEW_OA_APPLY_DETAIL =id();//申请表单详情

    public static final int DETAIL_CONTENT =id();//详情网页

    public static final int LEAVE_TYPE =id();//请假类型

    public static final int WORK_SCHEDULE =id();//倒班排班

    public static final int LEAVE_SUBMIT =id();//请假申请

    public static final int LEAVE_DURATION =id();//请假时长

    public static final int MEETING_MULTI_FILE =id();//附件信息

    public static final int MEETING_DETAIL_INFO =id();//会议详情基本信息

    /**
     * The id and payload go straight to RequestSetting, which keeps them.
     */
    public ApplyRequestSetting(int id, Object data) {
        super(id, data);
    }

    @Override
    public void build(int id, Object data) {
        // Branch order does not matter as long as the ids stay distinct. Only one url call should
        // run per id.
        if (id == ORDER_CREATE_LIST)
        {
            url("uhomecp-esgateway/rest-api/v4/oa/workflow/getReqOrderList.json").postForm();
        }
        else if (id == ORDER_RECEIVE_LIST)
        {
            url("uhomecp-esgateway/rest-api/v4/oa/workflow/getPendingOrderList.json").postForm();
        }
        else if (id == OA_APPLY_TEMPLATE)
        {
            url("uhomecp-esgateway/oa/request/apply/forms.json").postForm();
        }
        else if (id == OA_HR_ENTRY_SUBMIT)
        {
            // HR and leave-type submissions send their payload as a JSON body, whereas list and
            // detail queries send form fields.
            url("uhomecp-esgateway/oa/hr/request/entry/apply.json").postJson();
        }
        else if (id == OA_HR_CONVERSION_SUBMIT)
        {
            url("uhomecp-esgateway/oa/hr/request/conversion/apply.json").postJson();
        }
        else if (id == OA_HR_DIMISSION_SUBMIT)
        {
            url("uhomecp-esgateway/oa/hr/request/hrOut/apply.json").postJson();
        }
        else if (id == OA_APPLY_LEAVE_SUBMIT)
        {
            url("uhomecp-esgateway/oa/request/leave/apply.json").postJson();
        }
        else if (id == OA_BACK_LEAVE_SUBMIT)
        {
            url("uhomecp-esgateway/oa/request/annulLeave/apply.json").postJson();
        }else if (id == OA_BUSINESS_TRAVEL_SUBMIT){
            url("uhomecp-esgateway/oa/request/businessTrip/apply.json").postJson();
        }else if (id == OA_OVERTIME_SUBMIT){
            url("uhomecp-esgateway/oa/request/workOvertime/apply.json").postJson();
        }
        else if (id == OA_CHANGE_WORK_SUBMIT)
        {
            url("uhomecp-esgateway/oa/request/switchShift/apply.json").postJson();
        }
        else if (id == OA_APPLY_DETAIL)
        {
            // Pending detail and processed detail use different endpoints,
            // getOrderDetailByServiceOrderId and getHisDetailById, so callers must pick the id
            // that matches the order's state.
            url("uhomecp-esgateway/rest-api/v4/oa/workflow/getOrderDetailByServiceOrderId.json").postForm();
        }
        else if (id == OA_APPLY_PROCESSED_DETAIL)
        {
            url("uhomecp-esgateway/rest-api/v4/oa/workflow/getHisDetailById.json").postForm();
        }
        else if (id == OA_CLAIM_TASK)
        {
            url("uhomecp-esgateway/rest-api/v4/oa/workflow/claimTask.json").postForm();
        }
        else if (id == OA_CHECK_SUBMIT)
        {
            url("uhomecp-esgateway/rest-api/v4/oa/workflow/submitOrder.json").postJson();
        }
        else if (id == OA_ORDER_HISTORY)
        {
            url("uhomecp-esgateway/rest-api/v4/oa/workflow/getOrderHisInfoByServiceOrderId.json").postForm();
        }
        else if (id == OA_ORDER_DELETE)
        {
            url("uhomecp-esgateway/rest-api/v4/oa/workflow/updateProcessInstance.json").postForm();
        }
        else if (id == RESINS_APPLY_TEMPLATE)
        {
            // The resource-application template is served by order-admin-api rather than the
            // esgateway used by most other branches.
            url("order-admin-api/rest-api/v1/old/order/getResInstApplyPageInfo.json").postForm();
        }
        else if (id == RESINS_AVAIL_TIMEZONES)
        {
            url("uhomecp-admin/limitResApplyApi/getResInstAvailTimeZones.json").postForm();
        }
        else if (id == RESINS_LIST)
        {
            url("uhomecp-admin/limitResApplyApi/getResInstList.json").postForm();
        }
        else if (id == RESINS_APPLY_SUBMIT)
        {
            url("uhomecp-admin/limitResApplyApi/saveResInstApply.json").postJson();
        }
        else if (id == GET_SCREEN_CONDITIONS){
            url("uhomecp-esgateway/rest-api/v4/oa/workflow/getScreeningConditions.json").postForm();
        }else if (id == GET_CHECKIN_LIST){
            url("uhomecp-esgateway/oa/request/workOvertime/getCheckinListByUser.json").postForm();
        }else if (id == GENERAL_PROCESS_MENU){
            url("uhomecp-esgateway/rest-api/v4/oa/workflow/getNoBusinessEntry.json").postForm();
        }else if (id == APPLY_GENERAL_PROCESS){
            url("uhomecp-esgateway/rest-api/v4/oa/workflow/saveApplyInfo.json").postJson();
        }else if (id == OA_BUSINESS_OUT_SUBMIT){
            url("uhomecp-esgateway/oa/request/businessOut/apply.json").postJson();
        }else if (id == BILLING_PROCESS_INFO){
            // No postForm, postJson or method call is chained here, so the request keeps the base
            // class's default method. The reply is parsed as a single BillingDetailInfo.
            url("charging-api/rest-api/v1/approval/getTaskDetailToAppSecond")
                    .dataType(getObjectType(BillingDetailInfo.class));
        }else if(id == NEW_OA_APPLY_DETAIL){
            url("workflow-service/rest-api/v1/wfBusi/queryApplyFormDetail").postJson();
        }else if(id==DETAIL_CONTENT){//请求地址取自传入JSON的href字段
            // data must be a JSON object string. For example, {"href":"x/y.json"} sets the url to
            // x/y.json. A missing href gives optString's empty default, and a null data throws
            // NullPointerException, because only JSONException is caught.
            try {
                JSONObject jsonObject1=new JSONObject(data.toString());
                url(jsonObject1.optString("href")).postJson();
            } catch (JSONException e) {
                // If parsing fails, the stack trace is printed and no url is set for this request.
                e.printStackTrace();
            }
        }else if(id==LEAVE_TYPE){//请假类型
            // This is a GET whose reply is parsed as a list of LeaveTypeInfo, not a single object.
            url("uhomecp-esgateway/oa/request/getVacationTypeByUserId").method("GET").dataType(getListType(LeaveTypeInfo.class));
        }else if(id==WORK_SCHEDULE){//倒班排班
            // The JSON POST reply is parsed as a single WorkScheduleInfo object.
            url("uhomecp-esgateway/oa/request/checkUserTwoShiftCase").postJson().dataType(getObjectType(WorkScheduleInfo.class));
        }else if(id==LEAVE_SUBMIT){//请假申请
            // This uses leave/submit.json, which is distinct from the leave/apply.json path behind
            // OA_APPLY_LEAVE_SUBMIT, so the two ids reach different endpoints.
            url("uhomecp-esgateway/oa/request/leave/submit.json").postJson();
        }else if(id==LEAVE_DURATION){//请假时长

            // This GET declares no dataType, so the reply is left to the base class's default
            // handling.
            url("uhomecp-esgateway/oa/request/calculateLeaveDay").method("GET");
        }else if(id==MEETING_MULTI_FILE){//附件信息
            // Attachment lookup goes to divs-ibatch-api and is parsed as one MeetingFileInfo.
            url("divs-ibatch-api/rest-api/v1/divs/commonFileAction/selectMultiFiles.json").postJson().dataType(getObjectType(MeetingFileInfo.class));
        }else if(id==MEETING_DETAIL_INFO){//会议详情基本信息
            // Meeting basics are fetched by GET from divs-staff-app-api and parsed as one
            // MeetingDetailInfo.
            url("divs-staff-app-api/rest-api/v1/divs/divsQueryOrderRest/queryAppDivsApproBaseInfo.json").method("GET").dataType(getObjectType(MeetingDetailInfo.class));
        }


    }

}
