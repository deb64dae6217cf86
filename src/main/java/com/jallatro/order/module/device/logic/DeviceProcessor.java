/*
 * Turns finished device (equipment) requests into result data. processBusiness picks one private
 * handler by the request's action id. Some handlers parse the server JSON into model objects.
 * Others read only the local database adapters, or bring local device rows, pending uploads and
 * stored form templates in line with a successful server reply. Handlers share the order id and
 * plan detail id kept in CommonPreferences, and the response's result code and data.
 * handleBuildInfo caches the raw building array so that handleBuildInfoDB can parse the same data
 * later without the network.
 */
package com.jallatro.order.module.device.logic;

import android.text.TextUtils;
import android.util.SparseArray;

import com.framework.lib.net.RequestSetting;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.template.util.AnalyzeTemplateUtil;
import com.framework.view.dialog.model.IdStringInfo;
import com.jallatro.base.base.BaseProcessor;
import com.jallatro.base.db.CommonPreferences;
import com.jallatro.base.module.owner.model.CommunityBuildInfo;
import com.jallatro.base.module.owner.provider.CommunityBuildDbAdapter;
import com.jallatro.base.utils.TimeUtil;
import com.jallatro.order.module.device.action.DeviceSetting;
import com.jallatro.order.module.device.model.DeviceInfo;
import com.jallatro.order.module.device.model.DeviceStatusType;
import com.jallatro.order.module.device.model.PatrolReportRecordInfo;
import com.jallatro.order.module.device.model.QuickCheckType;
import com.jallatro.order.module.device.provider.DeviceDbAdapter;
import com.jallatro.order.module.order.model.UploadDataInfo;
import com.jallatro.order.module.order.model.WarpOtherServiceEntryInfo;
import com.jallatro.order.module.order.provider.OtherServiceEntryInfoDbAdapter;
import com.jallatro.order.module.order.provider.UploadDbAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 巡检
 */
public class DeviceProcessor extends BaseProcessor{

    /**
     * Each constant carries a fixed string code that getValue returns; for example BAOZHANG yields
     * "4001".
     */
    public enum DeviceInfoType {
        XUNJIAN("1000"), // 巡检
        BAOYANG("2000"), // 保养
        CHAOBIAO("3000"), // 抄表
        BAOZHANG("4001");// 报障

        private final String value;

        private DeviceInfoType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Hands DeviceProcessor.class to the base-class lookup and casts what comes back, so the cast
     * holds only if that lookup returns an object of the class it was given.
     */
    public static DeviceProcessor getInstance()
    {
        return (DeviceProcessor) getInstance(DeviceProcessor.class);
    }

    /**
     * The action-id constants on DeviceSetting are the values processBusiness compares against to
     * choose a handler.
     */
    @Override
    protected Class<? extends RequestSetting> bindRequestSetting()
    {
        return DeviceSetting.class;
    }

    @Override
    protected void processBusiness(IRequest request, IResponse response)
    {
        // The cast runs for every action, including the local-database actions that never read
        // jobj; a null original data passes the cast unchanged.
        JSONObject jobj = (JSONObject)response.getNetOriginalData();
        if (request.getActionId() == DeviceSetting.DEVICE_DETAIL)
        {
            this.handleDeviceDetailData(jobj, response);
        }
        else if (request.getActionId() == DeviceSetting.PATROL_RECORD_LIST)
        {
            this.handlePatrolRecordListData(jobj, response);
        }
        else if (request.getActionId() == DeviceSetting.REPORT_RECORD_LIST)
        {
            this.handleReportRecordListData(jobj, response);
        }
        else if (request.getActionId() == DeviceSetting.PATROL_RECORD_DETAIL
                || request.getActionId() == DeviceSetting.CHAO_BIAO_MODEL
                || request.getActionId() == DeviceSetting.DEVICE_LEDGER)
        {
            // These three action ids share one form parser, which checks the id again to choose
            // between two parse calls.
            this.handleParolRecordDetailData(request, jobj, response);
        }
        else if (request.getActionId() == DeviceSetting.DEVICE_LIST)
        {
            this.handleDeviceListData(request, jobj, response);
        }
        else if (request.getActionId() == DeviceSetting.DEVICE_PLAN_DETAIL)
        {
            this.handleDevicePlanDetail(request, jobj, response);
        }
        else if (request.getActionId() == DeviceSetting.GET_NOT_FINISHED_NUM)
        {
            this.handleDeviceNotFinishedNum(jobj, response);
        }
        else if (request.getActionId() == DeviceSetting.DEVICE_PLAN_SUBMIT)
        {
            this.handlePlanSubmit(request, jobj, response);
        }
        else if (request.getActionId() == DeviceSetting.DEL_DEVICES)
        {
            this.handleDelDevices(request, jobj, response);
        }
        else if (request.getActionId() == DeviceSetting.DEVICE_BEGIN)
        {
            this.handleDeviceBegin(request, jobj, response);
        }
        else if (request.getActionId() == DeviceSetting.CHECK_EQUIPMENT_TIPS) {
            this.handleCheckEquipmentTips(request, jobj, response);
        }
        else if (request.getActionId() == DeviceSetting.DEVICE_LIST_DB)
        {
            // From here on the branches serve local-database actions and read only the request
            // data, not jobj (SEARCH_DEVICE_BY_NAME excepted).
            this.getDeviceListDb(request, response);
        }
        else if (request.getActionId() == DeviceSetting.DEVICE_LIST_SEARCH_DB)
        {
            this.screenDeviceListDb(request, response);
        }
        else if (request.getActionId() == DeviceSetting.DEVICE_DETAIL_DB)
        {
            this.getDeviceDetailDb(request, response);
        }
        else if (request.getActionId() == DeviceSetting.GET_BUILD_INFO) {
            this.handleBuildInfo(request, response);
        }
        else if (request.getActionId() == DeviceSetting.GET_BUILD_INFO_DB) {
            this.handleBuildInfoDB(request, response);
        }
        else if (request.getActionId() == DeviceSetting.QUERY_DEVICE_ROOM_LIST_DB) {
            this.handleQueryDeviceRoomListDb(request, response);
        }
        else if (request.getActionId() == DeviceSetting.COUNT_CAN_BATCH_DEVICE_NUMS){
            this.handleCountCanBatchDeviceNums(request,response);
        }
        else if (request.getActionId() == DeviceSetting.SEARCH_DEVICE_BY_NAME){
            this.handleSearchDeviceByName(jobj,response);
        }
    }

    /**
     * 根据名称查询设备
     * @param resultJo
     * @param response
     */
    private void handleSearchDeviceByName(JSONObject resultJo, IResponse response) {
        // Returns without setting result data when the body is null, the result code is not 0 or
        // "data" is missing. An absent or empty resultList also leaves the result data unset
        // rather than giving an empty list.
        if(resultJo == null){
            return;
        }
        if(response.getResultCode() != 0){
            return;
        }
        JSONObject dataJo = resultJo.optJSONObject("data");
        if(dataJo == null){
            return;
        }
        JSONArray resultList = dataJo.optJSONArray("resultList"); ;
        if(resultList!=null && resultList.length()>0){
            ArrayList<DeviceInfo> resList = new ArrayList<DeviceInfo>();
            for (int i = 0; i < resultList.length(); i++) {
                JSONObject deviceJo = resultList.optJSONObject(i);
                // Array entries that are not JSON objects come back from optJSONObject as null and
                // are skipped, so resList can be shorter than resultList.
                if(deviceJo!=null){
                    DeviceInfo dinfo = new DeviceInfo();
                    dinfo.code = deviceJo.optString("equipmentInstCode"); // 编号
                    dinfo.name = deviceJo.optString("equipmentInstName"); // 名称
                    dinfo.typeName = deviceJo.optString("equipmentTypeName"); // 设备类型
                    dinfo.address = deviceJo.optString("equipmentInstAreaName"); // 楼栋/机房
                    resList.add(dinfo);
                }
            }
            response.setResultData(resList);
        }
    }

    /**
     * 统计可以批量提交设备的数量
     */
    private void handleCountCanBatchDeviceNums(IRequest request, IResponse response) {
        // The success code is set before the query runs. The request data must be a String,
        // because it is cast and passed to the adapter as is.
        response.setResultCode(0);
        int num = DeviceDbAdapter.getInstance().queryCanBatchUploadDeviceNums((String)request.getRequestData());
        response.setResultData(num);
    }

    /**
     * 查询设备的机房列表
     * 
     * @param request
     * @param response
     */
    private void handleQueryDeviceRoomListDb(IRequest request, IResponse response)
    {
        response.setResultCode(0);
        // The request data must be a HashMap<String, String> carrying "id" (the plan passed to the
        // room query), "roomName" (the search keyword) and "lastOne" (the room id to pre-check).
        HashMap<String, String> d = (HashMap<String, String>)request.getRequestData();
        String orderId = d.get("id");
        String keyWord = d.get("roomName"); // 搜索
        String lastOneId = d.get("lastOne");// 记忆

        List<IdStringInfo> roomList = DeviceDbAdapter.getInstance().queryAllRoomForPlan(orderId, keyWord);
        // A null result from the adapter becomes an empty list, so the insert of the "all rooms"
        // entry and the check loop below still run.
        if (roomList == null) roomList = new ArrayList<IdStringInfo>();
        // A missing remembered id falls back to "-1", the id of the "全部机房" entry. With no memory,
        // that entry is the one that ends up checked.
        if(TextUtils.isEmpty(lastOneId)) lastOneId = "-1";
        // The "all rooms" entry is put at index 0 only when there is no keyword, so search results
        // hold only the rooms the adapter matched.
        if(TextUtils.isEmpty(keyWord))
            roomList.add(0, new IdStringInfo("-1", "全部机房", false));
        for (IdStringInfo roomInfo : roomList)
        {
            // Every entry is reset here. Only entries whose id equals lastOneId are checked. For
            // example, with lastOne "12" and rooms "-1", "12", "15", only "12" is checked.
            roomInfo.isChecked = roomInfo.id.equals(lastOneId);
        }
        response.setResultData(roomList);
    }

    /**
     * 处理楼栋分区Data
     *
     * @param request
     * @param response
     */
    private void handleBuildInfo(IRequest request, IResponse response) {
        // Without a non-empty "data" array, nothing is cached and no result data is set.
        JSONObject resultJo = (JSONObject)response.getNetOriginalData();
        JSONArray buildArray = resultJo.optJSONArray("data");

        if (buildArray != null && buildArray.length() > 0) {
            // The community id comes from the request map. An empty value maps to 0, and a
            // non-numeric value makes Integer.parseInt throw NumberFormatException.
            String cid = (String)((HashMap)request.getRequestData()).get("communityId");
            CommunityBuildInfo info = new CommunityBuildInfo();// 删除之前的
            info.id = TextUtils.isEmpty(cid) ? 0 : Integer.parseInt(cid);
            info.data = buildArray.toString();// 放入库中备用
            // Deleting before inserting keeps one cached row per community id, so
            // handleBuildInfoDB re-parses the latest array.
            CommunityBuildDbAdapter.getInstance().delete(info.id);
            CommunityBuildDbAdapter.getInstance().insert(info);

            parsedBuildData(buildArray, response);// 解析
        }
    }

    /**
     * 解析楼栋分区JsonArray
     */
    private void parsedBuildData(JSONArray buildArray, IResponse response) {
        // 把数据解析放在同一个容器中，
        // 0 父容器装楼栋
        // 1 子容器装单元 key=buildId
        // 2 子容器装楼层 key=buildId
        SparseArray<Object> mapArray = new SparseArray<>();
        ArrayList<IdStringInfo> buildList = new ArrayList<IdStringInfo>();// 楼栋
        HashMap<Integer, ArrayList<IdStringInfo>> unitMap = new HashMap<Integer, ArrayList<IdStringInfo>>(); // 单元
        HashMap<Integer, ArrayList<IdStringInfo>> floorMap = new HashMap<Integer, ArrayList<IdStringInfo>>();// 楼层

        // Each building adds one entry to buildList. A floor list is built only when floorNum > 0,
        // with ids "1" to floorNum; floorNum 3 gives "全部", "1楼", "2楼", "3楼". A unit list is built
        // only for a non-empty unitList.
        for (int i = 0; i < buildArray.length(); i++) {
            JSONObject buildJo = buildArray.optJSONObject(i);
            IdStringInfo buildInfo = new IdStringInfo();
            buildInfo.id = buildJo.optString("buildId");
            buildInfo.name = buildJo.optString("buildName");
            buildList.add(buildInfo);

            int floorNum = buildJo.optInt("floorNum");
            if (floorNum > 0) {
                ArrayList<IdStringInfo> floorList = new ArrayList<IdStringInfo>();
                for (int f = 0; f < floorNum; f++) {
                    IdStringInfo floorInfo = new IdStringInfo();
                    floorInfo.id = String.valueOf(f + 1);
                    floorInfo.name = floorInfo.id + "楼";
                    floorList.add(floorInfo);
                }
                floorList.add(0, initAllMenu());

                // Map keys come from Integer.valueOf on the building id string. A missing
                // "buildId" (empty string) or a non-numeric one throws NumberFormatException here
                // and again at the unit map.
                floorMap.put(Integer.valueOf(buildInfo.id), floorList);
            }

            JSONArray unitArray = buildJo.optJSONArray("unitList");
            if (unitArray != null && unitArray.length() > 0) {
                ArrayList<IdStringInfo> unitList = new ArrayList<IdStringInfo>();
                for (int u = 0; u < unitArray.length(); u++) {
                    JSONObject unitJo = unitArray.optJSONObject(u);
                    IdStringInfo unitInfo = new IdStringInfo();
                    unitInfo.id = unitJo.optString("unitId");
                    unitInfo.name = unitJo.optString("unitName");
                    unitList.add(unitInfo);
                }
                unitList.add(0, initAllMenu());

                unitMap.put(Integer.valueOf(buildInfo.id), unitList);
            }
        }
        // The "全部" building entry is added after the loop, so it sits at index 0 even when every
        // building has been parsed.
        buildList.add(0, initAllMenu());

        // SparseArray.append suits keys given in rising order; slots 0, 1 and 2 hold the building
        // list, the unit map and the floor map.
        mapArray.append(0, buildList);
        mapArray.append(1, unitMap);
        mapArray.append(2, floorMap);
        response.setResultData(mapArray);
    }

    /**
     * 全部菜单 id:0 name:全部
     */
    private IdStringInfo initAllMenu() {
        // A new object is made on each call, so setting isChecked on the "全部" entry of one list
        // does not change the same entry in another list.
        IdStringInfo menu = new IdStringInfo();
        menu.id = "0";
        menu.name = "全部";
        return menu;
    }

    /**
     * 查询数据
     * 
     * @param request
     * @param response
     */
    private void handleBuildInfoDB(IRequest request, IResponse response) {
        // The success code is set even when no cached row is found or parsing fails. In those
        // cases the result data stays unset.
        response.setResultCode(0);
        if (request.getRequestData() == null) return;

        // The request data is the community id as a String, the key handleBuildInfo wrote its
        // cached row under.
        String cid = (String)request.getRequestData();

        CommunityBuildInfo info = CommunityBuildDbAdapter.getInstance().queryById(cid);
        if (info != null && !TextUtils.isEmpty(info.data)) {
            try {
                JSONArray jsonArray = new JSONArray(info.data);
                parsedBuildData(jsonArray, response);
            }
            catch (JSONException e) {
                // A cached string that is not valid JSON is only logged, so the caller gets code 0
                // with no data.
                e.printStackTrace();
            }
        }
    }

    /**
     * Sets code 0, then passes the string request data to queryForDetail. Whatever the adapter
     * returns, null included, becomes the result data.
     */
    private void getDeviceDetailDb(IRequest request, IResponse response){
        response.setResultCode(0);
        if(request.getRequestData() == null){
            return;
        }
        DeviceInfo deviceInfo = DeviceDbAdapter.getInstance().queryForDetail((String) request.getRequestData());
        response.setResultData(deviceInfo);
    }

    /**
     * 筛选机房
     * @param request
     * @param response
     */
    private void screenDeviceListDb(IRequest request, IResponse response){
        response.setResultCode(0);
        if(request.getRequestData() != null){
            // Each value is unboxed to int, so all five keys must be present; a missing key throws
            // NullPointerException. The filter key must be spelled "fileterId" exactly as read
            // here.
            HashMap<String, Integer> params = (HashMap<String, Integer>) request.getRequestData();
            int planDetailId = params.get("planDetailId");
            int buildId = params.get("buildId");
            int unitId = params.get("unitId");
            int floor = params.get("floor");
            int filterId = params.get("fileterId");
            ArrayList<DeviceInfo> resultList = DeviceDbAdapter.getInstance().queryForPlan(planDetailId, buildId, unitId, floor, filterId);
            response.setResultData(resultList);
        }
    }
    /**
     * 获取对应 类型的设备
     * @param request
     * @param response
     */
    private void getDeviceListDb(IRequest request, IResponse response){
        // Reads the plan's devices of one kind from the database and counts them by state. It
        // returns a map of those counts, a quick-check mode, a room count and the list filtered by
        // the requested status. Null request data leaves only code 0 set.
        response.setResultCode(0);
        if(request.getRequestData() != null){
            // Expected keys: "planDetailId" (String), "status" (Integer, one of the
            // DeviceStatusType values) and "type" (String device kind passed to queryForPlan).
            HashMap<String, Object> params = (HashMap<String, Object>) request.getRequestData();
            String planDetailId = (String) params.get("planDetailId");
            int type = (Integer) params.get("status");
            String device = (String) params.get("type");
            ArrayList<DeviceInfo> resultList = DeviceDbAdapter.getInstance().queryForPlan(planDetailId, device);
            int allNums = 0;
            int hasFinishedNums = 0;
            int noFinishNums = 0;
            int hasSignedNums = 0;
            int noSignNums = 0;
            int quickCheckType = QuickCheckType.NO;// 0 全有  2 只有巡检
            int roomNums = 0;// 机房数量
            // Counts run over the whole queried list whatever the status filter. Three devices
            // give allNums 3, hasFinishedNums 1, noFinishNums 2, hasSignedNums 1, noSignNums 1: A
            // has dealTime and checkTime, B has no dealTime, checkFlag 1 and no checkTime, C has
            // no dealTime, checkFlag 0 and no checkTime.
            if(resultList != null && !resultList.isEmpty()){
                allNums = resultList.size();
                ArrayList<DeviceInfo> tResult = new ArrayList<>();
                boolean hasBaozhang = false, hasXunjian = false;
                for (DeviceInfo info : resultList) {
                    DeviceInfo tmpInfo = info;
                    // Only devices with checkFlag 1 count toward the quick-check mode: checkType 4
                    // sets hasBaozhang and checkType 2 sets hasXunjian.
                    if(tmpInfo.checkFlag == 1 && tmpInfo.checkType == 4){
                        hasBaozhang = true;
                    }
                    if(tmpInfo.checkFlag == 1 && tmpInfo.checkType == 2){
                        hasXunjian = true;
                    }
                    // 机房数量
                    if("5000".equals(info.equipmentTypeCode)){
                        roomNums++;
                    }
                    // An empty dealTime marks a device as unfinished. handlePlanSubmit fills
                    // dealTime after a successful report, which moves the device to finished.
                    if(TextUtils.isEmpty(tmpInfo.dealTime)){// 未完成
                        noFinishNums++;
                        if(type == DeviceStatusType.NO_FINISH){
                            tResult.add(tmpInfo);
                        }
                    } else {// 已完成
                        hasFinishedNums++;
                        if(type == DeviceStatusType.HAS_FINISHED){
                            tResult.add(tmpInfo);
                        }
                    }
                    // 签到
                    if(!TextUtils.isEmpty(tmpInfo.checkTime)){
                        hasSignedNums++;
                        if(type == DeviceStatusType.HAS_SIGNED){
                            tResult.add(tmpInfo);
                        }
                    }
                    // 未签到
                    if(tmpInfo.checkFlag == 1 && TextUtils.isEmpty(tmpInfo.checkTime)){
                        noSignNums++;
                        if(type == DeviceStatusType.NO_SIGN){
                            tResult.add(tmpInfo);
                        }
                    }
                }
                // 快捷签到类型
                if(hasBaozhang && hasXunjian){
                    quickCheckType = QuickCheckType.MIXING;
                }else if(hasXunjian){
                    quickCheckType = QuickCheckType.QRCODE;
                }else if(hasBaozhang){
                    quickCheckType = QuickCheckType.NFC;
                }
                // For ALL the whole list is returned. Each other status collects its matching
                // devices in the loop above, and a status matching none of the five gives an empty
                // list.
                if(type == DeviceStatusType.ALL){// 全部
                    tResult.addAll(resultList);
                }
                resultList = tResult;
            } else {
                // An empty or null query result puts null under "resultList", with all counts and
                // the room count at 0.
                resultList = null;
            }
            // 类型不为 "0" 时不统计机房数量
            if(!"0".equals(device)){
                roomNums = -1;
            }
            // The caller reads these eight keys by name, so renaming one here breaks the screen
            // that reads it.
            HashMap<String,Object> resultMap = new HashMap<>();
            resultMap.put("allNums", allNums);
            resultMap.put("hasFinishedNums", hasFinishedNums);
            resultMap.put("noFinishNums", noFinishNums);
            resultMap.put("hasSignedNums", hasSignedNums);
            resultMap.put("noSignNums", noSignNums);
            resultMap.put("quickCheckType", quickCheckType);
            resultMap.put("resultList", resultList);
            resultMap.put("roomNums", roomNums);
            response.setResultData(resultMap);;
        }
    }

    /**
     * Does not check the result code. Builds a map of the server's "warFlag" and the
     * "planDetailId" from the request JSON, or sets null when the request data is missing or its
     * JSON cannot be parsed.
     */
    private void handleCheckEquipmentTips(IRequest request, JSONObject resultJo, IResponse response) {

        int warFlag = resultJo.optInt("warFlag"); // 提醒是否需要弹框
        // Turns <br> and <BR> in the server message into CRLF line breaks; mixed-case forms such
        // as <Br> are not matched.
        if (!TextUtils.isEmpty(response.getResultDesc()))
            response.setResultDesc(response.getResultDesc().replaceAll("<(br|BR)>", "\r\n"));

        if (request.getRequestData() != null) {
            String requestDataJson = (String)((HashMap)request.getRequestData()).get("requestJson");
            try {
                JSONObject json = new JSONObject(requestDataJson);
                HashMap<String, Object> resultData = new HashMap<>();
                resultData.put("warFlag", warFlag);
                resultData.put("planDetailId", json.optString("planDetailId"));
                
                response.setResultData(resultData);
            }
            catch (JSONException e) {
                e.printStackTrace();
                response.setResultData(null);
            }
        }else{
            response.setResultData(null);
        }
        
    }
        
    /**
     * 处理开始巡检
     * 
     * @param request
     * @param resultJo
     * @param response
     */
    private void handleDeviceBegin(IRequest request, JSONObject resultJo, IResponse response)
    {
        // Acts only on code 0. "serverTime" is read as seconds and multiplied by 1000 to get
        // milliseconds; when the field is absent, optLong gives 0 and the formatted value is for
        // instant zero.
        if (response.getResultCode() != 0) return;

        String checkTime = TimeUtil.formatTimeNoYearNoSecond(resultJo.optLong("serverTime") * 1000L);
        // The formatted check time is returned even when the local updates below are skipped or
        // fail.
        response.setResultData(checkTime);

        if (request.getRequestData() != null)
        {
            String requestDataJson = (String)((HashMap)request.getRequestData()).get("requestJson");
            try
            {
                JSONObject json = new JSONObject(requestDataJson);
                String uuid = json.optString("equipmentDtInstId");
                // The plan detail id comes from preferences, not from the request JSON, so it must
                // match the plan whose devices are on screen.
                String pdId = CommonPreferences.getInstance().getPlanDetailId();

                // With an empty equipmentDtInstId, no local row changes. The order below stores
                // the check time, drops any queued "DEVICE_BEGIN" upload for the device, then sets
                // its upload status to 0, the same call handlePlanSubmit makes after a report.
                if (!TextUtils.isEmpty(uuid))
                {
                    DeviceDbAdapter.getInstance().updateCheckTime(pdId, uuid, checkTime);
                    UploadDbAdapter.getInstance().deleteByLogicId(uuid, pdId, "DEVICE_BEGIN");
                    DeviceDbAdapter.getInstance().updateUploadStatus2(pdId, uuid, 0);

                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Acts only on code 0. The request data must be a map whose "requestJson" holds the device id
     * and plan detail id. An unparsable JSON string is only logged.
     */
    private void handleDelDevices(IRequest request, JSONObject resultJo, IResponse response)
    {
        if (response.getResultCode() != 0) return;

        HashMap<String, String> map = (HashMap<String, String>)request.getRequestData();
        String requestDataJson = map.get("requestJson");
        try
        {
            JSONObject json = new JSONObject(requestDataJson);
            String uuid = json.optString("equipmentDtInstId");
            String planDetailId = json.optString("planDetailId");
            // 获得工单编号
            String orderId = CommonPreferences.getInstance().getOrderId();
            // 删除数据
            UploadDbAdapter.getInstance().deleteByLogicIds(orderId, uuid);
            // 删除设备
            DeviceDbAdapter.getInstance().deleteForPlanOfDevice(planDetailId, uuid);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * The result data is the server's warFlag, set before the code check, so the caller gets it
     * even on failure. Local updates run for any code except -1. Unlike other handlers, the
     * request data here is the raw JSON string, not a map.
     */
    private void handlePlanSubmit(IRequest request, JSONObject resultJo, IResponse response)
    {
        int warFlag = resultJo.optInt("warFlag");
        if (!TextUtils.isEmpty(response.getResultDesc()))
            response.setResultDesc(response.getResultDesc().replaceAll("<(br|BR)>", "\r\n"));
        response.setResultData(warFlag);

        if (response.getResultCode() != -1)
        {
            try
            {
                // The outer catch handles request data that is not valid JSON. The inner one
                // handles a missing equipmentDtInstId, since getString throws where optString
                // would return "".
                JSONObject json = new JSONObject((String)request.getRequestData());
                try
                {
                    UploadDataInfo upinfo = new UploadDataInfo();
                    upinfo.orderId = CommonPreferences.getInstance().getOrderId(); // 工单编号
                    // 逻辑id-惟一
                    upinfo.logicId = json.getString("equipmentDtInstId");
                    // 逻辑类型-归属
                    upinfo.type = "DEVICE_REPORT";
                    // 删除一条待上传
                    UploadDbAdapter.getInstance().deleteOne(upinfo);
                    // 已完成
                    DeviceDbAdapter.getInstance().updateDealTime(CommonPreferences.getInstance().getPlanDetailId(),
                            upinfo.logicId, Long.toString(System.currentTimeMillis()));
                    // 清除上传失败标记
                    DeviceDbAdapter.getInstance().updateUploadStatus2(CommonPreferences.getInstance().getPlanDetailId(),
                            upinfo.logicId, 0);
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
    }

    private void handleDeviceNotFinishedNum(JSONObject resultJo, IResponse response)
    {
        if (resultJo == null) return;

        // The count stays a String. A reply without "equipmentListCnt" yields "1", not 0.
        String equipmentListCnt = resultJo.optString("equipmentListCnt", "1");
        response.setResultData(equipmentListCnt);
    }

    /**
     * Stores the device's form template locally under logic type "device". Any guard failure
     * returns silently, and no result data is set on any path.
     */
    private void handleDevicePlanDetail(IRequest request, JSONObject resultJo, IResponse response)
    {
        if (response.getResultCode() != 0) return;
        if (resultJo == null) return;
        JSONObject data = resultJo.optJSONObject("data");
        if (data == null) return;
        if (request.getRequestData() == null) return;

        try
        {
            String requestDataJson = (String)((HashMap)request.getRequestData()).get("requestJson");
            JSONObject json = new JSONObject(requestDataJson);
            String uuid = json.optString("equipmentDtInstId");
            // Without a device id there is no key to store the template under, so nothing is
            // written.
            if (TextUtils.isEmpty(uuid)) return;

            WarpOtherServiceEntryInfo oldInfo = OtherServiceEntryInfoDbAdapter.getInstance().queryOneByLogicId(uuid,
                    "device");

            // 填充数据
            WarpOtherServiceEntryInfo cleanInfo = new WarpOtherServiceEntryInfo();
            cleanInfo.logicId = uuid;
            cleanInfo.logicType = "device";
            cleanInfo.templateFromList = data.optString("formList");
            cleanInfo.orderId = CommonPreferences.getInstance().getOrderId();
            // Values entered earlier are carried into the new row before the old row is deleted,
            // so a refreshed template keeps what the user typed. With no old row, the insert has
            // no entered values.
            if (oldInfo != null)
            {
                cleanInfo.templateEntryValue = oldInfo.templateEntryValue;
                // 删除之前数据
                OtherServiceEntryInfoDbAdapter.getInstance().deleteByLogicId(uuid, "device");
            }
            // 插入单条数据
            OtherServiceEntryInfoDbAdapter.getInstance().insert(cleanInfo);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the local device list for the current order with the server list. Acts only on code
     * 0.
     */
    private void handleDeviceListData(IRequest request, JSONObject resultJo, IResponse response)
    {
        if (response.getResultCode() != 0) return;
        // "batchFlag" is read once from the top level and copied onto every device row.
        int batchFlag = resultJo.optInt("batchFlag");

        JSONArray deviceArray = resultJo.optJSONArray("result");
        String orderId = CommonPreferences.getInstance().getOrderId();

        if (deviceArray != null && deviceArray.length() > 0)
        {
            String planDetailId = CommonPreferences.getInstance().getPlanDetailId();
            // 设备已有记录获取，保持失敗記錄
            ArrayList<DeviceInfo> oldList = DeviceDbAdapter.getInstance().queryForPlan(planDetailId);
            // 删除计划
            DeviceDbAdapter.getInstance().deleteForPlan(orderId);
            ArrayList<DeviceInfo> devList = new ArrayList<DeviceInfo>();

            for (int i = 0; i < deviceArray.length(); i++)
            {
                JSONObject json = deviceArray.optJSONObject(i);

                DeviceInfo d = new DeviceInfo();
                d.planDetailId = planDetailId;
                d.equipmentDtInstId = json.optString("equipmentDtInstId");
                d.equipmentInstId = json.optString("equipmentInstId");
                d.code = json.optString("equipmentInstCode");
                d.name = json.optString("equipmentInstName2");
                d.address = json.optString("position_name");
                d.dealTime = json.optString("dtActualTime");
                d.detailDelFlag = json.optInt("detailDelFlag");
                d.buildId = json.optInt("buildId");
                d.unitId = json.optInt("unitId");
                d.floor = json.optInt("floorNo");
                d.houseId = json.optInt("houseId");
                d.checkFlag = json.optInt("checkFlag");
                d.checkType = json.optInt("checkType");
                d.checkTime = json.optString("checkTime");
                d.mac = json.optString("mac");
                d.major = json.optString("major");
                d.minor = json.optString("minor");
                d.photoFlag = json.optInt("photoFlag");
                d.batchFlag = batchFlag;
                d.upEquipmentInstId = json.optString("upEquipmentInstId");
                d.equipmentTypeCode = json.optString("equipmentTypeCode");
                
                // Devices of type "5000" use their own instance id as their parent id. After that,
                // a parent id of "0" becomes null, so a "5000" device whose instance id is "0"
                // also ends up null.
                if("5000".equals(d.equipmentTypeCode)){
                    d.upEquipmentInstId = d.equipmentInstId;
                }
                
                if ("0".equals(d.upEquipmentInstId)) d.upEquipmentInstId = null;

                d.orderId = orderId;

                // Every old row is compared with each new device. If several old rows share the
                // id, the last match sets isFailUpload; a device with no match keeps the default.
                if (oldList != null && oldList.size() > 0)
                    for (DeviceInfo old : oldList)
                    {
                        if (old.equipmentDtInstId.equals(d.equipmentDtInstId))
                        {
                            d.isFailUpload = old.isFailUpload;
                        }
                    }
                devList.add(d);
            }

            DeviceDbAdapter.getInstance().batchInsertForPlan(devList);
            // The list is cleared only after batchInsertForPlan has finished with it.
            devList.clear();
        }
        else
        {// 设备= 0；
            // 删除计划
            DeviceDbAdapter.getInstance().deleteForPlan(orderId);
        }
    }

    /**
     * 解析巡检表单
     * 
     * @param resultJo
     * @param response
     */
    private void handleParolRecordDetailData(IRequest request, JSONObject resultJo, IResponse response)
    {
        // Nothing is set when the body, "data" or a non-empty "formList" is missing. DEVICE_LEDGER
        // uses the four-argument parse with null, false, false. PATROL_RECORD_DETAIL and
        // CHAO_BIAO_MODEL use the one-argument form.
        if (resultJo == null) return;
        JSONObject data = resultJo.optJSONObject("data");
        if (data == null) return;

        JSONArray array = data.optJSONArray("formList");
        if (array != null && array.length() > 0)
        {
            if (DeviceSetting.DEVICE_LEDGER == request.getActionId())
            {
                response.setResultData(AnalyzeTemplateUtil.parsedViewJson(array, null, false, false));
            }
            else
            {
                response.setResultData(AnalyzeTemplateUtil.parsedViewJson(array));
            }
        }
    }

    /**
     * Does not check the incoming result code. A missing or empty "result" array is reported as
     * code -1, so an empty history looks like a failure to the caller.
     */
    private void handlePatrolRecordListData(JSONObject resultJo, IResponse response)
    {
        JSONArray resultArray = resultJo.optJSONArray("result");
        if (resultArray != null && resultArray.length() > 0)
        {
            ArrayList<PatrolReportRecordInfo> list = new ArrayList<PatrolReportRecordInfo>();
            for (int i = 0; i < resultArray.length(); i++)
            {
                JSONObject reportObj = resultArray.optJSONObject(i);
                PatrolReportRecordInfo info = new PatrolReportRecordInfo();
                info.id = reportObj.optInt("dtInstId");
                info.dateTime = reportObj.optString("dtTime");
                info.userName = reportObj.optString("userName");
                list.add(info);
            }
            response.setResultData(list);
        }
        else
        {
            response.setResultCode(-1);
        }
    }

    /**
     * Maps each entry's order item id, service time, name, user and description. As with patrol
     * records, an empty or missing array sets code -1.
     */
    private void handleReportRecordListData(JSONObject resultJo, IResponse response)
    {
        JSONArray resultArray = resultJo.optJSONArray("result");
        if (resultArray != null && resultArray.length() > 0)
        {
            ArrayList<PatrolReportRecordInfo> list = new ArrayList<PatrolReportRecordInfo>();
            for (int i = 0; i < resultArray.length(); i++)
            {
                JSONObject reportObj = resultArray.optJSONObject(i);
                PatrolReportRecordInfo info = new PatrolReportRecordInfo();
                info.id = reportObj.optInt("orderItemId");
                info.dateTime = reportObj.optString("serviceTime");
                info.name = reportObj.optString("serviceName");
                info.userName = reportObj.optString("userName");
                info.desc = reportObj.optString("serviceDesc");
                list.add(info);
            }
            response.setResultData(list);
        }
        else
        {
            response.setResultCode(-1);
        }
    }

    /**
     * Reads the "result" object. Note the key renames: "equipmentCode" fills equipmentTypeCode and
     * "equipmentName" fills typeName. Missing integer fields such as dtType1000 default to 0. A
     * missing object sets code -1.
     */
    private void handleDeviceDetailData(JSONObject resultJo, IResponse response)
    {
        JSONObject dataJa = resultJo.optJSONObject("result");
        if (dataJa != null)
        {
            DeviceInfo device = new DeviceInfo();
            device.equipmentInstId = dataJa.optString("equipmentInstId");
            device.code = dataJa.optString("equipmentInstCode");
            device.name = dataJa.optString("equipmentInstName");
            device.organName = dataJa.optString("organName");
            device.address = dataJa.optString("equipmentInstAreaName");
            device.brandName = dataJa.optString("equipmentInstBrand");
            device.price = dataJa.optString("equipmentInstPrice");
            device.supplierName = dataJa.optString("equipmentInstSupplierName");
            device.modelId = dataJa.optString("equipmentInstModel");
            device.remark = dataJa.optString("equipmentInstDesc");
            device.dtType1000 = dataJa.optInt("dtType1000");
            device.dtType2000 = dataJa.optInt("dtType2000");
            device.dtType3000 = dataJa.optInt("dtType3000");
            device.innerEquipmentId = dataJa.optString("innerEquipmentId");
            device.equipmentTypeCode = dataJa.optString("equipmentCode");
            device.typeName = dataJa.optString("equipmentName");
            device.crtTime = dataJa.optString("crtTime");
            device.checkType = dataJa.optInt("checkType");
            device.equipmentFactory = dataJa.optString("equipmentFactory");
            device.factoryDate = dataJa.optString("factoryDate");
            // 设备状态 激活(0) 未激活(1)
            device.equipmentInstStatus = dataJa.optInt("equipmentInstStatus");

            response.setResultData(device);
        }
        else
        {
            response.setResultCode(-1);
        }
    }
}
