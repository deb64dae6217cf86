/*
 * Turns the JSON body of each network response for the apply/order module into model objects. The
 * framework calls processBusiness, which picks a handler by the request's action id. Each handler
 * reads getNetOriginalData as a JSONObject, builds a list of models or a plain value from it, and
 * stores that with setResultData. The booking time-zone handler is the most involved:
 * splitTimeMethod first cuts each available span into half-hour slots, then the used spans mark
 * those slots as taken and turn off the longer-booking flags that would overlap them.
 */
package com.jallatro.order.module.apply.logic;

import android.text.TextUtils;

import com.framework.lib.net.RequestSetting;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.util.AnalyzeTemplateUtil;
import com.jallatro.base.base.BaseProcessor;
import com.jallatro.base.module.home.model.MenuInfo;
import com.jallatro.base.utils.TimeUtil;
import com.jallatro.order.module.apply.action.ApplyRequestSetting;
import com.jallatro.order.module.apply.model.CheckInInfo;
import com.jallatro.order.module.apply.model.DayInfo;
import com.jallatro.order.module.apply.model.OrderInfo;
import com.jallatro.order.module.apply.model.OrderTacheAuditHisInfo;
import com.jallatro.order.module.apply.model.ResourceInstInfo;
import com.jallatro.order.module.apply.model.TimeInfo;
import com.jallatro.order.module.apply.util.ApplyUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 功能:业务处理
 */
public class ApplyProcessor extends BaseProcessor
{
    /**
     * Asks BaseProcessor for the instance registered under this class and casts it to
     * ApplyProcessor.
     */
    public static ApplyProcessor getInstance()
    {
        return (ApplyProcessor)BaseProcessor.getInstance(ApplyProcessor.class);
    }

    /**
     * Binds this processor to ApplyRequestSetting, whose action id constants are what
     * processBusiness compares against.
     */
    @Override
    protected Class<? extends RequestSetting> bindRequestSetting()
    {
        return ApplyRequestSetting.class;
    }

    /**
     * Routes by action id; an action that matches none of the branches leaves the response
     * untouched. Most handlers set no result data when the list they need is missing or empty.
     */
    @Override
    protected void processBusiness(IRequest request, IResponse response)
    {
        if(request.getActionId() == ApplyRequestSetting.ORDER_CREATE_LIST || request.getActionId() == ApplyRequestSetting.ORDER_RECEIVE_LIST)
        {
            handleOrderList(request, response);
        }
        else if(request.getActionId() == ApplyRequestSetting.OA_APPLY_TEMPLATE || request.getActionId() == ApplyRequestSetting.RESINS_APPLY_TEMPLATE)
        {
            handleOaApplyTemplateData(request, response);
        }
        else if(request.getActionId() == ApplyRequestSetting.OA_APPLY_DETAIL || request.getActionId() == ApplyRequestSetting.OA_APPLY_PROCESSED_DETAIL
                || request.getActionId() == ApplyRequestSetting.NEW_OA_APPLY_DETAIL
                || request.getActionId() == ApplyRequestSetting.DETAIL_CONTENT)
        {
            handleOaApplyDetail(request, response);
        }
        else if(request.getActionId() == ApplyRequestSetting.OA_ORDER_HISTORY) {
            handleOrderHistory(request, response);
        }
        else if(request.getActionId() == ApplyRequestSetting.RESINS_LIST) {
            handleResinsList(request, response);
        }
        else if(request.getActionId() == ApplyRequestSetting.RESINS_AVAIL_TIMEZONES)
        {
            handleResinsAvailTimeZones(request, response);
        }
        else if(request.getActionId() == ApplyRequestSetting.GET_SCREEN_CONDITIONS){
            handleScreenConditions(request, response);
        }
        else if(request.getActionId() == ApplyRequestSetting.GET_CHECKIN_LIST) {
            handleCheckinList(request, response);
        }
        else if( request.getActionId() == ApplyRequestSetting.GENERAL_PROCESS_MENU)
        {
            handleGeneralProcessMenu(request, response);
        }
        else if( request.getActionId() == ApplyRequestSetting.LEAVE_DURATION)
        {
            // The leave duration is passed on as the raw "data" string, with no model conversion.
            if(response.getNetOriginalData() != null)
            {
                JSONObject jsonObject = (JSONObject)response.getNetOriginalData();
                response.setResultData(jsonObject.optString("data"));
            }
        }
    }

    /**
     * Builds one DayInfo per entry in "data", each holding half-hour TimeInfo slots. Only runs
     * when the result code is 0 and a body exists.
     */
    private void handleResinsAvailTimeZones(IRequest request, IResponse response)
    {
        if(response.getResultCode() == 0 && response.getNetOriginalData() != null)
        {
            JSONObject jsonObject = (JSONObject)response.getNetOriginalData();
            JSONArray jsonArray = jsonObject.optJSONArray("data");
            if(jsonArray != null && jsonArray.length() > 0)
            {
                DayInfo dayInfo;
                JSONObject json;
                // One formatter is shared by every splitTimeMethod call for this response, so each
                // slot label is rendered as hours and minutes.
                SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
                ArrayList<TimeInfo> times = null;
                // nowTime is read once, so every slot in the response is judged past or future
                // against the same instant.
                long startTime = 0, endTime = 0, nowTime = System.currentTimeMillis();//现在日期
                ArrayList<DayInfo> items = new ArrayList<DayInfo>();
                for(int i = 0; i < jsonArray.length(); i++)
                {
                    dayInfo = new DayInfo();
                    json = jsonArray.optJSONObject(i);
                    dayInfo.day = json.optString("day");
                    // Fills the day's display fields from dayInfo.day before its slots are added.
                    ApplyUtils.formatTime2MD(dayInfo);
                    // Each day gets a fresh slot list, so slots from earlier days never receive
                    // this day's used-time marks.
                    times = new ArrayList<TimeInfo>();
                    JSONArray availTimes = json.optJSONArray("availTimes");//可用时间段
                    // Used spans are only applied inside this block, so a day with no available
                    // spans keeps an empty slot list even if it lists used spans.
                    if(availTimes != null && availTimes.length() > 0)
                    {
                        for(int j = 0; j < availTimes.length(); j++)
                        {
                            JSONObject timeJson = availTimes.optJSONObject(j);
                            startTime = timeJson.optLong("startTime");//开始
                            endTime = timeJson.optLong("endTime");//结束
                            splitTimeMethod(nowTime, startTime, endTime, times, timeFormat);//分割时间方法
                        }
                        // Runs after every available span is split, so each used half-hour can be
                        // checked against the day's full slot list.
                        JSONArray usedTimes = json.optJSONArray("usedTimes");//已用时间段
                        if(usedTimes != null && usedTimes.length() > 0)
                        {
                            for(int j = 0; j < usedTimes.length(); j++)
                            {
                                JSONObject timeJson = usedTimes.optJSONObject(j);
                                startTime = timeJson.optLong("startTime");//开始
                                endTime = timeJson.optLong("endTime");//结束
                                long period = 0;
                                // Walks the used span in half-hour steps with the same bounds as
                                // splitTimeMethod. For example, 10:00 to 11:00 checks 10:00 and
                                // 10:30 but not 11:00.
                                for(int z = 0; (startTime + period) < endTime; z++)
                                {
                                    period = 30 * 60 * 1000 * z;
                                    for(TimeInfo time : times)
                                    {
                                        // A slot that starts exactly at a used half-hour is marked
                                        // status 2.
                                        if(startTime + period == time.hour)
                                        {
                                            time.status = 2;
                                        }
                                        else if(startTime + period > time.hour)
                                        {
                                            // A slot that starts before the used half-hour loses
                                            // every N-hour option whose end would pass that point.
                                            // For example, with a slot at 9:00 and a used
                                            // half-hour at 10:30, the 1-hour span ends at 10:00
                                            // and stays shown, while the 2- to 5-hour spans end
                                            // after 10:30 and are hidden.
                                            if(time.hour + 1 * 60 * 60 * 1000 > startTime + period)
                                                time.show1Hour = false;
                                            if(time.hour + 2 * 60 * 60 * 1000 > startTime + period)
                                                time.show2Hour = false;
                                            if(time.hour + 3 * 60 * 60 * 1000 > startTime + period)
                                                time.show3Hour = false;
                                            if(time.hour + 4 * 60 * 60 * 1000 > startTime + period)
                                                time.show4Hour = false;
                                            if(time.hour + 5 * 60 * 60 * 1000 > startTime + period)
                                                time.show5Hour = false;
                                        }
                                    }
                                    period += 30 * 60 * 1000;
                                }
                            }
                        }
                    }
                    // The list is attached even when empty, so each entry in "data" produces
                    // exactly one DayInfo.
                    dayInfo.times = times;
                    items.add(dayInfo);
                }
                response.setResultData(items);
            }
        }
    }

    /**
     * Appends a slot for every half-hour start in [startTime, endTime) to list. For example, 9:00
     * to 10:00 yields 9:00 and 9:30. A span whose start is not before its end adds nothing.
     */
    private void splitTimeMethod(long nowTime, long startTime, long endTime,
                                 ArrayList<TimeInfo> list, SimpleDateFormat timeFormat)
    {
        TimeInfo timeInfo;
        long period = 0;//间隔时间
        // The increment at the end of the body is what this condition tests: it checks whether the
        // next slot's start is still before endTime. The next iteration then recomputes period
        // from i.
        for(int i = 0; (startTime + period) < endTime; i++)
        {
            timeInfo = new TimeInfo();
            period = 30 * 60 * 1000 * i;
            timeInfo.hour = startTime + period;
            timeInfo.hourStr = timeFormat.format(new Date(startTime + period));
            // Status 0 marks a slot whose start time is already past, and 1 marks one still open.
            // Later, used spans can set it to 2.
            timeInfo.status = nowTime > startTime + period ? 0 : 1;
            list.add(timeInfo);
            //间隔时间
            period += 30 * 60 * 1000;
        }
    }

    /**
     * Maps "resInsts" to ResourceInstInfo items when the result code is 0.
     */
    private void handleResinsList(IRequest request, IResponse response) {
        if(response.getResultCode() == 0)
        {
            JSONObject jsonObject = (JSONObject)response.getNetOriginalData();
            JSONArray jsonArray = jsonObject.optJSONArray("resInsts");
            if(jsonArray != null && jsonArray.length() > 0)
            {
                List<ResourceInstInfo> items = new ArrayList<ResourceInstInfo>();
                JSONObject json;
                ResourceInstInfo item;
                for(int i = 0; i < jsonArray.length(); i++)
                {
                    json = jsonArray.optJSONObject(i);
                    item = new ResourceInstInfo();
                    item.resInstId = json.optInt("resInstId");
                    item.resInstName = json.optString("resInstName");
                    item.resDesc = json.optString("resDesc");
                    item.picPath = json.optString("picPath");
                    // When picPath lists several paths, only the text before the first comma is
                    // kept. For example, "a.jpg,b.jpg" becomes "a.jpg".
                    if(TextUtils.isEmpty(item.picPath) == false)
                    {
                        int index = item.picPath.indexOf(",");
                        if(index != -1)
                        {
                            item.picPath = item.picPath.substring(0, index);
                        }
                    }
                    items.add(item);
                }
                response.setResultData(items);
            }
        }
    }

    /**
     * Reads data.resultList as audit history entries. Each entry gets its track name, update date,
     * review value name and remark stored under the model's own field names.
     */
    private void handleOrderHistory(IRequest request, IResponse response) {
        if(response.getResultCode() == 0)
        {
            JSONObject jsonObject = (JSONObject)response.getNetOriginalData();
            jsonObject = jsonObject.optJSONObject("data");
            if(jsonObject != null)
            {
                JSONArray jsonArray = jsonObject.optJSONArray("resultList");
                if(jsonArray != null && jsonArray.length() > 0)
                {
                    ArrayList<OrderTacheAuditHisInfo> items = new ArrayList<OrderTacheAuditHisInfo>();
                    OrderTacheAuditHisInfo orderTacheAuditHisInfo;
                    for(int i = 0; i < jsonArray.length(); i++)
                    {
                        orderTacheAuditHisInfo = new OrderTacheAuditHisInfo();
                        // jsonObject is reused for each list element; the outer object is not
                        // needed after resultList has been read.
                        jsonObject = jsonArray.optJSONObject(i);
                        orderTacheAuditHisInfo.currentUserName = jsonObject.optString("currentUserName");
                        orderTacheAuditHisInfo.pendingUserName = jsonObject.optString("pendingUserName");
                        orderTacheAuditHisInfo.tacheName = jsonObject.optString("curTrackName");
                        orderTacheAuditHisInfo.auditTime = jsonObject.optString("updateDate");
                        // The raw update date is replaced by TimeUtil's format without seconds.
                        orderTacheAuditHisInfo.auditTime = TimeUtil.formatTimeNoSecond(orderTacheAuditHisInfo.auditTime);
                        orderTacheAuditHisInfo.resultName = jsonObject.optString("reviewValueName");
                        orderTacheAuditHisInfo.auditDesc = jsonObject.optString("reviewRemark");
                        items.add(orderTacheAuditHisInfo);
                    }
                    response.setResultData(items);
                }
            }
        }
    }

    /**
     * Puts the parsed form views and then the flow views into one list. The list is still set,
     * empty, when both parse to nothing.
     */
    private void handleOaApplyDetail(IRequest request, IResponse response)
    {
        if(response.getResultCode() == 0)
        {
            JSONObject jsonObject = (JSONObject)response.getNetOriginalData();
            jsonObject = jsonObject.optJSONObject("data");
            if(jsonObject != null)
            {
                JSONArray formList = jsonObject.optJSONArray("formList");
                JSONArray flowList = jsonObject.optJSONArray("flowList");
                ArrayList<Object> items = new ArrayList<Object>();
                // Both arrays go through the same template parser; either may be absent from
                // "data".
                ArrayList<TemplateViewInfo> formDatas = AnalyzeTemplateUtil.parsedViewJson(formList);
                ArrayList<TemplateViewInfo> flowDatas = AnalyzeTemplateUtil.parsedViewJson(flowList);
                if(formDatas != null && formDatas.size() > 0)
                {
                    items.addAll(formDatas);
                }
                if(flowDatas != null && flowDatas.size() > 0)
                {
                    items.addAll(flowDatas);
                }
                response.setResultData(items);
            }
        }
    }

    /**
     * Parses "data" into template views and sets the parser's result as is, with no empty check.
     */
    private void handleOaApplyTemplateData(IRequest request, IResponse response)
    {
        if(response.getResultCode() == 0) {
            JSONObject jsonObject = (JSONObject) response.getNetOriginalData();
            JSONArray jsonArray = jsonObject.optJSONArray("data");
            ArrayList<TemplateViewInfo> items = AnalyzeTemplateUtil.parsedViewJson(jsonArray);
            response.setResultData(items);
        }
    }

    /**
     * Builds OrderInfo items from data.result for both the created and received order lists. No
     * result code check is made here.
     */
    private void handleOrderList(IRequest request, IResponse response)
    {
        JSONObject jsonObject = (JSONObject)response.getNetOriginalData();
        jsonObject = jsonObject.optJSONObject("data");
        if(jsonObject != null)
        {
            JSONArray jsonArray = jsonObject.optJSONArray("result");
            if(jsonArray != null && jsonArray.length() > 0)
            {
                ArrayList<OrderInfo> orderInfoList = new ArrayList<OrderInfo>();
                OrderInfo orderInfo;
                for(int i = 0; i < jsonArray.length(); i++)
                {
                    orderInfo = new OrderInfo();
                    jsonObject = jsonArray.optJSONObject(i);
                    orderInfo.orderId = jsonObject.optInt("id");
                    orderInfo.templateId = jsonObject.optString("templateId");
                    orderInfo.templateName = jsonObject.optString("templateName");
                    orderInfo.templateCode = jsonObject.optString("templateCode");
                    orderInfo.userId = jsonObject.optInt("userId");
                    orderInfo.userName = jsonObject.optString("userName");
                    orderInfo.createDate = jsonObject.optString("createDate");
                    orderInfo.remark = jsonObject.optString("remark");
                    orderInfo.assignee = jsonObject.optString("assignee");
                    // An assignee of "0" is stored as an empty string.
                    if("0".equals(orderInfo.assignee))
                    {
                        orderInfo.assignee = "";
                    }
                    orderInfo.assigneeName = jsonObject.optString("assigneeName");
                    orderInfo.status = jsonObject.optInt("status");
                    orderInfo.statusName = jsonObject.optString("statusName");
                    // createDate is read raw first and then replaced here with TimeUtil's
                    // reformatted value.
                    orderInfo.createDate = TimeUtil.formatTime2TZY(orderInfo.createDate);
                    orderInfo.trackId = jsonObject.optInt("trackId");
                    orderInfo.trackName = jsonObject.optString("trackName");
                    orderInfoList.add(orderInfo);
                }
                response.setResultData(orderInfoList);
            }
        }
    }

    /**
     * Hands the "data" array itself to the caller when it is non-empty, without conversion.
     */
    private void handleScreenConditions(IRequest request, IResponse response)
    {
        JSONObject jsonObject = (JSONObject)response.getNetOriginalData();
        JSONArray jsonArray = jsonObject.optJSONArray("data");
        if(jsonArray != null && jsonArray.length() > 0)
        {
            response.setResultData(jsonArray);

        }
    }

    /**
     * Maps "data" to CheckInInfo items and skips any element that is not a JSON object. If every
     * element is skipped, the list is still set, empty.
     */
    private void handleCheckinList(IRequest request, IResponse response)
    {
        JSONObject jsonObject = (JSONObject)response.getNetOriginalData();
        JSONArray jsonArray = jsonObject.optJSONArray("data");
        if(jsonArray != null && jsonArray.length() > 0)
        {
            ArrayList<CheckInInfo> items = new ArrayList<CheckInInfo>();
            CheckInInfo checkInInfo;
            JSONObject json = null;
            for(int i = 0; i < jsonArray.length(); i++)
            {
                json = jsonArray.optJSONObject(i);
                // Each item holds only the create date and check-in type strings.
                if(json != null)
                {
                    checkInInfo = new CheckInInfo();
                    checkInInfo.createDate = json.optString("create_date");
                    checkInInfo.checkingType = json.optString("checking_type");
                    items.add(checkInInfo);
                }
            }
            response.setResultData(items);
        }
    }

    /**
     * Turns data.businessList into MenuInfo entries when a body is present.
     */
    private void handleGeneralProcessMenu(IRequest request, IResponse response)
    {
        if(response.getNetOriginalData() != null)
        {
            JSONObject jsonObject = (JSONObject)response.getNetOriginalData();

            jsonObject = jsonObject.optJSONObject("data");

            if(jsonObject != null)
            {
                JSONArray array = jsonObject.optJSONArray("businessList");
                if( array != null && array.length() > 0 )
                {
                    ArrayList<MenuInfo> menuInfoList = new ArrayList<MenuInfo>();
                    MenuInfo menuInfo = null;
                    for( int i = 0; i < array.length(); i ++ )
                    {
                        jsonObject = array.optJSONObject(i);
                        if(jsonObject != null)
                        {
                            menuInfo = new MenuInfo();
                            menuInfo.name = jsonObject.optString("name");
                            menuInfo.callUrl = jsonObject.optString("templateCode");
                            // When the object has no "iconUrl" key, the icon is the literal
                            // "empty" rather than an empty string.
                            menuInfo.icon = jsonObject.optString("iconUrl", "empty");
                            // url and callUrl both carry the template code; resCode carries the
                            // process definition id.
                            menuInfo.url = menuInfo.callUrl;
                            menuInfo.resCode = jsonObject.optString("processDefinitionId");
                            menuInfoList.add(menuInfo);
                        }
                    }
                    response.setResultData(menuInfoList);
                }
            }
        }
    }
}
