/*
 * Routes each order request, by its action id, to a handler that either reads and writes the local
 * order cache or turns a server JSON reply into model objects for the caller. The local (*Db)
 * handlers set their own result code, usually 0, and read through the DbAdapter singletons. The
 * network handlers only do work when the response already holds result code 0, and they read
 * response.getNetOriginalData(), mostly its "data" node. Base info, details, tracks, action forms
 * and service forms are stored as raw JSON strings keyed by order id or template instance id, and
 * the matching local handlers parse those strings later, so local reads only see what the last
 * network fetch stored. User input is saved in its own columns and merged back into the templates
 * when read.
 */
package com.jallatro.order.module.order.logic;

import android.text.TextUtils;

import com.framework.lib.application.FrameworkInitializer;
import com.framework.lib.net.RequestSetting;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.lib.util.NumberOperUtils;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.other.MaterielItemV2;
import com.framework.template.model.other.ServiceItemV2;
import com.framework.template.model.score.ScoreItem;
import com.framework.template.model.value.AttrValueA;
import com.framework.template.model.value.AttrValueB;
import com.framework.template.model.value.AttrValueM;
import com.framework.template.util.AnalyzeTemplateUtil;
import com.jallatro.base.base.BaseProcessor;
import com.jallatro.base.common.model.TypeInfo;
import com.jallatro.base.config.FusionConfig;
import com.jallatro.base.db.CommonPreferences;
import com.jallatro.base.db.UserInfoPreferences;
import com.jallatro.base.module.owner.model.CommunityAreaInfo;
import com.jallatro.base.thridparty.notice.reddot.NotiyUiInfo;
import com.jallatro.base.thridparty.notice.reddot.RedDotManager;
import com.jallatro.base.utils.TimeUtil;
import com.jallatro.order.R;
import com.jallatro.order.module.device.model.DeviceInfo;
import com.jallatro.order.module.device.provider.DeviceDbAdapter;
import com.jallatro.order.module.order.action.OrderRequestSetting;
import com.jallatro.order.module.order.model.DictInfo;
import com.jallatro.order.module.order.model.HangTrackinfo;
import com.jallatro.order.module.order.model.OrderBaseInfoV2;
import com.jallatro.order.module.order.model.OrderInfoV2;
import com.jallatro.order.module.order.model.OrderPayMethodInfo;
import com.jallatro.order.module.order.model.OrderSreeningEntity;
import com.jallatro.order.module.order.model.OrderStatusTypeInfo;
import com.jallatro.order.module.order.model.OrderTrackInfoNew;
import com.jallatro.order.module.order.model.OrganInfo;
import com.jallatro.order.module.order.model.OrganPostsInfo;
import com.jallatro.order.module.order.model.PaidMaterielTypeInfo;
import com.jallatro.order.module.order.model.PaidServicesTypeInfo;
import com.jallatro.order.module.order.model.ReservePeriodInfo;
import com.jallatro.order.module.order.model.ScoreOrderInfo;
import com.jallatro.order.module.order.model.ScoreOrderReportDetailInfo;
import com.jallatro.order.module.order.model.ScoreTypeInfo;
import com.jallatro.order.module.order.model.ServiceSubTemplateInfoV2;
import com.jallatro.order.module.order.model.ServiceTemplateInfoV2;
import com.jallatro.order.module.order.model.Track;
import com.jallatro.order.module.order.model.WarpOrderActionFromInfoV2;
import com.jallatro.order.module.order.model.WarpOrderBaseInfoV2;
import com.jallatro.order.module.order.model.WarpOrderEntryInfoV2;
import com.jallatro.order.module.order.model.WarpOrderSubmitInfoV2;
import com.jallatro.order.module.order.model.WarpOrderTrackInfoV2;
import com.jallatro.order.module.order.model.WarpOtherServiceEntryInfo;
import com.jallatro.order.module.order.model.WarpServiceTemplateInfoV2;
import com.jallatro.order.module.order.provider.OrderActionFromDbAdapterV2;
import com.jallatro.order.module.order.provider.OrderBackLogDbAdapterV2;
import com.jallatro.order.module.order.provider.OrderBaseInfoDbAdapterV2;
import com.jallatro.order.module.order.provider.OrderEntryInfoDbAdapterV2;
import com.jallatro.order.module.order.provider.OrderServiceTemplateDbAdapterV2;
import com.jallatro.order.module.order.provider.OrderStatusTypeDbAdapter;
import com.jallatro.order.module.order.provider.OrderSubmitInfoDbAdapterV2;
import com.jallatro.order.module.order.provider.OrderTrackInfoDbAdapterV2;
import com.jallatro.order.module.order.provider.OtherServiceEntryInfoDbAdapter;
import com.jallatro.order.module.order.provider.UploadDbAdapter;
import com.jallatro.order.module.order.util.OrderOperUtil;
import com.jallatro.order.module.patrol.model.PatrolInspectCriteriaInfo;
import com.jallatro.order.module.patrol.model.PatrolRouteDetailInfo;
import com.jallatro.order.module.patrol.model.PatrolSpotItem;
import com.jallatro.order.module.patrol.provider.PatrolDbAdapter;
import com.jallatro.order.module.patrol.service.TimingTaskService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderProcessorV2 extends BaseProcessor{
	
	/** 工单已被处理 **/
	static public int ORDER_BE_DEALED_CODE = 10004;

	/**
	 * Looks up the shared processor through BaseProcessor.getInstance with this class and casts
	 * the result back. The cast holds because the class passed in is this one.
	 */
	public static OrderProcessorV2 getInstance() {
		return (OrderProcessorV2) getInstance(OrderProcessorV2.class);
	}
	
	/**
	 * The action ids tested in processBusiness are constants of OrderRequestSetting, the class
	 * bound here.
	 */
	@Override
	protected Class<? extends RequestSetting> bindRequestSetting() {
		return OrderRequestSetting.class;
	}

	/**
	 * A single if/else chain on request.getActionId(), so the first matching id wins and an id
	 * that matches nothing leaves the response untouched. Some handlers serve two ids: the two
	 * status-list ids both go to handleQueryStatusList, accept and transfer both go to
	 * handleOrder, and the two service-form ids both go to handleQueryServiceFormList. Handlers
	 * for network ids do nothing unless the response already carries result code 0.
	 */
	@Override
	protected void processBusiness(IRequest request, IResponse response) {
		if (request.getActionId() == OrderRequestSetting.QUERY_PENDING_ORDER_DB) {//查询待处理工单(本地数据库)
			queryPendingOrderDb(request, response);
		} else if (request.getActionId() == OrderRequestSetting.QUERY_PENDING_TYPE_DB) {//查询筛选类型(本地数据库)
			queryPendingTypeDb(request, response);
		} else if (request.getActionId() == OrderRequestSetting.UPDATE_ORDER_CACHESTATUS_DB) {//更新缓存状态(本地数据库)
			updateOrderCacheStatusDb(request, response);
		} else if (request.getActionId() == OrderRequestSetting.QUERY_SERVICE_LIST_DB) {//查询模板列表(本地数据库)
			queryServiceListDb(request, response);
		} else if (request.getActionId() == OrderRequestSetting.QUERY_SERV_FORMLIST_DB) {//查询需要填写的表单(本地数据库)
			queryServFormListDb(request, response);
		} else if (request.getActionId() == OrderRequestSetting.SAVE_USER_DATA_FOR_INPUT) {//保存用户录入表单数据
			saveUserDataForInput(request, response);
		} else if (request.getActionId() == OrderRequestSetting.QUERY_TRACK_LIST_DB) {//查询工单轨迹(本地数据库)
			handleQueryTrackListDB(request, response);
		} else if (request.getActionId() == OrderRequestSetting.UPDATE_ORDER_REDPOINT_DB) {//更新工单红点(本地数据库)
			handleUpdateOrderRedPointDb(request, response);
		} else if (request.getActionId() == OrderRequestSetting.ORDER_BASE_INFO_DB) {//查询工单基本信息(本地数据库)
			handleOrderBaseInfoDb(request, response);
		} else if (request.getActionId() == OrderRequestSetting.QUERY_ORDER_DETAIL_DB) {//查询工单提交信息(本地数据库)
			handleQueryOrderDetailDb(request, response);
		} else if (request.getActionId() == OrderRequestSetting.QUERY_ACTION_LIST_DB) {//查询操作列表(本地数据库)
			handleQueryActionListDb(request, response);
		} else if (request.getActionId() == OrderRequestSetting.QUERY_ACTION_FORM_DB) {//查询操作表单(本地数据库)
			handleQueryActionFormDb(request, response);
		} else if (request.getActionId() == OrderRequestSetting.SAVE_USER_DATA_FOR_HANDLE) {//保存用户处理工单数据
			saveUserDataForHandle(request, response);
		} else if (request.getActionId() == OrderRequestSetting.HANDLE_TEMPLATE_JSON_DATA) {//处理模板JSON数据
			handleTemplateJsonData(request, response);
		} else if (request.getActionId() == OrderRequestSetting.OTHER_SERVICE_FORM_DB) {//查询其他业务表单(本地数据库)(巡检,设备)
			handleOtherServiceFormDb(request, response);
		} else if (request.getActionId() == OrderRequestSetting.SAVE_USERDATA_FOR_OTHER_SERVICE) {//保存用户录入其他业务表单
			handleSaveUserDataForOther(request, response);
		} else if (request.getActionId() == OrderRequestSetting.QUERY_PAY_DETAIL_LIST_DB) {//查询费用列表(本地数据库)
			handlePayDetailListDB(request, response);
		} else if (request.getActionId() == OrderRequestSetting.HANDLE_FEE_FROM_TRACK) {//查询费用列表(轨迹)
			handleFeeFromTrack(request, response);
		} else if (request.getActionId() == OrderRequestSetting.QUERY_PENDING_ORDER) {//查询待处理工单(多条)
			handlePendingOrder(request, response);
		} else if (request.getActionId() == OrderRequestSetting.QUERY_PENDING_ONE_ORDER) {//查询待处理工单(单条)
			handlePendingOneOrder(request, response);
		} else if (request.getActionId() == OrderRequestSetting.QUERY_ALL_ORDER_LIST) {//查询历史工单
			handleQueryAllOrderList(request, response);
		} else if (request.getActionId() == OrderRequestSetting.NOTIFY_ORDER_LIST) {//查询通知工单
			handleNotifyOrderList(request, response);
		} else if (request.getActionId() == OrderRequestSetting.QUERY_HANDLE_ORDER_LIST) {//查询我的处理工单
			handleQueryHandleOrderList(request, response);
		} else if (request.getActionId() == OrderRequestSetting.QUERY_ORDER_TYPE_LIST) {//查询工单类型(业务类型)列表
			handleQueryOrderTypeList(request, response);
		} else if (request.getActionId() == OrderRequestSetting.QUERY_SEARCH_ORDER_STATUS_LIST) {//查询可搜索的工单状态列表
			handleQueryStatusList(request, response);
		} else if (request.getActionId() == OrderRequestSetting.QUERY_HANDLE_ORDER_STATUS_LIST) {//查询我的已处理工单的工单状态列表
			handleQueryStatusList(request, response);
		} else if (request.getActionId() == OrderRequestSetting.GET_HOUSE_LIST) {//获取房屋列表
			handleGetHouseList(request, response);
		} else if (request.getActionId() == OrderRequestSetting.QUERY_ORDER_BASE_INFO) {//查询工单基本信息
			handleOrderBaseInfo(request, response);
		} else if (request.getActionId() == OrderRequestSetting.QUERY_ORDER_DETAIL) {//查询工单详情
			handleQueryOrderDetail(request, response);
		} else if (request.getActionId() == OrderRequestSetting.QUERY_TRACK_LIST) {//查询轨迹列表
			handleQueryTrackList(request, response);
		} else if (request.getActionId() == OrderRequestSetting.QUERY_ACTION_FORMS) {//查询工单操作表单
			handleQueryActionForms(request, response);
		} else if (request.getActionId() == OrderRequestSetting.HANDLE_ORDER
				|| request.getActionId() == OrderRequestSetting.TRANSFER_ORDER) {//工单受理或转单
			handleOrder(request, response);
		} else if (request.getActionId() == OrderRequestSetting.QUERY_SERVICE_LIST) {//查询服务列表
			handleQueryServiceList(request, response);
		} else if (request.getActionId() == OrderRequestSetting.QUERY_SERV_FORMLIST
				|| request.getActionId() == OrderRequestSetting.QUERY_SERV_FORMLIST_BY_DIFID) {//查询服务表单列表
			handleQueryServiceFormList(request, response);
		} else if (request.getActionId() == OrderRequestSetting.SUBMIT_ORDER) {//工单提交
			handleSubmitOrder(request, response);
		} else if (request.getActionId() == OrderRequestSetting.BATCH_GET_ACTION_FORMS) {//批量查询工单操作表单
			handleBatchGetActionForms(request, response);
		} else if (request.getActionId() == OrderRequestSetting.BATCH_GET_ORDER_BASE_INFO) {//批量查询工单基本信息
			handleBatchGetOrderBaseInfo(request, response);
		} else if (request.getActionId() == OrderRequestSetting.BATCH_GET_ORDER_DETAIL) {//批量查询工单详情
			handleBatchGetOrderDetail(request, response);
		} else if (request.getActionId() == OrderRequestSetting.BATCH_GET_TRACK_LIST) {//批量查询轨迹列表
			handleBatchGetTrackList(request, response);
		} else if (request.getActionId() == OrderRequestSetting.AGENT_QUERY_SERVICE_LIST) {//代办人查询服务列表
			handleAgentQueryServiceList(request, response);
		} else if (request.getActionId() == OrderRequestSetting.AGENT_QUERY_SERV_FORMLIST) {//代办人查询服务表单列表
			handleAgentQueryServiceFormList(request, response);
		} else if (request.getActionId() == OrderRequestSetting.QUERY_DICT_LIST) {//查询数据字典列表
			handleQueryDictList(request, response);
		} else if (request.getActionId() == OrderRequestSetting.TEAMWORK_HANDLE_FINISH) {//协办提交
			handleTeamWorkHandleFinish(request,response);
		} else if (request.getActionId() == OrderRequestSetting.QUERY_DEVICE_REPORT_TEMPLATE) {
			handleQueryDeviceReportTemplate(request,response);
		} else if (request.getActionId() == OrderRequestSetting.GET_BESPEAK_OPTION) {
			handleGetBespeakOption(request,response);
		} else if (request.getActionId() == OrderRequestSetting.SWITCH_BUSI_TYPE) {
			handleSwitchBusiType(request, response);
		} else if (request.getActionId() == OrderRequestSetting.QUERY_PAID_SERVICE_LIST) {
			handleQueryPaidServiceList(request, response);
		} else if (request.getActionId() == OrderRequestSetting.QUERY_MATERIEL_LIST) {
			handleQueryMaterielList(request, response);
		} else if (request.getActionId() == OrderRequestSetting.QUERY_PAY_DETAIL_LIST) {
			handleQueryPayDetailList(request, response);
		} else if (request.getActionId() == OrderRequestSetting.QUERY_PAY_METHOD_LIST) {
			handleQueryPayMethodList(request, response);
		} else if (request.getActionId() == OrderRequestSetting.QUERY_ORDER_PAY_STATUS) {
			handleQueryOrderPayStatus(request, response);
		} else if (request.getActionId() == OrderRequestSetting.CREATE_PAY_QRCODE) {
			handleCreatePayQrcode(request, response);
		} else if (request.getActionId() == OrderRequestSetting.QUERY_AREA_LIST) {
			handleQueryAreaList(request, response);
		} else if (request.getActionId() == OrderRequestSetting.QUERY_SCORE_LIST) {
			handleScoreServiceList(request, response);
		} else if (request.getActionId() == OrderRequestSetting.QUERY_USER_SCORE_ORDER_LIST) {
			handleUserScoreOrderList(request,response);
		} else if (request.getActionId() == OrderRequestSetting.QUERY_USER_SCORE_ORDER_DETAIL) {
			handleUserScoreOrderDetail(request,response);
		} else if (request.getActionId() == OrderRequestSetting.QUERY_USER_SCORE_ORDER_TOTAL) {
			handleUserScoreOrderTotal(request,response);
		} else if (request.getActionId() == OrderRequestSetting.QUERY_ALL_ORGAN_INFO_BY_ORGANID) {
			handleAllOrganInfoByOrganId(request,response);
		} else if (request.getActionId() == OrderRequestSetting.QUERY_ORGAN_POSTS) {
			handleOragnPosts(request,response);
		} else if (request.getActionId() == OrderRequestSetting.QUERY_HANG_TRACK_INFO) {
			handleHangTrackInfo(request,response);
		} else if (request.getActionId() == OrderRequestSetting.QUERY_PENDING_ORDER_STATUS) {//查询工单状态列表(网络)
			queryPendingOrderStataus(request,response);
		} else if (request.getActionId() == OrderRequestSetting.QUERY_PENDING_ORDER_STATUS_DB) {//查询工单状态列表(本地数据库)
			queryPendingOrderStatusDb(request,response);
		} else if (request.getActionId() == OrderRequestSetting.QUERY_PENDING_ORDER_TYPE_DB) {//查询工单类型列表(本地数据库)
			queryPendingOrderTypeDb(request,response);
		} else if (request.getActionId() == OrderRequestSetting.QUERY_PENDING_ORDER_BY_FILTER_DB) {//根据筛选查询工单列表(本地数据库)
			queryPendingOrderByFilterBb(request,response);
		}
	}
	
	/**
	 * Result code is 0 even when the map is null; in that case no result data is set. "type"
	 * carries the order status code and "typeId" the template code, and both are passed to the
	 * backlog query unchanged, null included.
	 */
	private void queryPendingOrderDb(IRequest request, IResponse response){
		response.setResultCode(0);
		Map<String, String> map = (Map<String, String>)request.getRequestData();
		if(map != null){
			String orderStatusCode = map.get("type");
			String templateCode = map.get("typeId");
			List<OrderInfoV2> list = OrderBackLogDbAdapterV2.getInstance().query(orderStatusCode, templateCode);
			response.setResultData(list);
		}
	}
	
	private void queryPendingTypeDb(IRequest request, IResponse response){
		response.setResultCode(0);
		// The screening lists are fetched once per key in this array and returned as a map from
		// key to list, for example {1: list for 1, 2: list for 2}. To return another key, add it
		// here.
		int[] arr = {1,2};
		Map<Integer,List<OrderSreeningEntity>> map = new HashMap<Integer, List<OrderSreeningEntity>>();
		for (int i = 0; i < arr.length; i++) {
			List<OrderSreeningEntity> list = OrderBackLogDbAdapterV2.getInstance().queryOrderTypeList(arr[i]);
			map.put(arr[i], list);
		}
		response.setResultData(map);
	}
	
	private void updateOrderCacheStatusDb(IRequest request, IResponse response){
		// Starts at -1 so that both the early return on null data and a false update report
		// failure. Only a true return from updateOrderCacheStatus switches the code to 0.
		response.setResultCode(-1);
		if(request.getRequestData() == null){
			return;
		}
		Map<String, String> map = (Map<String, String>) request.getRequestData();
		// Defaults to empty strings. serviceOrderIds is handed to the adapter as one string, in
		// whatever joined form the caller built.
		String serviceOrderIds = "";
		String cache = "";
		if(map != null){
			serviceOrderIds = map.get("serviceOrderIds");
			cache = map.get("cache");
		}
		if(OrderBackLogDbAdapterV2.getInstance().updateOrderCacheStatus(serviceOrderIds, cache)){
			response.setResultCode(0);
		}
	}
	
	/**
	 * Rebuilds ServiceTemplateInfoV2 objects from the per-template JSON that
	 * handleQueryServiceList stored when the organ matched the user's job community. The field
	 * mapping matches commonHandleServiceList, except that hasChoosedBusiType is never set here.
	 */
	private void queryServiceListDb(IRequest request, IResponse response){
		response.setResultCode(0);
		List<WarpServiceTemplateInfoV2> wstv2s = OrderServiceTemplateDbAdapterV2.getInstance().queryAll();
		if(wstv2s != null && wstv2s.size() > 0){
			List<ServiceTemplateInfoV2> records = new ArrayList<ServiceTemplateInfoV2>();
			// One bad JSON row throws out of the loop. No result data is set, yet the code stays
			// 0, so callers see success with a null result.
			try {
				JSONObject jo;
				ServiceSubTemplateInfoV2 ssti2;
				for (WarpServiceTemplateInfoV2 wsti2 : wstv2s) {
					jo = new JSONObject(wsti2.serviceTemplateListJsonInfo);
					ServiceTemplateInfoV2 sti2 = new ServiceTemplateInfoV2();

					sti2.templateInstId = jo.optString("templateInstId");
					sti2.templateDifId = jo.optString("templateDifId");
					sti2.aliasName = jo.optString("aliasName");
					sti2.aliasIcon = jo.optString("aliasIcon");
					sti2.templateId = jo.optString("templateId");
					sti2.templateName = jo.optString("templateName");
					sti2.isBespeak = jo.optInt("isBespeak");
					sti2.categoryId = jo.optInt("categoryId");
					
					// busiType entries that are not objects are skipped. subTemplateInfoV2s stays
					// unset when the array is missing or empty.
					JSONArray busiType = jo.optJSONArray("busiType");
					if(busiType != null && busiType.length() > 0){

						sti2.subTemplateInfoV2s = new ArrayList<ServiceSubTemplateInfoV2>();
						
						for (int i = 0; i < busiType.length(); i++) {

							JSONObject j = busiType.optJSONObject(i);
							if (j != null) {
								ssti2 = new ServiceSubTemplateInfoV2();
								ssti2.busiName = j.optString("busiName");
								ssti2.busiCode = j.optString("busiCode");
								ssti2.busiTypeId = j.optString("busiTypeId");
								sti2.subTemplateInfoV2s.add(ssti2);
							}
							
						}
						
					}
					
					records.add(sti2);
					
				}
				response.setResultData(records);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Two cache rows are involved. The row keyed by templateInstId holds the form definition
	 * (templateDetailJson) written by handleQueryServiceFormList. A row keyed
	 * "templateInstId-instId" holds the values saved by saveUserDataForInput. The result map may
	 * hold "busiTypeId", "bespeakDate", "bespeakTimes" and "formList".
	 */
	private void queryServFormListDb(IRequest request, IResponse response){
		response.setResultCode(0);
		if(request.getRequestData() != null){
			HashMap<String, String> map = (HashMap<String, String>) request.getRequestData();
			String templateInstId = map.get("templateInstId");
			if(!TextUtils.isEmpty(templateInstId)){
				WarpOrderEntryInfoV2 entryInfoV2 = OrderEntryInfoDbAdapterV2.getInstance().queryOneByTemplateInstId(templateInstId);
				if(entryInfoV2 != null && !TextUtils.isEmpty(entryInfoV2.templateDetailJson)){
					//判断是否有适合自己的数据缓存记录
					String instId = map.get("instId");
					if(!TextUtils.isEmpty(instId)){
						// Example: templateInstId "T1" and instId "7" look up "T1-7". If that row
						// exists, its entry values and bespeak choices replace the base row's in
						// memory only; nothing is written back.
						templateInstId = templateInstId + "-" + instId;
						WarpOrderEntryInfoV2 entryInfoV2New = OrderEntryInfoDbAdapterV2.getInstance().queryOneByTemplateInstId(templateInstId);
						if(entryInfoV2New != null){
							entryInfoV2.templateEntryValueJson = entryInfoV2New.templateEntryValueJson;
							entryInfoV2.selectedBusiTypeId = entryInfoV2New.selectedBusiTypeId;
							entryInfoV2.selectedDate = entryInfoV2New.selectedDate;
							entryInfoV2.selectedTimes = entryInfoV2New.selectedTimes;
						}
					}
					 
					Map<String, Object> mapRt = new HashMap<String, Object>();
					// busiTypeId is only put when non-empty, so a missing key means no earlier
					// choice.
					if(!TextUtils.isEmpty(entryInfoV2.selectedBusiTypeId)){
						mapRt.put("busiTypeId", entryInfoV2.selectedBusiTypeId);
					}
					
					// start is declared outside the date check because the time-slot check below
					// adds the slot's endTime to it.
					long start = 0;
					if(!TextUtils.isEmpty(entryInfoV2.selectedDate)){
						long now = TimeUtil.getCurrentTimeStamps();
						start = TimeUtil.strToTimestamps(entryInfoV2.selectedDate);
						// A saved date earlier than now is dropped. Because the slot check below
						// requires "bespeakDate" in the map, the saved time slot is then dropped
						// as well.
						if(start >= now){                  //去掉过期的时间
							mapRt.put("bespeakDate", entryInfoV2.selectedDate);
						}
						
					}
					
					// selectedTimes is parsed as a JSON object with startTime, endTime, code and
					// name. The slot is kept only while the current time is at most start +
					// endTime. Example: start 1000 and endTime 500 keep it while now is 1500 or
					// less. A parse failure is caught and only drops the slot.
					if(!TextUtils.isEmpty(entryInfoV2.selectedTimes) && mapRt.containsKey("bespeakDate")){
						try {
							ReservePeriodInfo reservePeriodInfo = new ReservePeriodInfo();
							JSONObject json = new JSONObject(entryInfoV2.selectedTimes);
							reservePeriodInfo.startTime = json.optLong("startTime");
							reservePeriodInfo.endTime = json.optLong("endTime");
							long end = start + reservePeriodInfo.endTime ;
							if(System.currentTimeMillis() <= end){
								reservePeriodInfo.code = json.optString("code");
								reservePeriodInfo.name = json.optString("name");
								mapRt.put("bespeakTimes", reservePeriodInfo);	
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						
					}
					
					try {
						// The saved values array is passed as null when nothing was saved, so
						// parsedViewJson gets the bare template.
						ArrayList<TemplateViewInfo> list = AnalyzeTemplateUtil.parsedViewJson(new JSONArray(entryInfoV2.templateDetailJson),
								TextUtils.isEmpty(entryInfoV2.templateEntryValueJson) ? null : new JSONArray(entryInfoV2.templateEntryValueJson));
						// Equipment prefill only runs when the caller passes "equipment". An
						// "equipment" widget gets the passed id unless its merged value already
						// has a non-empty id, so saved input wins. Text widgets whose attrCode is
						// "equipmentName" or "equipmentPositon" are always overwritten with the
						// passed name and position.
						if(map.containsKey("equipment") && list != null){
							String value = map.get("equipment");
							String value1 = map.get("equipmentName");
							String value2 = map.get("equipmentPositon");
							AttrValueA attrValue = null;
							for (TemplateViewInfo templateViewInfo : list) {
								if("equipment".equals(templateViewInfo.widgetType)){
									// The cast assumes every equipment widget value is an
									// AttrValueA.
									if(templateViewInfo.attrValue != null && !TextUtils.isEmpty(((AttrValueA)templateViewInfo.attrValue).id)){
										continue;
									}else{
										attrValue = new AttrValueA(value);
										templateViewInfo.attrValue = attrValue;
									}
								}else if("text".equals(templateViewInfo.widgetType) && !TextUtils.isEmpty(templateViewInfo.attrCode)){
									if("equipmentName".equals(templateViewInfo.attrCode)){
										attrValue = new AttrValueA(value1);
										templateViewInfo.attrValue = attrValue;
									}else if("equipmentPositon".equals(templateViewInfo.attrCode)){
										attrValue = new AttrValueA(value2);
										templateViewInfo.attrValue = attrValue;
									}
								}	
							}
						}
						mapRt.put("formList", list);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
					// The map is returned even when template parsing failed; it then simply lacks
					// "formList".
					response.setResultData(mapRt);
				}
			}
			
		}
	}
	
	/**
	 * Serializes the form values and bespeak choices into an entry row. The row's key is
	 * templateInstId, or "templateInstId-instId" when instId is given, which is the same key
	 * queryServFormListDb reads. Serialization runs before the templateInstId check, and an empty
	 * id returns without saving.
	 */
	private void saveUserDataForInput(IRequest request, IResponse response){
		response.setResultCode(0);
		if(request.getRequestData() != null){
			Map<String,Object> map = (Map<String, Object>)request.getRequestData();
			String templateInstId = (String) map.get("templateInstId");
			String busiTypeId = (String) map.get("busiTypeId");
			String bespeakDate = (String) map.get("bespeakDate");
			String bespeakTimes = (String) map.get("bespeakTimesCode");
			String instId = (String) map.get("instId");
			List<TemplateViewInfo> list = (List<TemplateViewInfo>)map.get("formList");
			JSONArray ja = AnalyzeTemplateUtil.handleUserInputDataForJson(list);
			if(TextUtils.isEmpty(templateInstId)){
				return;
			}
			WarpOrderEntryInfoV2 entryInfoV2 = new WarpOrderEntryInfoV2();
			if(TextUtils.isEmpty(instId)){
				entryInfoV2.templateInstId = templateInstId;
			}else{
				entryInfoV2.templateInstId = templateInstId + "-" + instId;
			}
			entryInfoV2.selectedBusiTypeId = busiTypeId;
			// A null JSON result is stored as an empty string. queryServFormListDb reads an empty
			// string as "no saved values" and passes null to the parser.
			entryInfoV2.templateEntryValueJson = ja == null ? "" : ja.toString();
			entryInfoV2.selectedDate = bespeakDate;
			entryInfoV2.selectedTimes = bespeakTimes;
			// The existence check picks update or insert, so repeated saves for the same key go
			// through the update path.
			if(OrderEntryInfoDbAdapterV2.getInstance().isExistByInstid(entryInfoV2.templateInstId)){
				OrderEntryInfoDbAdapterV2.getInstance().updateTemplateDetailByInstid(entryInfoV2);
			}else{
				OrderEntryInfoDbAdapterV2.getInstance().insert(entryInfoV2);
			}
		}
	}
	
	/**
	 * Turns the cached track JSON into a flat timeline list. Each surviving track node becomes a
	 * "track" row, followed by one "task" row per task. hasLine is 0 on every task row except the
	 * last of its group, which gets 1. A group with no tasks gets 1. The very last row of the list
	 * is then forced to 0.
	 */
	private void handleQueryTrackListDB(IRequest request, IResponse response){
		response.setResultCode(0);
		String orderId = (String) request.getRequestData();
		WarpOrderTrackInfoV2 warpOrderTrackInfoV2 = OrderTrackInfoDbAdapterV2.getInstance().queryOne(orderId);
		if(warpOrderTrackInfoV2 != null && !TextUtils.isEmpty(warpOrderTrackInfoV2.orderTrackInfo)){
			// The formatters are created per call and kept local, because SimpleDateFormat
			// instances are not safe to share between threads.
			SimpleDateFormat mFormat = new SimpleDateFormat("HH:mm");
			SimpleDateFormat mFormatTrackTimeDays = new SimpleDateFormat("MM-dd");
			SimpleDateFormat mFormatTrackTime = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			try {
				JSONArray jsonArray = new JSONArray(warpOrderTrackInfoV2.orderTrackInfo);
				List<OrderTrackInfoNew> recordInfos = new ArrayList<OrderTrackInfoNew>();
				
				if(jsonArray.length() > 0){
					for (int i = 0; i < jsonArray.length(); i++) {
						// This drops recall nodes made by user type "2" with status "1", as the
						// comment below says. Null results from fromJson are skipped, and all
						// other nodes are kept in order.
						OrderTrackInfoNew orderTrackInfo = OrderTrackInfoNew.fromJson(jsonArray.optJSONObject(i));
						if(orderTrackInfo == null){
							continue;
						}
						//撤销节点（trackStatus为1，opUserType为2）不显示
						if(orderTrackInfo != null && "NODE_DS_RECALL".equals(orderTrackInfo.trackCode) && "1".equals(orderTrackInfo.trackStatus)
								&& "2".equals(orderTrackInfo.opUserType) ){
							continue;
						}
						recordInfos.add(orderTrackInfo);
					}
				}
				
				List<Track> trackList = new ArrayList<Track>();
				Track trackNode = null;
				for (int i = 0; i < recordInfos.size(); i++) {
					
					OrderTrackInfoNew orderTrackInfo = recordInfos.get(i);
					
					// createDate and handleDate are epoch-millisecond strings: Long.valueOf turns
					// them into a Date, which is formatted as "MM-dd" and "HH:mm" in the device's
					// default time zone.
					Track groupTrack = new Track();
					groupTrack.trackGroupType = "track";
					groupTrack.trackType = orderTrackInfo.trackCode;
					groupTrack.trackTypeName = orderTrackInfo.trackName;
					groupTrack.trackTime = orderTrackInfo.createDate;
					if(!TextUtils.isEmpty(orderTrackInfo.createDate)){
						groupTrack.trackTimeDays = mFormatTrackTimeDays.format(new Date(Long.valueOf(orderTrackInfo.createDate)));
						groupTrack.trackTimeMinutes = mFormat.format(new Date(Long.valueOf(orderTrackInfo.createDate)));
					}
					groupTrack.trackInfoNew = orderTrackInfo;
					trackList.add(groupTrack);
					
					// Only the detail field matching the task code is copied, so for example a
					// supervise task carries supinfo and nothing else.
					if(orderTrackInfo.tasks.size() > 0){
						for (int j = 0; j < orderTrackInfo.tasks.size(); j++) {
							trackNode = new Track();
							trackNode.trackGroupType = "task";
							
							trackNode.trackType = orderTrackInfo.tasks.get(j).taskCode;
							trackNode.trackTypeName = orderTrackInfo.tasks.get(j).taskName;
							trackNode.trackTime = orderTrackInfo.tasks.get(j).handleDate;
							if(!TextUtils.isEmpty(orderTrackInfo.tasks.get(j).handleDate)){
								trackNode.trackTimeDays = mFormatTrackTimeDays.format(new Date(Long.valueOf(orderTrackInfo.tasks.get(j).handleDate)));
								trackNode.trackTimeMinutes = mFormat.format(new Date(Long.valueOf(orderTrackInfo.tasks.get(j).handleDate)));
							}
							
							if("ACTION_SUP".equals(orderTrackInfo.tasks.get(j).taskCode)){
								trackNode.supinfo = orderTrackInfo.tasks.get(j).supinfo;
							}else if("ACTION_FORWARD".equals(orderTrackInfo.tasks.get(j).taskCode)){
								trackNode.rotateinfo = orderTrackInfo.tasks.get(j).rotateinfo;
							}else if("ACTION_HANG".equals(orderTrackInfo.tasks.get(j).taskCode)){
								trackNode.hanginfo = orderTrackInfo.tasks.get(j).hanginfo;
								// Hang times are rewritten in place from epoch-millisecond strings
								// to "yyyy-MM-dd HH:mm". This is safe to do per call because the
								// track objects are parsed fresh from the cached JSON each time.
								if(trackNode.hanginfo != null){
									if(!TextUtils.isEmpty(trackNode.hanginfo.factRelieveHang)){
										trackNode.hanginfo.factRelieveHang = mFormatTrackTime.format(new Date(Long.valueOf(trackNode.hanginfo.factRelieveHang)));
									}
									if(!TextUtils.isEmpty(trackNode.hanginfo.planrelievetime)){
										trackNode.hanginfo.planrelievetime = mFormatTrackTime.format(new Date(Long.valueOf(trackNode.hanginfo.planrelievetime)));
									}
									if(!TextUtils.isEmpty(trackNode.hanginfo.hangtime)){
										trackNode.hanginfo.hangtime = mFormatTrackTime.format(new Date(Long.valueOf(trackNode.hanginfo.hangtime)));
									}
									if(!TextUtils.isEmpty(trackNode.hanginfo.hangCheckDate)){
										trackNode.hanginfo.hangCheckDate = mFormatTrackTime.format(new Date(Long.valueOf(trackNode.hanginfo.hangCheckDate)));
									}
								}
							}else if("ACTION_FORCE_CLOSE".equals(orderTrackInfo.tasks.get(j).taskCode)){
								trackNode.closeinfo = orderTrackInfo.tasks.get(j).closeinfo;
							}else if("ACTION_COMMENT".equals(orderTrackInfo.tasks.get(j).taskCode)){
								trackNode.comment = orderTrackInfo.tasks.get(j).comment;
							}else if("ACTION_URGENT".equals(orderTrackInfo.tasks.get(j).taskCode)){
								trackNode.urgentinfo = orderTrackInfo.tasks.get(j).urgentinfo;
							}else if("ACTION_NOTIFY".equals(orderTrackInfo.tasks.get(j).taskCode)
									|| "ACTION_NOTIFY_OLD".equals(orderTrackInfo.tasks.get(j).taskCode)){
								trackNode.notifyMsgInfo = orderTrackInfo.tasks.get(j).notifyMsgInfo;
								if(trackNode.notifyMsgInfo == null){
									//没有通知消息则不显示此项；若是最后一项，则由前一项收尾
									if (j == orderTrackInfo.tasks.size()-1 && trackList.size() > 0) {
										Track track = trackList.get(trackList.size()-1);
										track.hasLine = 1; 
									}
									continue;
								}
							}
							
							// Example: a group with three visible tasks produces task rows with
							// hasLine 0, 0, 1.
							if (j == orderTrackInfo.tasks.size() - 1) {
								trackNode.hasLine = 1;
							}else{
								trackNode.hasLine = 0;
							}
							
							trackList.add(trackNode);
						}
					}else{
						// A track with no tasks marks its own group row, because no task row
						// follows it.
						groupTrack.hasLine = 1;
					}
					
				} 
				// Whatever the last row got above is overridden here. Example: a final track
				// without tasks first gets 1, then ends with 0.
				if(!trackList.isEmpty()){
					trackList.get(trackList.size()-1).hasLine = 0;
				}
				
				response.setResultData(trackList);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Only acts when the order exists and still has its red point. It clears the flag, saves it,
	 * and then sends a "pending_order_local" notice carrying the order id. An order already
	 * cleared or not found sends no notice.
	 */
	private void handleUpdateOrderRedPointDb(IRequest request, IResponse response){
		response.setResultCode(0);
		String orderId = (String) request.getRequestData();
		if(!TextUtils.isEmpty(orderId)){
			OrderInfoV2 orderInfo = OrderBackLogDbAdapterV2.getInstance().queryOne(orderId);
			if(orderInfo != null && orderInfo.hasRedPoint){
				orderInfo.hasRedPoint = false;
				OrderBackLogDbAdapterV2.getInstance().updateRedPoint(orderInfo);
				NotiyUiInfo info = new NotiyUiInfo("pending_order_local");
				info.serviceId  = orderId;
				RedDotManager.notifyNewNoticeForOrder(info);
			}
		}
	}
	
	/**
	 * Reads the row stored by handleOrderBaseInfo or handleBatchGetOrderBaseInfo. Besides building
	 * the result, it writes order id, community, business type and track id into
	 * CommonPreferences, so those preferences always hold the values of the last order read here.
	 */
	private void handleOrderBaseInfoDb(IRequest request, IResponse response){
		response.setResultCode(0);
		String orderId = (String) request.getRequestData();
		if(!TextUtils.isEmpty(orderId)){
			WarpOrderBaseInfoV2 baseInfo = OrderBaseInfoDbAdapterV2.getInstance().queryOne(orderId);
			if(baseInfo != null){
				OrderBaseInfoV2 orderBaseInfo = new OrderBaseInfoV2();
				orderBaseInfo.serviceOrderId = baseInfo.orderId;
				orderBaseInfo.organId = baseInfo.organId;
				orderBaseInfo.categoryId = baseInfo.categoryId;
				orderBaseInfo.templateType = baseInfo.orderTemplateType;
				orderBaseInfo.busiTypeCode = baseInfo.orderBusiType;
				orderBaseInfo.trackId = baseInfo.orderTrackId;
				CommonPreferences.getInstance().setOrderId(orderBaseInfo.serviceOrderId);
				CommonPreferences.getInstance().setOrderCommunityId(orderBaseInfo.organId);
				CommonPreferences.getInstance().setOrderBusiType(orderBaseInfo.busiTypeCode);
				CommonPreferences.getInstance().setOrderTrackId(orderBaseInfo.trackId);
				
				// The broad catch means a malformed orderBaseInfo string still returns the object
				// with the column fields set above; only the JSON-derived fields keep their
				// defaults.
				try {
					JSONObject jsonObject = new JSONObject(baseInfo.orderBaseInfo);
					orderBaseInfo.resultCodeName = jsonObject.optString("resultCodeName");
					orderBaseInfo.busiTypeName = jsonObject.optString("busiTypeName");
					orderBaseInfo.urgentLevel = jsonObject.optInt("urgentLevel");
					orderBaseInfo.supflag = jsonObject.optInt("supflag");
					orderBaseInfo.suptype = jsonObject.optString("suptype");
					orderBaseInfo.houseInfo = jsonObject.optString("houseInfo");
					orderBaseInfo.houseId = jsonObject.optString("houseId");
					orderBaseInfo.organName = jsonObject.optString("organName");
					orderBaseInfo.transportTypeId = jsonObject.optInt("transportTypeId");
					orderBaseInfo.contactName = jsonObject.optString("contactName");
					orderBaseInfo.contactTel = jsonObject.optString("contactTel");
					orderBaseInfo.resultCode = jsonObject.optString("resultCode");
					orderBaseInfo.templateInstName = jsonObject.optString("templateInstName");
					// createDate is read as epoch milliseconds and turned into display text by
					// TimeUtil before it is stored on the object.
					orderBaseInfo.createDate = TimeUtil.formatTimeNoYearNoSecond(jsonObject.optLong("createDate"));
					orderBaseInfo.companyName = jsonObject.optString("companyName");
					orderBaseInfo.hangStatus = jsonObject.optInt("hangStatus");
					orderBaseInfo.dealClass = jsonObject.optInt("dealClass");
					orderBaseInfo.overTimeConf = jsonObject.optString("overTimeConf");
					orderBaseInfo.trackBeginTime = jsonObject.optLong("trackBeginTime");
					orderBaseInfo.hangConsumeTime = jsonObject.optInt("hangConsumeTime");
					orderBaseInfo.scoreFlag = jsonObject.optInt("scoreFlag");
					orderBaseInfo.noteName = jsonObject.optString("noteName");
					orderBaseInfo.hangTrackFlag = jsonObject.optInt("hangTrackFlag");
					orderBaseInfo.otherSystem = jsonObject.optInt("otherSystem");
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				response.setResultData(orderBaseInfo);
			}
		}
	}
	
	/**
	 * Parses the submit info cached by handleQueryOrderDetail or handleBatchGetOrderDetail into
	 * view widgets. A missing row or bad JSON sets no result data, although the code is still 0.
	 */
	private void handleQueryOrderDetailDb(IRequest request, IResponse response){
		response.setResultCode(0);
		String orderId = (String) request.getRequestData();
		if(!TextUtils.isEmpty(orderId)){
			WarpOrderSubmitInfoV2 warpOrderSubmitInfoV2 = OrderSubmitInfoDbAdapterV2.getInstance().queryOne(orderId);
			if(warpOrderSubmitInfoV2 != null && !TextUtils.isEmpty(warpOrderSubmitInfoV2.orderSubmitInfo)){
				try {
					JSONArray orderSubmitInfo = new JSONArray(warpOrderSubmitInfoV2.orderSubmitInfo);
					List<TemplateViewInfo> dataList = AnalyzeTemplateUtil.parsedViewJson(orderSubmitInfo);
					response.setResultData(dataList);
				} catch (JSONException e) {
					e.printStackTrace();
				} 
			}
		}
	}
	
	/**
	 * Returns the action rows cached by handleQueryActionForms or handleBatchGetActionForms. An
	 * empty serviceOrderId sets no result data.
	 */
	private void handleQueryActionListDb(IRequest request, IResponse response){
		response.setResultCode(0);
		HashMap<String, String> param = (HashMap<String, String>) request.getRequestData();
		String orderId = param.get("serviceOrderId");
		if(!TextUtils.isEmpty(orderId)){
			List<WarpOrderActionFromInfoV2> records = OrderActionFromDbAdapterV2.getInstance().queryActionListByOrderId(orderId);
			response.setResultData(records);
		}
	}
	
	/**
	 * Returns the cached form for one order action, with any values saved by saveUserDataForHandle
	 * merged in. Both serviceOrderId and actionCode must be non-empty.
	 */
	private void handleQueryActionFormDb(IRequest request, IResponse response){
		response.setResultCode(0);
		if(request.getRequestData() != null){
			HashMap<String, String> mapTemp = (HashMap<String, String>) request.getRequestData();
			String serviceOrderId = mapTemp.get("serviceOrderId");
			String actionCode = mapTemp.get("actionCode");
			String scoreFlag = mapTemp.get("scoreFlag");
			if(!TextUtils.isEmpty(serviceOrderId) && !TextUtils.isEmpty(actionCode)){
				WarpOrderActionFromInfoV2 warpOrderActionFromInfo = OrderActionFromDbAdapterV2.getInstance().queryFormByAction(serviceOrderId, actionCode);
				if(warpOrderActionFromInfo != null && !TextUtils.isEmpty(warpOrderActionFromInfo.templateFromList)){
					try {
						ArrayList<TemplateViewInfo> dataList = AnalyzeTemplateUtil.parsedViewJson(new JSONArray(warpOrderActionFromInfo.templateFromList), 
								TextUtils.isEmpty(warpOrderActionFromInfo.templateEntryValue) ? null : new JSONArray(warpOrderActionFromInfo.templateEntryValue));
						// scoreFlag is only parsed when actionCode is ACTION_FORWARD, because the
						// && short-circuits, so in that case it must be a decimal string. Example:
						// "1" marks the first "handler_radio" widget's otherData true, while "0"
						// leaves every widget untouched.
						if ("ACTION_FORWARD".equals(actionCode) && Integer.valueOf(scoreFlag) > 0) {
							if (dataList != null && !dataList.isEmpty()) {
								for (TemplateViewInfo templateViewInfo : dataList) {
									if("handler_radio".equals(templateViewInfo.widgetType)){
										templateViewInfo.otherData = true;
										break;
									}
								}
							}
						}
						response.setResultData(dataList);
					} catch (JSONException e) {
						e.printStackTrace();
					} 
				}
			}
		}
	}
	
	/**
	 * Needs an order id, an action code and a non-empty form list, and silently returns without
	 * any of them. The values are written into the action row's templateEntryValue, which
	 * handleQueryActionFormDb merges back into the form and handleQueryActionForms keeps across
	 * refetches while the track id is unchanged.
	 */
	private void saveUserDataForHandle(IRequest request, IResponse response){
		response.setResultCode(0);
		if(request.getRequestData() != null){
			HashMap<String, Object> map = (HashMap<String, Object>)request.getRequestData();
			String serviceOrderId = (String) map.get("serviceOrderId");
			String actionCode = (String) map.get("actionCode");
			List<TemplateViewInfo> list = (List<TemplateViewInfo>) map.get("formList");
			if(TextUtils.isEmpty(serviceOrderId)){
				return;
			}
			if(TextUtils.isEmpty(actionCode)){
				return;
			}
			if(list == null || list.size() <= 0 ){
				return;
			}
			WarpOrderActionFromInfoV2 item = new WarpOrderActionFromInfoV2();
			item.orderId = serviceOrderId;
			item.actionCode = actionCode;
			item.templateEntryValue = AnalyzeTemplateUtil.handleUserInputDataForJson(list).toString();
			OrderActionFromDbAdapterV2.getInstance().updateUserEntryInfo(item);
		}
	}
	
	/**
	 * The request data must be a JSON array string; a parse failure sets no result data.
	 */
	private void handleTemplateJsonData(IRequest request, IResponse response){
		response.setResultCode(0);
		if(request.getRequestData() != null){
			try {
				ArrayList<TemplateViewInfo> dataList = AnalyzeTemplateUtil.parsedViewJson(new JSONArray((String)request.getRequestData()));
				response.setResultData(dataList);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Cached other-service forms are keyed by logicId plus type, as written by
	 * handleBatchGetActionForms. Patrol spots use "patrolInstId#spotInstId" and devices use
	 * equipmentDtInstId. canDeal "0" passes true as the third parser argument; any other value
	 * passes false. The fourth argument is always false.
	 */
	private void handleOtherServiceFormDb(IRequest request, IResponse response){
		response.setResultCode(0);
		if(request.getRequestData() != null){
			try {
				HashMap<String, String> map = (HashMap<String, String>) request.getRequestData();
				String type = map.get("type");
				String logicId = map.get("logicId");
				String canDeal = map.get("canDeal");
				WarpOtherServiceEntryInfo warpOtherServiceEntryInfo = OtherServiceEntryInfoDbAdapter.getInstance().queryOneByLogicId(logicId, type);
				if(warpOtherServiceEntryInfo != null && !TextUtils.isEmpty(warpOtherServiceEntryInfo.templateFromList)){
					JSONArray ja = new JSONArray(warpOtherServiceEntryInfo.templateFromList);
					ArrayList<TemplateViewInfo> list = AnalyzeTemplateUtil.parsedViewJson(ja,
							TextUtils.isEmpty(warpOtherServiceEntryInfo.templateEntryValue) ? null : new JSONArray(warpOtherServiceEntryInfo.templateEntryValue), "0".equals(canDeal), false);
					response.setResultData(list);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Saves patrol or device form input under the same logicId and type that
	 * handleOtherServiceFormDb reads. An empty list, or a null serialization, saves nothing.
	 */
	private void handleSaveUserDataForOther(IRequest request, IResponse response){
		response.setResultCode(0);
		if(request.getRequestData() != null){
			HashMap<String, Object> map = (HashMap<String, Object>) request.getRequestData();
			List<TemplateViewInfo> list = (List<TemplateViewInfo>) map.get("userData");
			if(list == null || list.size() <= 0){
				return;
			}
			WarpOtherServiceEntryInfo warpOtherServiceEntryInfo = new WarpOtherServiceEntryInfo();
			JSONArray ja = AnalyzeTemplateUtil.handleUserInputDataForJson(list);
			if(ja == null)
			{
				return ;
			}
			warpOtherServiceEntryInfo.templateEntryValue = ja.toString();
			warpOtherServiceEntryInfo.logicId = (String) map.get("logicId");
			warpOtherServiceEntryInfo.logicType = (String) map.get("type");
			OtherServiceEntryInfoDbAdapter.getInstance().updateEntryValueByLogic(warpOtherServiceEntryInfo);
		}
	}
	
	/**
	 * The request data is parsed as a JSON fee object, whatever the variable name suggests.
	 * totalFee is taken from the JSON as given, not recomputed, unlike handleFeeFromTrack.
	 */
	private void handlePayDetailListDB(IRequest request, IResponse response){
		response.setResultCode(0);
		if(request.getRequestData() != null){
			String orderId = (String) request.getRequestData();
			if(TextUtils.isEmpty(orderId)){
				return;
			}
			try {
				JSONObject jsonObject = new JSONObject(orderId);
				AttrValueM attrValueM = new AttrValueM();
				attrValueM.totalFee = jsonObject.optDouble("totalFee");
				attrValueM.isPaidService = jsonObject.optInt("isPaidService");
				JSONArray serviceItem = jsonObject.optJSONArray("serviceItem");
				if(serviceItem != null && serviceItem.length() > 0){
					attrValueM.serviceItemV2s = new ArrayList<ServiceItemV2>();
					for (int i = 0; i < serviceItem.length(); i++) {
						JSONObject json = serviceItem.optJSONObject(i);
						if(json != null){
							ServiceItemV2 serviceItemV2 = new ServiceItemV2(json);
							attrValueM.serviceItemV2s.add(serviceItemV2);
						}
					}
				}
				JSONArray partsItem = jsonObject.optJSONArray("partsItem");
				if(partsItem != null && partsItem.length() > 0){
					attrValueM.partsItemV2s = new ArrayList<MaterielItemV2>();
					for (int i = 0; i < partsItem.length(); i++) {
						JSONObject json = partsItem.optJSONObject(i);
						if(json != null){
							MaterielItemV2 materielItemV2 = new MaterielItemV2(json);
							attrValueM.partsItemV2s.add(materielItemV2);
						}
					}
				}
				//other节点：type 1 加入服务列表，type 2 加入配件列表
				JSONArray other = jsonObject.optJSONArray("other");
				if(other != null && other.length() > 0){
					for (int i = 0; i < other.length(); i++) {
                        JSONObject json = other.optJSONObject(i);
                        if(json != null){
                            int type = json.optInt("type");
                            // Extra entries are always appended after the regular items, with a
                            // count of 1 and their "msg" as the name. Example: {type:1, msg:"X",
                            // price:30} adds service "X" at price 30. The lists are created
                            // lazily, so an "other" array alone is enough to produce them.
                            if(1 == type){
                                ServiceItemV2 serviceItemV2 = new ServiceItemV2();
                                serviceItemV2.dataType = 1;
                                serviceItemV2.useCount = 1;
                                serviceItemV2.serviceName =  json.optString("msg");
                                serviceItemV2.price = json.optLong("price");
                                if(attrValueM.serviceItemV2s == null){
                                    attrValueM.serviceItemV2s = new ArrayList<ServiceItemV2>();
                                    
                                }
                                attrValueM.serviceItemV2s.add(serviceItemV2);
                            }else if(2 == type){
                                MaterielItemV2 materielItemV2 = new MaterielItemV2();
                                materielItemV2.dataType = 1;
                                materielItemV2.useCount = 1;
                                // Parts added from "other" are given type 1 as well as dataType 1.
                                materielItemV2.type = 1;
                                materielItemV2.goodsName = json.optString("msg");
                                materielItemV2.price = json.optLong("price");
                                if(attrValueM.partsItemV2s == null){
                                    attrValueM.partsItemV2s = new ArrayList<MaterielItemV2>();
                                }
                                attrValueM.partsItemV2s.add(materielItemV2);
                            }
                        }
                    }
				}
				response.setResultData(attrValueM);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Rebuilds the fee lists from a form value and recomputes totalFee from them. Every service
	 * item counts toward the total. A part counts only when its verificationType is 2 or its type
	 * resolves to 1.
	 */
	private void handleFeeFromTrack(IRequest request, IResponse response){
		response.setResultCode(0);
		if(request.getRequestData() == null){
			return;
		}
		String formlist = (String) request.getRequestData();
		if(TextUtils.isEmpty(formlist)){
			return;
		}
		try {
			JSONObject jsonObject = new JSONObject(formlist);
			AttrValueM attrValueM = new AttrValueM();
			JSONArray serviceItem = jsonObject.optJSONArray("serviceItem");
			double totalFee =0;
			if(serviceItem != null && serviceItem.length() > 0){
				attrValueM.serviceItemV2s = new ArrayList<ServiceItemV2>();
				for (int i = 0; i < serviceItem.length(); i++) {
					JSONObject json = serviceItem.optJSONObject(i);
					if(json != null){
						ServiceItemV2 serviceItemV2 = new ServiceItemV2(json);
						// When the item JSON carries the key "pirce", that value overrides the
						// price the constructor read.
						if(json.has("pirce")){
							serviceItemV2.price =  json.optLong("pirce");
						}
						if(!json.has("useCount")){
                            serviceItemV2.useCount = 1;
                        }
						// Float.equals compares bit patterns, so NaN.equals(NaN) is true and a NaN
						// count is reset to 1 here.
						if(((Float)serviceItemV2.useCount).equals(Float.NaN)){
                            serviceItemV2.useCount = 1;
						}
						if(json.has("type")){
							// type 0 gives dataType 1, any other present type gives 0, and a
							// missing type gives 0.
							serviceItemV2.dataType = json.optInt("type") == 0 ? 1 : 0 ;
						}else{
							serviceItemV2.dataType = 0;
						}
						// Example: useCount 2 and price 50 add 100 to the total through
						// NumberOperUtils.mul.
						totalFee += NumberOperUtils.mul(serviceItemV2.useCount, serviceItemV2.price);
						attrValueM.serviceItemV2s.add(serviceItemV2);
					}
				}

			}
			JSONArray partsItem = jsonObject.optJSONArray("partsItem");
			if(partsItem != null && partsItem.length() > 0){
				attrValueM.partsItemV2s = new ArrayList<MaterielItemV2>();
                for (int i = 0; i < partsItem.length(); i++) {
                    JSONObject json = partsItem.optJSONObject(i);
                    if (json != null) {

                        MaterielItemV2 materielItemV2 = new MaterielItemV2(json);
                        // Part type mapping: 2 stays type 2 with dataType 0; 0 becomes type 1 with
                        // dataType 1; any other value becomes type 1 with dataType 0. A missing
                        // type becomes type 2 with dataType 0.
                        if(json.has("type")){
                        	materielItemV2.type = json.optInt("type");
                        	if(2 == materielItemV2.type){
                        		materielItemV2.dataType = 0;
                        	}else{
                        		if(materielItemV2.type == 0){
									materielItemV2.dataType = 1;
                        		}else{
                        			materielItemV2.dataType = 0;
                        		}
                        		materielItemV2.type = 1;
                        	}
                        }else{
                        	materielItemV2.type = 2;
                        	materielItemV2.dataType = 0;
                        }
                        // Example: a part with no "type" (so type 2), verificationType 2, count 3
                        // and price 10 adds 30. The same part with verificationType 1 adds
                        // nothing.
                        if(2 == materielItemV2.verificationType || 1 == materielItemV2.type){
                            totalFee += NumberOperUtils.mul(materielItemV2.useCount, materielItemV2.price);
                        }
                        attrValueM.partsItemV2s.add(materielItemV2);
                    }
                }
			}
			// The computed sum replaces any total in the JSON. With no items it is 0.
			attrValueM.totalFee = totalFee;
			response.setResultData(attrValueM);
		} catch (JSONException e) {
		    e.printStackTrace();
		}
	}

	/**
	 * Result code 0 is required. The original data is cast straight to JSONObject, and a missing
	 * "data" array sets no result data.
	 */
	private void handleQueryAreaList(IRequest request, IResponse response){
        if(response.getResultCode() == 0){
            JSONArray data = ((JSONObject) response.getNetOriginalData()).optJSONArray("data");
            if(data == null){
                return;
            }
            List<CommunityAreaInfo> list = new ArrayList<CommunityAreaInfo>();
            for(int i = 0; i < data.length(); i++) {
                JSONObject json = data.optJSONObject(i);
                if(json != null){
                    CommunityAreaInfo info = new CommunityAreaInfo();
                    info.areaId = json.optString("areaId");
                    info.areaName = json.optString("areaName");
                    list.add(info);
                }
            }
            response.setResultData(list);
        }
    }
	/**
	 * Builds a three-level catalog: top catalog, then subCatalog, then items. Each item's detail
	 * name joins the three names, for example "A-B-C". Top entries without subCatalog are dropped.
	 * A sub-catalog without items is left out, yet its parent is still added, possibly with empty
	 * children. A custom-service entry with dataType 1 is appended last whenever paidService is
	 * non-empty.
	 */
	private void handleQueryPaidServiceList(IRequest request, IResponse response){
		if(response.getResultCode() == 0){
			JSONObject dataObject = ((JSONObject) response.getNetOriginalData()).optJSONObject("data");
			if(dataObject == null){
				return;
			}
			JSONArray paidService = dataObject.optJSONArray("paidService");
			if(paidService != null && paidService.length() > 0){
				List<PaidServicesTypeInfo> list = new ArrayList<PaidServicesTypeInfo>();
                int lengthA = paidService.length();
                for(int i = 0; i < lengthA; i++) {
                    JSONObject json = paidService.optJSONObject(i);
                    if(json != null){
                        JSONArray scatalog = json.optJSONArray("subCatalog");
                        if(scatalog != null && scatalog.length() > 0){
                            PaidServicesTypeInfo info = new PaidServicesTypeInfo();
                            info.catalogName = json.optString("catalogName");
                            info.childItems = new ArrayList<PaidServicesTypeInfo>();
                            for (int j = 0; j < scatalog.length(); j++) {
                                JSONObject jsonA = scatalog.optJSONObject(j);
                                if(jsonA != null){
                                    PaidServicesTypeInfo info2 = new PaidServicesTypeInfo();
                                    info2.catalogName = jsonA.optString("catalogName");
                                    info2.serviceItemV2s = new ArrayList<ServiceItemV2>();
                                    JSONArray items = jsonA.optJSONArray("items");
                                    if(items != null && items.length() > 0){
                                        for (int k = 0; k < items.length(); k++) {
                                            JSONObject jsonB = items.optJSONObject(k);
                                            if(jsonB != null){
                                                ServiceItemV2 item = new ServiceItemV2(jsonB);
                                                item.serviceNameDetail = info.catalogName + "-" + info2.catalogName +"-"+ item.serviceName;
                                                info2.serviceItemV2s.add(item);
                                            }
                                        }
                                        info.childItems.add(info2);
                                    }
                                }
                            }
                            list.add(info);
                        }
                    }
                }
                PaidServicesTypeInfo info = new PaidServicesTypeInfo();
                info.dataType = 1;
                info.catalogName = FrameworkInitializer.getContext().getResources().getString(R.string.order_custom_service);
                list.add(info);
                response.setResultData(list);
			}
		}
	}

	/**
	 * Same tree as the paid-service list, but the response-wide "type" is copied onto every level
	 * and item. Only type 1 gets joined goodsNameDetail names and the trailing custom entry; every
	 * other type marks each item with verificationType 1 instead.
	 */
	private void handleQueryMaterielList(IRequest request, IResponse response){
		if(response.getResultCode() == 0){
			JSONObject dataObject = ((JSONObject) response.getNetOriginalData()).optJSONObject("data");
			if(dataObject == null){
				return;
			}
            int type = dataObject.optInt("type");
			JSONArray paidService = dataObject.optJSONArray("goods");
			if(paidService != null && paidService.length() > 0){
				List<PaidMaterielTypeInfo> list = new ArrayList<PaidMaterielTypeInfo>();
				int lengthA = paidService.length();
				for(int i = 0; i < lengthA; i++) {
					JSONObject json = paidService.optJSONObject(i);
					if(json != null){
						JSONArray scatalog = json.optJSONArray("subCatalog");
						if(scatalog != null && scatalog.length() > 0){
							PaidMaterielTypeInfo info = new PaidMaterielTypeInfo();
                            info.type = type;
							info.catalogName = json.optString("catalogName");
							info.childItems = new ArrayList<PaidMaterielTypeInfo>();
							for (int j = 0; j < scatalog.length(); j++) {
								JSONObject jsonA = scatalog.optJSONObject(j);
								if(jsonA != null){
									PaidMaterielTypeInfo info2 = new PaidMaterielTypeInfo();
                                    info2.type = type;
									info2.catalogName = jsonA.optString("catalogName");
									info2.partsItemV2s = new ArrayList<MaterielItemV2>();
									JSONArray items = jsonA.optJSONArray("items");
									if(items != null && items.length() > 0){
										for (int k = 0; k < items.length(); k++) {
											JSONObject jsonB = items.optJSONObject(k);
											if(jsonB != null){
												MaterielItemV2 item = new MaterielItemV2(jsonB);
                                                item.type = type;
                                                if(1 == type){
                                                    item.goodsNameDetail = info.catalogName + "-" + info2.catalogName +"-"+ item.goodsName;
                                                }else{
                                                    item.verificationType = 1;
                                                }

												info2.partsItemV2s.add(item);
											}
										}
										info.childItems.add(info2);
									}
								}
							}
							list.add(info);
						}
					}
				}
                if(1 == type){
                    PaidMaterielTypeInfo info = new PaidMaterielTypeInfo();
                    info.dataType = 1;
                    info.catalogName = FrameworkInitializer.getContext().getResources().getString(R.string.order_custom_service);
                    list.add(info);
                }
				response.setResultData(list);
			}
		}
	}

	/**
	 * Flattens catalog groups into one parts list and one services list, both always non-null. A
	 * part group of type 0 gives items dataType 1 and type 1; any other group type is copied onto
	 * its items. Part names become "catalog-name", or just the name when the catalog is empty.
	 */
	private void handleQueryPayDetailList(IRequest request, IResponse response){
		if(response.getResultCode() == 0){
			JSONObject dataObject = ((JSONObject) response.getNetOriginalData()).optJSONObject("data");
			if(dataObject == null){
				return;
			}
			AttrValueM attrValueM = new AttrValueM();
			attrValueM.totalFee = dataObject.optDouble("totalFee");
			// hasData turns true for every non-null group, even one with no items, so a reply of
			// empty groups still returns an object with empty lists.
			boolean hasData = false;
			JSONArray materiels = dataObject.optJSONArray("materiels");
            attrValueM.partsItemV2s = new ArrayList<MaterielItemV2>();
			if(materiels != null && materiels.length() > 0){
				for (int j = 0; j < materiels.length(); j++) {
					JSONObject jsonA = materiels.optJSONObject(j);
					if(jsonA != null){
						String catalogName = jsonA.optString("catalogName");
						int type = jsonA.optInt("type");
						JSONArray items = jsonA.optJSONArray("goodsList");
						if(items != null && items.length() > 0){
							for (int k = 0; k < items.length(); k++) {
								JSONObject jsonB = items.optJSONObject(k);
								if(jsonB != null){
									MaterielItemV2 item = new MaterielItemV2(jsonB);
									if(type == 0){
										item.dataType = 1;
										item.type = 1;
									}else {
										item.type = type;
									}

									item.goodsNameDetail = TextUtils.isEmpty(catalogName) ? item.goodsName : catalogName + "-" + item.goodsName;
									attrValueM.partsItemV2s.add(item);
								}
							}
						}
						hasData = true;
					}
				}
			}
            JSONArray payServices = dataObject.optJSONArray("payServices");
            attrValueM.serviceItemV2s = new ArrayList<ServiceItemV2>();
            if(payServices != null && payServices.length() > 0){
                for (int j = 0; j < payServices.length(); j++) {
                    JSONObject jsonA = payServices.optJSONObject(j);
                    if(jsonA != null){
                        String catalogName = jsonA.optString("catalogName");
						int type = jsonA.optInt("type");
                        JSONArray items = jsonA.optJSONArray("serviceList");
                        if(items != null && items.length() > 0){
                            for (int k = 0; k < items.length(); k++) {
                                JSONObject jsonB = items.optJSONObject(k);
                                if(jsonB != null){
                                    ServiceItemV2 item = new ServiceItemV2(jsonB);
                                    if(TextUtils.isEmpty(catalogName)){
                                        item.dataType = 1;
                                    }
									// Service naming depends on the group type, not on the catalog
									// name. Example: type 0 with item "X" gives "X", while type 3
									// with catalog "C" gives "C-X".
									item.serviceNameDetail = type == 0 ? item.serviceName : catalogName + "-" + item.serviceName;
                                    attrValueM.serviceItemV2s.add(item);
                                }
                            }
                        }
                        hasData = true;
                    }
                }
            }
            // With no non-null groups in either array, no result data is set.
            if(hasData){
                response.setResultData(attrValueM);
            }
		}
	}

	/**
	 * Only three alias names are accepted, each mapped to its own drawable, and all others are
	 * skipped. The list is still set, possibly empty, whenever "methods" was non-empty.
	 */
	private void handleQueryPayMethodList(IRequest request, IResponse response){
        if(response.getResultCode() == 0){
            JSONObject dataObject = ((JSONObject) response.getNetOriginalData()).optJSONObject("data");
            if(dataObject == null){
                return;
            }
            JSONArray payMethods = dataObject.optJSONArray("methods");
            if(payMethods != null && payMethods.length() > 0){
                List<OrderPayMethodInfo> list = new ArrayList<OrderPayMethodInfo>();
                for (int j = 0; j < payMethods.length(); j++) {
                    JSONObject jsonA = payMethods.optJSONObject(j);
                    if(jsonA != null){
                        String alaisName = jsonA.optString("alaisName");
                        if(!"CACHE".equals(alaisName) && !"MERGE".equals(alaisName) && !"WEIXIN".equals(alaisName)){
                            continue;
                        }
                        OrderPayMethodInfo item = new OrderPayMethodInfo();
                        item.payMethodCode = alaisName;
						item.name = jsonA.optString("name");
                        if("CACHE".equals(alaisName)){
                            item.icon = R.drawable.img_xainjin_pay;
                        }else if("MERGE".equals(alaisName)){
							item.icon = R.drawable.img_guazhang_pay;
                        }else if("WEIXIN".equals(alaisName)){
							item.icon = R.drawable.img_wechat_pay;
                        }
                        list.add(item);
                    }
                }
                response.setResultData(list);
            }

        }
    }

    /**
     * payFlag 1 gives true; anything else, including a missing field or missing data, gives false.
     */
    private void handleQueryOrderPayStatus(IRequest request, IResponse response){
        if(response.getResultCode() == 0){
            JSONObject dataObject = ((JSONObject) response.getNetOriginalData()).optJSONObject("data");
            if(dataObject == null){
                response.setResultData(false);
                return;
            }
            response.setResultData(1 == dataObject.optInt("payFlag") ? true : false);
        }
    }

	/**
	 * The result is the "data" node as a string; an absent node gives optString's empty default.
	 */
	private void handleCreatePayQrcode(IRequest request, IResponse response){
		if(response.getResultCode() == 0){
			response.setResultData(((JSONObject) response.getNetOriginalData()).optString("data"));
		}
	}

	/**
	 * The result comes from the request, not the response: on success the busiTypeId that was sent
	 * is echoed back. A non-JSON request leaves no result data.
	 */
	private void handleSwitchBusiType(IRequest request, IResponse response){
		if(response.getResultCode() == 0){
			try {
				response.setResultData(new JSONObject((String) request.getRequestData()).optString("busiTypeId"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * A non-object element ends the method with no result data at all, dropping the entries
	 * already built.
	 */
	private void handleGetBespeakOption(IRequest request, IResponse response){
		if(response.getResultCode() == 0){
			JSONArray dataObject = ((JSONObject) response.getNetOriginalData()).optJSONArray("data");
			if(dataObject == null || dataObject.length() <= 0){
				return;
			}
			List<ReservePeriodInfo> list = new ArrayList<ReservePeriodInfo>();
			for(int i = 0; i < dataObject.length(); i++){
				JSONObject json = dataObject.optJSONObject(i);
				if(json == null){
					return;
				}
				ReservePeriodInfo ri = new ReservePeriodInfo();
				ri.name = json.optString("name");
				ri.code = json.optString("value");
				ri.startTime = json.optLong("bespeakStart");
				ri.endTime = json.optLong("bespeakEnd");
				list.add(ri);
			}
			response.setResultData(list);
		}
	}

	/**
	 * Same parsing pattern as the bespeak options: a non-object element ends the method with no
	 * result data.
	 */
	private void handleQueryDictList(IRequest request, IResponse response){
		if(response.getResultCode() == 0){
			JSONArray dataObject = ((JSONObject) response.getNetOriginalData()).optJSONArray("data");
			if(dataObject == null || dataObject.length() <= 0){
				return;
			}
			List<DictInfo> list = new ArrayList<DictInfo>();
			for(int i = 0; i < dataObject.length(); i++){
				JSONObject json = dataObject.optJSONObject(i);
				if(json == null){
					return;
				}
				DictInfo ri = new DictInfo();
				ri.name = json.optString("name");
				ri.code = json.optString("code");
				list.add(ri);
			}
			response.setResultData(list);
		}
	}

	/**
	 * Cached and red-point order ids are read before the delete, so those flags carry over to the
	 * refreshed rows by order id. The delete runs whenever the code is 0, so a missing or empty
	 * server list leaves the backlog empty.
	 */
	private void handlePendingOrder(IRequest request, IResponse response){
		if(response.getResultCode() == 0){
			List<String> cacheOrders = OrderBackLogDbAdapterV2.getInstance().queryCacheOrders();
			List<String> pointOrders = OrderBackLogDbAdapterV2.getInstance().queryHasRedPointOrders();
			// otherData carries the category id. When it is null or 0, all rows whose source type
			// is "PENDING" are cleared; otherwise only that category's rows are.
			Integer categoryId = request.getOtherData() == null ? 0 : (Integer)request.getOtherData();
			if(categoryId == 0){
				OrderBackLogDbAdapterV2.getInstance().deleteAllBySourceType("PENDING");
			}else {
				OrderBackLogDbAdapterV2.getInstance().deleteAllByCategoryId(categoryId);
			}

			JSONObject dataObject = ((JSONObject) response.getNetOriginalData()).optJSONObject("data");
			if(dataObject != null){
				JSONArray resultList = dataObject.optJSONArray("resultList");
				if(resultList != null && resultList.length() > 0){
					ArrayList<OrderInfoV2> list = new ArrayList<OrderInfoV2>();
					int length = resultList.length();
					for (int i = 0; i < length; i++) {
						JSONObject json = resultList.optJSONObject(i);
						if(json != null){
							OrderInfoV2 item = new OrderInfoV2(json);
							item.hasRedPoint = pointOrders == null || pointOrders.size() == 0 ? false : pointOrders.contains(item.serviceOrderId);
							item.hasCache = cacheOrders == null || cacheOrders.size() == 0 ? false : cacheOrders.contains(item.serviceOrderId);
							list.add(item);
						}
					}
					// The same objects are returned and inserted, so both hold the merged flags.
					response.setResultData(list);
					OrderBackLogDbAdapterV2.getInstance().batchInsert(list);
                }
                OrderBackLogDbAdapterV2.getInstance().queryHasRedPointOrders();
            }
			 
		}
		// This sits outside the result-code check. When FusionConfig.COMPANY_PLATFORM equals the
		// platform literal tested here, the pending count is refreshed even after a failed
		// request.
		if ("MIDEA".equals(FusionConfig.COMPANY_PLATFORM)){
			OrderOperUtil.notifyPendingOrderNums();
		} 
	}

	/**
	 * Refreshes a single backlog order. When the server returns it, it is marked with a red point
	 * and no cache, then updated or inserted. When the server returns none, the requested id is
	 * deleted locally. Here the request data must be a JSONObject, not a string. Both paths then
	 * send the same notice.
	 */
	private void handlePendingOneOrder(IRequest request, IResponse response){
		if(response.getResultCode() == 0){
			JSONObject dataObject = ((JSONObject) response.getNetOriginalData()).optJSONObject("data");
			if(dataObject != null){
				JSONArray resultList = dataObject.optJSONArray("resultList");
				if(resultList != null && resultList.length() > 0){
					JSONObject json = resultList.optJSONObject(0);
					OrderInfoV2 item = new OrderInfoV2(json);
					item.hasRedPoint = true;
					item.hasCache = false;
					
					if (OrderBackLogDbAdapterV2.getInstance().isExist(item.serviceOrderId)){
					    OrderBackLogDbAdapterV2.getInstance().updateOne(item);
                    }else if (FusionConfig.SEGI_STYLE_MODEL){//先查出同类工单并删除，再把新工单放到首位重新插入

					    // Example: category 3 holds rows [a, b] and new item c arrives. The rows
					    // are deleted and [c, a, b] is inserted, which puts c first.
					    int categoryId = item.categoryId;
                        List<OrderInfoV2> list = OrderBackLogDbAdapterV2.getInstance().queryByStatusAndCategoryId(null,null,categoryId);
                        // A null query result means there is nothing to delete, so only the new
                        // item is inserted.
                        if (list == null){
                            list = new ArrayList<OrderInfoV2>(1);
                            list.add(item);
                        }else {
                            OrderBackLogDbAdapterV2.getInstance().deleteAllByCategoryId(categoryId);
                            list.add(0,item);
                        }
						OrderBackLogDbAdapterV2.getInstance().batchInsert(list);
                    }else{
                        OrderBackLogDbAdapterV2.getInstance().insert(item);
                    }
					if ("MIDEA".equals(FusionConfig.COMPANY_PLATFORM)){
						OrderOperUtil.notifyPendingOrderNums();
					} else {
						NotiyUiInfo info = new NotiyUiInfo("pending_order_local");
						RedDotManager.notifyPushNotice(info);
					} 
					return;
				}
			}
            if(request.getRequestData() != null){
                String serviceOrderId = ((JSONObject) request.getRequestData()).optString("serviceOrderId");
				OrderBackLogDbAdapterV2.getInstance().deleteByOrderId(serviceOrderId);
            }
			if ("MIDEA".equals(FusionConfig.COMPANY_PLATFORM)){
				OrderOperUtil.notifyPendingOrderNums();
			} else {
				NotiyUiInfo info = new NotiyUiInfo("pending_order_local");
				RedDotManager.notifyPushNotice(info);
			} 
		}
	}

	/**
	 * Builds history rows field by field. Here resultCodeName comes from "resultName" and the
	 * supervisor fields from the singular keys. Every "<br>" in remark becomes a newline: "a<br>b"
	 * becomes "a\nb".
	 */
	private void handleQueryAllOrderList(IRequest request, IResponse response){
        if(response.getResultCode() == 0){
            JSONObject dataObject = ((JSONObject) response.getNetOriginalData()).optJSONObject("data");
            if(dataObject == null){
                return;
            }
            JSONArray resultList = dataObject.optJSONArray("resultList");
            
            if(resultList != null && resultList.length() > 0){
                List<OrderInfoV2> list = new ArrayList<OrderInfoV2>();
                for (int i = 0; i < resultList.length(); i++) {
                    JSONObject json = resultList.optJSONObject(i);
                    if(json != null){
                        OrderInfoV2 item = new OrderInfoV2();
                        item.serviceOrderId = json.optString("serviceOrderId");
                        item.trackId = json.optString("trackId");
                        item.contactName = json.optString("contactName");
                        item.contactTel = json.optString("contactTel");
                        item.templateName = json.optString("templateName");
                        item.templateInstName = json.optString("templateInstName");
                        item.busiTypeName = json.optString("busiTypeName");
                        item.organId = json.optString("organId");
                        item.organName = json.optString("organName");
                        item.houseInfo = json.optString("houseInfo");
                        item.chanel = json.optInt("chanel");
                        item.remark = json.optString("remark");
                        item.evalue = json.optString("evalue");
                        item.resultCode = json.optString("resultCode");
                        item.resultCodeName = json.optString("resultName");
                        item.supflag = json.optInt("supflag");
                        item.suptype = json.optString("suptype");
                        item.superviseUserIds = json.optString("superviseUserId");
                        item.superviseUserNames = json.optString("superviseUserName");
                        item.urgentLevel = json.optInt("urgentLevel");
                        item.categoryId = json.optInt("categoryId");
                        item.hangStatus = json.optInt("hangStatus");
                        item.scoreFlag = json.optInt("scoreFlag");
                        item.hangTrackFlag = json.optInt("hangTrackFlag");
                        item.createTime = TimeUtil.formatTimeForOrder(json.optLong("createTime"));
                        if(!TextUtils.isEmpty(item.remark) && item.remark.contains("<br>")){
                            item.remark = item.remark.replace("<br>", "\n");
                        }
                        item.otherSystem = json.optInt("otherSystem");
                        list.add(item);
                    }
                }
                response.setResultData(list);
            }
        }
    }
	
	/**
	 * Same row mapping as the history list, but resultCodeName is read from "resultCodeName", and
	 * scoreFlag and hangTrackFlag are not read.
	 */
	private void handleNotifyOrderList(IRequest request, IResponse response){
		if(response.getResultCode() == 0){
			JSONObject dataObject = ((JSONObject) response.getNetOriginalData()).optJSONObject("data");
			boolean hasRedPoint = false;
			if(dataObject != null){
				JSONArray resultList = dataObject.optJSONArray("resultList");
				if(resultList != null && resultList.length() > 0){
					List<OrderInfoV2> list = new ArrayList<OrderInfoV2>();
					for (int i = 0; i < resultList.length(); i++) {
						JSONObject json = resultList.optJSONObject(i);
						if(json != null){
							OrderInfoV2 item = new OrderInfoV2();
							item.serviceOrderId = json.optString("serviceOrderId");
							item.trackId = json.optString("trackId");
	                        item.contactName = json.optString("contactName");
	                        item.contactTel = json.optString("contactTel");
	                        item.templateName = json.optString("templateName");
	                        item.templateInstName = json.optString("templateInstName");
	                        item.busiTypeName = json.optString("busiTypeName");
	                        item.organId = json.optString("organId");
	                        item.organName = json.optString("organName");
	                        item.houseInfo = json.optString("houseInfo");
	                        item.chanel = json.optInt("chanel");
	                        item.remark = json.optString("remark");
	                        item.evalue = json.optString("evalue");
	                        item.resultCode = json.optString("resultCode");
	                        item.resultCodeName = json.optString("resultCodeName");
	                        item.supflag = json.optInt("supflag");
	                        item.suptype = json.optString("suptype");
	                        item.superviseUserIds = json.optString("superviseUserId");
	                        item.superviseUserNames = json.optString("superviseUserName");
	                        item.urgentLevel = json.optInt("urgentLevel");
	                        item.categoryId = json.optInt("categoryId");
	                        item.createTime = TimeUtil.formatTimeForOrder(json.optLong("createTime"));
	                        item.hangStatus = json.optInt("hangStatus");
	                        if(!TextUtils.isEmpty(item.remark) && item.remark.contains("<br>")){
	                            item.remark = item.remark.replace("<br>", "\n");
	                        }
	                        item.otherSystem = json.optInt("otherSystem");
							list.add(item);
							// Once any item reports a red point, the flag stays true. When none
							// does and SEGI_STYLE_MODEL is on, a "pending_order_local" notice is
							// sent through notifyNewNotice.
							if(!hasRedPoint){
								hasRedPoint = item.hasRedPoint;
							}
						}
					}
					response.setResultData(list);
				}	
			}
			if(!hasRedPoint && FusionConfig.SEGI_STYLE_MODEL){
				NotiyUiInfo info = new NotiyUiInfo("pending_order_local");
				RedDotManager.notifyNewNotice(info);
			}
		}
	}

	/**
	 * Same mapping again, but the supervisor fields use the plural keys, and canCancel is copied
	 * as a string.
	 */
	private void handleQueryHandleOrderList(IRequest request, IResponse response){
		if(response.getResultCode() == 0){
			JSONObject dataObject = ((JSONObject) response.getNetOriginalData()).optJSONObject("data");
			if(dataObject == null){
				return;
			}
			JSONArray resultList = dataObject.optJSONArray("resultList");
			if(resultList != null && resultList.length() > 0){
				ArrayList<OrderInfoV2> list = new ArrayList<OrderInfoV2>();
				for (int i = 0; i < resultList.length(); i++) {
					JSONObject json = resultList.optJSONObject(i);
					if(json != null){
						OrderInfoV2 item = new OrderInfoV2();
						item.serviceOrderId = json.optString("serviceOrderId");
						item.trackId = json.optString("trackId");
						item.contactName = json.optString("contactName");
						item.contactTel = json.optString("contactTel");
						item.templateName = json.optString("templateName");
						item.templateInstName = json.optString("templateInstName");
						item.busiTypeName = json.optString("busiTypeName");
						item.organId = json.optString("organId");
						item.organName = json.optString("organName");
						item.houseInfo = json.optString("houseInfo");
						item.chanel = json.optInt("chanel");
						item.remark = json.optString("remark");
						item.evalue = json.optString("evalue");
						item.resultCode = json.optString("resultCode");
						item.resultCodeName = json.optString("resultName");
						item.supflag = json.optInt("supflag");
						item.suptype = json.optString("suptype");
						item.superviseUserIds = json.optString("superviseUserIds");
						item.superviseUserNames = json.optString("superviseUserNames");
						item.urgentLevel = json.optInt("urgentLevel");
						item.categoryId = json.optInt("categoryId");
						item.hangStatus = json.optInt("hangStatus");
						item.createTime = TimeUtil.formatTimeForOrder(json.optLong("createTime"));
						//标识是否可撤销
						item.canCancel = json.optString("canCancel");
						item.hangTrackFlag = json.optInt("hangTrackFlag");
						if(!TextUtils.isEmpty(item.remark) && item.remark.contains("<br>")){
							item.remark = item.remark.replace("<br>", "\n");
						}
						item.otherSystem = json.optInt("otherSystem");
						list.add(item);
					}
				}
				response.setResultData(list);
			} 
		}  
	}
	
	/**
	 * Builds a two-level filter tree. A checked "全部" root with value "" comes first, and every
	 * template group starts with a checked "全部" child.
	 */
	private void handleQueryOrderTypeList(IRequest request, IResponse response){
		if(response.getResultCode() == 0){
			JSONArray busiTypes = ((JSONObject) response.getNetOriginalData()).optJSONArray("data");
			if(busiTypes != null && busiTypes.length() > 0){
				List<TypeInfo> list = new ArrayList<TypeInfo>();
				
				TypeInfo typeInfo = new TypeInfo();
				typeInfo.value = "";
				typeInfo.name = "全部";
				typeInfo.isChecked = true;
				typeInfo.childTypes = new ArrayList<TypeInfo>();
				TypeInfo info = new TypeInfo("全部", "");
				info.isChecked = true;
				typeInfo.childTypes.add(info);
				list.add(typeInfo);
				
				for (int i = 0; i < busiTypes.length(); i++) {
					boolean hasExist = false;
					JSONObject json = busiTypes.optJSONObject(i);
					if(json != null){
						String templateId = json.optString("templateId");
						// Each templateId is checked against every entry added so far, so a
						// repeated template is skipped along with its business types. Because the
						// root's value is "", an entry with an empty templateId is skipped as
						// well.
						for (TypeInfo busi : list) {
							if(templateId.equals(busi.value)){
								hasExist = true;
								break;
							}
						}
						if(hasExist){
							continue;
						}
						TypeInfo busi = new TypeInfo();
						busi.value = templateId;
						busi.name = json.optString("templateName");
						busi.childTypes = new ArrayList<TypeInfo>();
						TypeInfo infoA = new TypeInfo("全部", "");
						infoA.isChecked = true;
						busi.childTypes.add(infoA);
						JSONArray busiTypeId = json.optJSONArray("busiTypes");
						if(busiTypeId != null && busiTypeId.length() > 0){
							for (int j = 0; j < busiTypeId.length(); j++) {
								JSONObject jsonItem = busiTypeId.optJSONObject(j);
								// Each business type becomes a child named by busiName, with
								// busiTypeId as its value.
								TypeInfo infoB = new TypeInfo(jsonItem.optString("busiName"), 
										jsonItem.optString("busiTypeId"));
								busi.childTypes.add(infoB);
							}
						}
						list.add(busi);
					}
				}
				
				response.setResultData(list);
			}
			
		}
	}

	/**
	 * A checked "全部" entry with value "" comes first, followed by the statuses in server order,
	 * each valued by resultCode and named by resultName.
	 */
	private void handleQueryStatusList(IRequest request, IResponse response){
		if(response.getResultCode() == 0){
			JSONArray statuss = ((JSONObject) response.getNetOriginalData()).optJSONArray("data");
			if(statuss != null && statuss.length() > 0){
				List<TypeInfo> list = new ArrayList<TypeInfo>();
				
				TypeInfo typeInfo = new TypeInfo();
				typeInfo.value = "";
				typeInfo.name = "全部";
				typeInfo.isChecked = true;
				list.add(typeInfo);
				
				for (int i = 0; i < statuss.length(); i++) {
					JSONObject json = statuss.optJSONObject(i);
					if(json != null){
						TypeInfo busi = new TypeInfo();
						busi.value = json.optString("resultCode");
						busi.name = json.optString("resultName");
						list.add(busi);
					}
				}
				
				response.setResultData(list);
			}
		}
	}

	/**
	 * Maps houses into screening entities, with houseId as the id and houseName as the name.
	 */
	private void handleGetHouseList(IRequest request, IResponse response){
		if(response.getResultCode() == 0){
			JSONArray houseList = ((JSONObject) response.getNetOriginalData()).optJSONArray("data");
			if(houseList != null && houseList.length() > 0){
				List<OrderSreeningEntity> list = new ArrayList<OrderSreeningEntity>();
				for (int i = 0; i < houseList.length(); i++) {
					JSONObject json = houseList.optJSONObject(i);
					if(json != null){
						OrderSreeningEntity item = new OrderSreeningEntity();
						item.id = json.optString("houseId");
						item.name = json.optString("houseName");
						list.add(item);
					}
				}
				response.setResultData(list);
			}
		}
	}

	/**
	 * The whole "data" object is stored as a string, with key fields copied into columns.
	 * handleOrderBaseInfoDb later reads both parts. Deleting before the insert replaces any
	 * earlier row for the order.
	 */
	private void handleOrderBaseInfo(IRequest request, IResponse response){
        if(response.getResultCode() == 0){
            if(response.getNetOriginalData() != null){
                JSONObject data = ((JSONObject) response.getNetOriginalData()).optJSONObject("data");
                if(data != null){
                    WarpOrderBaseInfoV2 orderBaseInfo = new WarpOrderBaseInfoV2();
                    orderBaseInfo.orderId = data.optString("serviceOrderId");
                    orderBaseInfo.organId = data.optString("organId");
                    orderBaseInfo.categoryId = data.optInt("categoryId");
                    orderBaseInfo.orderTemplateType = data.optString("templateType");
                    orderBaseInfo.orderBusiType = data.optString("busiTypeCode");
                    orderBaseInfo.orderTrackId = data.optString("trackId");
                    orderBaseInfo.orderBaseInfo = data.toString();
                    OrderBaseInfoDbAdapterV2.getInstance().deleteBaseInfoByOrderId(orderBaseInfo.orderId);
                    OrderBaseInfoDbAdapterV2.getInstance().insert(orderBaseInfo);
                }
            }
        }
    }

    /**
     * A missing serviceOrderId turns the server's success into result code -1. An empty data array
     * leaves the earlier cached detail in place.
     */
    private void handleQueryOrderDetail(IRequest request, IResponse response){
        if(response.getResultCode() == 0 && request.getRequestData() != null){
            if(response.getNetOriginalData() != null){
                HashMap<String, String> map = (HashMap<String, String>) request.getRequestData();
                String orderId = map.get("serviceOrderId");
                if(TextUtils.isEmpty(orderId)){
                    response.setResultCode(-1);
                    return;
                }
                JSONArray data = ((JSONObject) response.getNetOriginalData()).optJSONArray("data");
                if(data != null && data.length() > 0){
                    WarpOrderSubmitInfoV2 warpOrderSubmitInfo = new WarpOrderSubmitInfoV2();
                    warpOrderSubmitInfo.orderId = orderId;
                    warpOrderSubmitInfo.orderSubmitInfo = data.toString();
                    OrderSubmitInfoDbAdapterV2.getInstance().deleteSubmitInfoByOrderId(orderId);
                    OrderSubmitInfoDbAdapterV2.getInstance().insert(warpOrderSubmitInfo);
                }
            }
        }
    }

    /**
     * The order id comes from the request map. An empty data array keeps the earlier track cache,
     * which handleQueryTrackListDB reads.
     */
    private void handleQueryTrackList(IRequest request, IResponse response){
        if(response.getResultCode() == 0){
            if(response.getNetOriginalData() != null){
                JSONArray data = ((JSONObject) response.getNetOriginalData()).optJSONArray("data");
                if(data != null && data.length() > 0){
                    WarpOrderTrackInfoV2 warpInfo = new WarpOrderTrackInfoV2();
                    warpInfo.orderId = ((HashMap<String, String>) request.getRequestData()).get("serviceOrderId");
                    warpInfo.orderTrackInfo = data.toString();
                    OrderTrackInfoDbAdapterV2.getInstance().deleteTrackInfoByOrderId(warpInfo.orderId);
                    OrderTrackInfoDbAdapterV2.getInstance().insert(warpInfo);
                }
            }
        }
    }

    /**
     * Refreshes an order's action forms while keeping unsent input. Cached rows survive only when
     * their trackId matches the new one, and each new action then takes over the saved value with
     * the same actionCode. Example: cached track "t1" holds value V for action A. A reply with
     * trackId "t1" carries V into the new A row; a reply with "t2" clears the cache, and V is
     * lost.
     */
    private void handleQueryActionForms(IRequest request, IResponse response){
        if(response.getResultCode() == 0){
            JSONObject dataObject = ((JSONObject) response.getNetOriginalData()).optJSONObject("data");
            if(dataObject == null){
                return;
            }
            if(request.getRequestData() != null){
                String orderId = null;
                String trackId = null;
                try {
                    orderId = new JSONObject((String) request.getRequestData()).optString("serviceOrderId");
                    trackId = dataObject.optString("trackId");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if(TextUtils.isEmpty(orderId)){
                    return;
                }
                if(TextUtils.isEmpty(trackId)){
                    return;
                }
                List<WarpOrderActionFromInfoV2> dbActionList = OrderActionFromDbAdapterV2.getInstance().queryFormByOrderId(orderId);
                if(dbActionList != null && dbActionList.size() > 0){
                    if(!trackId.equals(dbActionList.get(0).trackId)){
                        OrderActionFromDbAdapterV2.getInstance().deleteActionFromByOrderId(orderId);
                        dbActionList.clear();
                    }
                }
                JSONArray actionList = dataObject.optJSONArray("actionList");
                if(actionList != null && actionList.length() > 0){
                    ArrayList<WarpOrderActionFromInfoV2> list = new ArrayList<WarpOrderActionFromInfoV2>();
                    for (int i = 0; i < actionList.length(); i++) {
                        JSONObject json = actionList.optJSONObject(i);
                        if(json != null){
                            WarpOrderActionFromInfoV2 warpInfo = new WarpOrderActionFromInfoV2();
                            warpInfo.orderId = orderId;
                            warpInfo.trackId = trackId;
                            warpInfo.actionCode = json.optString("actionCode");
                            warpInfo.actionName = json.optString("actionName");
                            warpInfo.actionType = json.optString("actionType");
                            warpInfo.templateFromList = json.optString("formList");
                            try {
                                // writableNums is counted from the form JSON. A bad form string is
                                // caught and leaves the default count.
                                warpInfo.writableNums = AnalyzeTemplateUtil.parsedWritableNum(new JSONArray(warpInfo.templateFromList));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if(dbActionList != null && dbActionList.size() > 0){
                                for (WarpOrderActionFromInfoV2 dbItem : dbActionList) {
                                    if(warpInfo.actionCode.equals(dbItem.actionCode)){
                                        warpInfo.templateEntryValue = dbItem.templateEntryValue;
                                        break;
                                    }
                                }
                            }
                            list.add(warpInfo);
                        }
                    }
                    // The replacement only runs when actionList is non-empty. An empty list keeps
                    // whatever survived the trackId check.
                    OrderActionFromDbAdapterV2.getInstance().deleteActionFromByOrderId(orderId);
                    OrderActionFromDbAdapterV2.getInstance().batchInsert(list);
                }
            }
        }
    }

    /**
     * After a successful accept or transfer, removes every local cache for the order. The base row
     * is read first, because its categoryId chooses the extra cleanup and would be gone after the
     * delete. Category 4 clears device plan rows, category 6 clears patrol data and its timing
     * task, and a missing row clears both.
     */
    private void handleOrder(IRequest request, IResponse response){
        if(response.getResultCode() == 0 && request.getRequestData() != null){
            try {
                String orderId = new JSONObject((String)request.getRequestData()).optString("serviceOrderId");
                if(TextUtils.isEmpty(orderId)){
                    return;
                }
                WarpOrderBaseInfoV2 warpOrderBaseInfo = OrderBaseInfoDbAdapterV2.getInstance().queryOne(orderId);
                OrderBaseInfoDbAdapterV2.getInstance().deleteBaseInfoByOrderId(orderId);
                OrderSubmitInfoDbAdapterV2.getInstance().deleteSubmitInfoByOrderId(orderId);
                OrderActionFromDbAdapterV2.getInstance().deleteActionFromByOrderId(orderId);
                OrderTrackInfoDbAdapterV2.getInstance().deleteTrackInfoByOrderId(orderId);
                OtherServiceEntryInfoDbAdapter.getInstance().deleteByOrderId(orderId);
                if(warpOrderBaseInfo == null || 4 == warpOrderBaseInfo.categoryId){
                    DeviceDbAdapter.getInstance().deleteForPlan(orderId);
                }
                if(warpOrderBaseInfo == null || 6 == warpOrderBaseInfo.categoryId){
                    PatrolDbAdapter adapter = PatrolDbAdapter.getInstance();
                    // The route is read before deleteAll so that its patrolInstId is still known
                    // for removing the timing task.
                    PatrolRouteDetailInfo routeDetailInfo = adapter.queryForDetailByOrderId(orderId);
                    adapter.deleteAll(orderId);
                    if(routeDetailInfo != null){
                        TimingTaskService.removeTask(routeDetailInfo.patrolInstId);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The result type depends on the organ. When the request's organId equals the user's job
     * community id, the template table is replaced and WarpServiceTemplateInfoV2 rows are
     * returned. Otherwise nothing is cached and parsed ServiceTemplateInfoV2 objects are returned,
     * so callers must handle both types.
     */
    private void handleQueryServiceList(IRequest request, IResponse response){
        if(response.getResultCode() == 0){
            JSONArray data = ((JSONObject) response.getNetOriginalData()).optJSONArray("data");
            if(data != null && data.length() > 0){
                ArrayList<WarpServiceTemplateInfoV2> wstis2 = new ArrayList<WarpServiceTemplateInfoV2>();
                for (int i = 0; i < data.length(); i++) {
                    JSONObject json = data.optJSONObject(i);
                    if(json != null){
                        WarpServiceTemplateInfoV2 item = new WarpServiceTemplateInfoV2();
                        item.templateInstId = json.optString("templateInstId");
                        item.serviceTemplateListJsonInfo = json.toString();
                        wstis2.add(item);
                    }
                }
                JSONObject requestObject = null;
                try {
                    // The request data must be a JSON string; a parse failure returns with no
                    // result data.
                    requestObject = new JSONObject((String) request.getRequestData());
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
                String organId = requestObject.optString("organId");
                if (UserInfoPreferences.getInstance().getJobCommunityId().equals(organId)){
                    OrderServiceTemplateDbAdapterV2.getInstance().deleteAll();
                    OrderServiceTemplateDbAdapterV2.getInstance().batchInsert(wstis2);
                    response.setResultData(wstis2);
                    return;
                }else if(wstis2.size() > 0){
                    List<ServiceTemplateInfoV2> records = new ArrayList<ServiceTemplateInfoV2>();
                    try {
                        JSONObject jo;
                        ServiceSubTemplateInfoV2 ssti2;
                        for (WarpServiceTemplateInfoV2 wsti2 : wstis2) {
                            jo = new JSONObject(wsti2.serviceTemplateListJsonInfo);
                            ServiceTemplateInfoV2 sti2 = new ServiceTemplateInfoV2();

                            sti2.templateInstId = jo.optString("templateInstId");
                            sti2.templateDifId = jo.optString("templateDifId");
                            sti2.aliasName = jo.optString("aliasName");
                            sti2.aliasIcon = jo.optString("aliasIcon");
                            sti2.templateId = jo.optString("templateId");
                            sti2.templateName = jo.optString("templateName");
                            sti2.isBespeak = jo.optInt("isBespeak");
                            sti2.categoryId = jo.optInt("categoryId");

                            JSONArray busiType = jo.optJSONArray("busiType");
                            if(busiType != null && busiType.length() > 0){

                                sti2.subTemplateInfoV2s = new ArrayList<ServiceSubTemplateInfoV2>();

                                for (int i = 0; i < busiType.length(); i++) {

                                    JSONObject j = busiType.optJSONObject(i);
                                    if (j != null) {
                                        ssti2 = new ServiceSubTemplateInfoV2();
                                        ssti2.busiName = j.optString("busiName");
                                        ssti2.busiCode = j.optString("busiCode");
                                        ssti2.busiTypeId = j.optString("busiTypeId");
                                        sti2.subTemplateInfoV2s.add(ssti2);
                                    }
                                }
                            }
                            records.add(sti2);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    response.setResultData(records);
                }
            }
        }
    }

    /**
     * The request data may be a JSON string or a HashMap, and either must carry templateInstId.
     * The form definition is stored under that id; a missing data array stores an empty string,
     * which queryServFormListDb treats as no form.
     */
    private void handleQueryServiceFormList(IRequest request, IResponse response){
        if(response.getResultCode() == 0 && request.getRequestData() != null){
            JSONObject json = null;
            String templateInstId = null;
            try {
                if(request.getRequestData() instanceof String){
                    json = new JSONObject((String)request.getRequestData());
                    templateInstId = json.optString("templateInstId");
                }else if(request.getRequestData() instanceof HashMap){
                    templateInstId = (String) ((HashMap<String, Object>)request.getRequestData()).get("templateInstId");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if(TextUtils.isEmpty(templateInstId)){
                return;
            }
            JSONArray data = ((JSONObject) response.getNetOriginalData()).optJSONArray("data");
            WarpOrderEntryInfoV2 warpInfo = new WarpOrderEntryInfoV2();
            warpInfo.templateInstId = templateInstId;
            warpInfo.templateDetailJson = data == null ? "" : data.toString();
            
            if(OrderEntryInfoDbAdapterV2.getInstance().isExistByInstid(templateInstId)){
                OrderEntryInfoDbAdapterV2.getInstance().updateTemplateDetailByInstid(warpInfo);
            }else{
                OrderEntryInfoDbAdapterV2.getInstance().insert(warpInfo);
            }
        }
    }

    /**
     * Returns the new serviceOrderId when the reply holds one. After a successful submit, the
     * entry row for the base templateInstId is passed back with no other field set. Rows keyed
     * "templateInstId-instId" are not touched here.
     */
    private void handleSubmitOrder(IRequest request, IResponse response){
        if(response.getResultCode() == 0){
            if(response.getNetOriginalData() != null){
                JSONObject data = ((JSONObject) response.getNetOriginalData()).optJSONObject("data");
                if(data != null){
                    response.setResultData(data.optString("serviceOrderId"));
                }
            }
            if(request.getRequestData() != null){
                try {
                    String templateInstId = new JSONObject((String)request.getRequestData()).optString("templateInstId");
                    if(!TextUtils.isEmpty(templateInstId)){
                        WarpOrderEntryInfoV2 warpInfo = new WarpOrderEntryInfoV2();
                        warpInfo.templateInstId = templateInstId;
                        OrderEntryInfoDbAdapterV2.getInstance().updateEntryValueByInstid(warpInfo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * For each order in the reply, clears the action forms, the other-service entries and the
     * uploads, then inserts fresh actions, patrol data and device data. Unlike
     * handleQueryActionForms, no saved input is carried over.
     */
    private void handleBatchGetActionForms(IRequest request, IResponse response){
        if(response.getResultCode() == 0){
            JSONArray datas = ((JSONObject) response.getNetOriginalData()).optJSONArray("data");
            if(datas != null && datas.length() > 0){
                for (int i = 0; i < datas.length(); i++) {
                    JSONObject dataObject = datas.optJSONObject(i);
                    if(dataObject != null){
                        String orderId = dataObject.optString("serviceOrderId");
                        String trackId = dataObject.optString("trackId");
                        OrderActionFromDbAdapterV2.getInstance().deleteActionFromByOrderId(orderId);
                        OtherServiceEntryInfoDbAdapter.getInstance().deleteByOrderId(orderId);
                        UploadDbAdapter.getInstance().deleteAll(orderId);

                        JSONArray actionList = dataObject.optJSONArray("actions");

                        if(actionList != null && actionList.length() > 0){
                            ArrayList<WarpOrderActionFromInfoV2> list = new ArrayList<WarpOrderActionFromInfoV2>();
                            for (int j = 0; j < actionList.length(); j++) {
                                JSONObject json = actionList.optJSONObject(j);
                                if(json != null){
                                    WarpOrderActionFromInfoV2 warpInfo = new WarpOrderActionFromInfoV2();
                                    warpInfo.orderId = orderId;
                                    warpInfo.trackId = trackId;
                                    warpInfo.actionCode = json.optString("actionCode");
                                    warpInfo.actionName = json.optString("actionName");
                                    warpInfo.actionType = json.optString("actionType");
                                    warpInfo.templateFromList = json.optString("formList");
                                    try {
                                        warpInfo.writableNums = AnalyzeTemplateUtil.parsedWritableNum(new JSONArray(warpInfo.templateFromList));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    list.add(warpInfo);
                                }
                            }
                            if(list.size() > 0){
                                OrderActionFromDbAdapterV2.getInstance().batchInsert(list);
                            }
                        }

                        // Stores the route first, then its spots. Each spot also gets an
                        // other-service form row of type "patrol" with logicId
                        // "patrolInstId#spotInstId", for example "P1#S2", which is the key
                        // handleOtherServiceFormDb reads.
                        JSONObject patrol = dataObject.optJSONObject("patrolList");
                        if(patrol != null){
                            PatrolDbAdapter adapter = PatrolDbAdapter.getInstance();
                            adapter.deleteAll(orderId);
                            SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                            PatrolRouteDetailInfo routeDetailInfo = new PatrolRouteDetailInfo();
                            routeDetailInfo.orderId = orderId;
                            routeDetailInfo.patrolInstId = patrol.optString("patrolInstId");
                            routeDetailInfo.ordered = patrol.optInt("ordered");
                            routeDetailInfo.routeName = patrol.optString("routeName");
                            routeDetailInfo.startTime = patrol.optString("scheduleStartTime");
                            routeDetailInfo.endTime = patrol.optString("scheduleEndTime");
                            routeDetailInfo.serverTime = patrol.optLong("serverTime");
                            routeDetailInfo.valveValue = patrol.optLong("valveValue");
                            routeDetailInfo.organId = patrol.optString("organId");
                            routeDetailInfo.timeLimit = Integer.toString(patrol.optInt("timeLimit"));
                            try {
                                // Parsing and then formatting normalizes the text to "yyyy-MM-dd
                                // HH:mm". Any trailing seconds are dropped, because parse stops at
                                // the end of the pattern. If startTime fails to parse, both times
                                // keep their raw text.
                                routeDetailInfo.startTime = mDateFormat.format(mDateFormat.parse(routeDetailInfo.startTime));
                                routeDetailInfo.endTime = mDateFormat.format(mDateFormat.parse(routeDetailInfo.endTime));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            routeDetailInfo.jumpReasonList = patrol.optString("jumpReasonList");
                            routeDetailInfo.uploadFlag = patrol.optInt("uploadFlag");
                            routeDetailInfo.uploadIntervalTime = patrol.optInt("uploadIntervalTime");
                            // When forceCloseTime is absent, it falls back to the already
                            // normalized endTime.
                            routeDetailInfo.forceCloseTime = patrol.optString("forceCloseTime",routeDetailInfo.endTime);
                            adapter.inserForDetail(routeDetailInfo);
                            JSONArray patrolArray = patrol.optJSONArray("spots");
                            if(patrolArray != null && patrolArray.length() > 0){
                                SimpleDateFormat mDateFormatNew = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                                ArrayList<PatrolSpotItem> pList = new ArrayList<PatrolSpotItem>();
                                ArrayList<WarpOtherServiceEntryInfo> oList = new ArrayList<WarpOtherServiceEntryInfo>();
                                for (int j = 0; j < patrolArray.length(); j++) {
                                    JSONObject json = patrolArray.optJSONObject(j);
                                    if(json != null){
                                        PatrolSpotItem patrolSpotItem = new PatrolSpotItem();
                                        patrolSpotItem.orderId = orderId;
                                        patrolSpotItem.patrolInstId = routeDetailInfo.patrolInstId;
                                        patrolSpotItem.positionName = json.optString("location");
                                        patrolSpotItem.spotInstId = json.optString("spotInstId");
                                        patrolSpotItem.spotSeq = json.optInt("spotSeq");
                                        patrolSpotItem.spotName = json.optString("spotName");
                                        patrolSpotItem.status = json.optInt("spotStatus");
                                        patrolSpotItem.checkStatus = json.optInt("checkStatus");
                                        patrolSpotItem.mac = json.optString("mac");
                                        patrolSpotItem.major = json.optString("major");
                                        patrolSpotItem.minor = json.optString("minor");
                                        patrolSpotItem.checkType = json.optInt("checkType");
                                        patrolSpotItem.scheduleStartTime = json.optString("scheduleStartTime");
                                        patrolSpotItem.scheduleEndTime = json.optString("scheduleEndTime");
                                        patrolSpotItem.userStartTime = json.optString("startTime");
                                        patrolSpotItem.userEndTime = json.optString("endTime");
                                        patrolSpotItem.needPhoto = json.optInt("needPhoto") == 1 ? true : false;
                                        patrolSpotItem.photoPath = json.optString("photoPath");
                                        patrolSpotItem.jumpReason = json.optString("jumpReason");
                                        patrolSpotItem.jumpStatus = json.optInt("jumpStatus");
                                        patrolSpotItem.standardPic = json.optString("standardPic");
										patrolSpotItem.jumpOperateTime = json.optString("jumpOperateTime");
                                        try {
                                            // Spot user times are normalized the same way as the
                                            // route times. A parse failure keeps the raw text for
                                            // the remaining field.
                                            if(!TextUtils.isEmpty(patrolSpotItem.userStartTime)){
                                                patrolSpotItem.userStartTime = mDateFormatNew.format(mDateFormatNew.parse(patrolSpotItem.userStartTime));
                                            }

                                            if(!TextUtils.isEmpty(patrolSpotItem.userEndTime)){
                                                patrolSpotItem.userEndTime = mDateFormatNew.format(mDateFormatNew.parse(patrolSpotItem.userEndTime));
                                            }
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }

                                        JSONArray sumInfo = json.optJSONArray("spotSumInfo");
                                        // The raw criteria array is kept as text in instructions
                                        // and also parsed into objects; non-object entries are
                                        // skipped.
                                        if(sumInfo != null){
                                            patrolSpotItem.instructions = sumInfo.toString();
                                            patrolSpotItem.spotSumInfo = new ArrayList<PatrolInspectCriteriaInfo>();
                                            for (int k = 0; k < sumInfo.length(); k++) {
                                                JSONObject jo = sumInfo.optJSONObject(k);
                                                if(jo != null){
                                                    patrolSpotItem.spotSumInfo.add(new PatrolInspectCriteriaInfo(jo));
                                                }
                                            }
                                        }
                                        pList.add(patrolSpotItem);

                                        WarpOtherServiceEntryInfo orderServiceInfo = new WarpOtherServiceEntryInfo();
                                        orderServiceInfo.orderId = orderId;
                                        orderServiceInfo.logicType = "patrol";
                                        orderServiceInfo.logicId = routeDetailInfo.patrolInstId + "#" + patrolSpotItem.spotInstId;
                                        orderServiceInfo.templateFromList = json.optString("formList");
                                        oList.add(orderServiceInfo);
                                    }
                                }
                                PatrolDbAdapter.getInstance().batchInsertForSpot(pList);
                                OtherServiceEntryInfoDbAdapter.getInstance().batchInsert(oList);
                            }
                        }

                        // Maps a device detail id to its form JSON. Devices whose
                        // equipmentDtInstId has an entry get a "device" form row keyed by that id.
                        HashMap<String, String> otherFormMap = null;
                        JSONArray otherForms = dataObject.optJSONArray("otherFormList");
                        if(otherForms != null && otherForms.length() > 0){
                            otherFormMap = new HashMap<String, String>();
                            for (int j = 0; j < otherForms.length(); j++) {
                                JSONObject json = otherForms.optJSONObject(j);
                                if(json != null){
                                    otherFormMap.put(json.optString("id"), json.optString("form"));
                                }
                            }
                        }

                        JSONArray deviceList = dataObject.optJSONArray("deviceList");
                        // Device plan rows are cleared for every order in the reply, even one
                        // without a deviceList.
                        DeviceDbAdapter.getInstance().deleteForPlan(orderId);
                        if(deviceList != null && deviceList.length() > 0){
                            ArrayList<DeviceInfo> dList = new ArrayList<DeviceInfo>();
                            ArrayList<WarpOtherServiceEntryInfo> oList = new ArrayList<WarpOtherServiceEntryInfo>();
                            for (int j = 0; j < deviceList.length(); j++) {
                                JSONObject json = deviceList.optJSONObject(j);
                                if(json != null){
                                    DeviceInfo deviceInfo = new DeviceInfo();
                                    deviceInfo.orderId = orderId;
                                    deviceInfo.planDetailId = json.optString("planDetailId");
                                    deviceInfo.equipmentDtInstId = json.optString("equipmentDtInstId");
                                    deviceInfo.equipmentInstId = json.optString("equipmentInstId");
                                    deviceInfo.code = json.optString("equipmentInstCode");
                                    deviceInfo.name = json.optString("equipmentInstName2");
                                    deviceInfo.address = json.optString("position_name");
                                    deviceInfo.dealTime = json.optString("dtActualTime");
                                    deviceInfo.detailDelFlag = json.optInt("detailDelFlag");
                                    deviceInfo.buildId = json.optInt("buildId");
                                    deviceInfo.unitId = json.optInt("unitId");
                                    deviceInfo.floor = json.optInt("floorNo");
                                    deviceInfo.houseId = json.optInt("houseId");
                                    deviceInfo.checkFlag = json.optInt("checkFlag");
                                    deviceInfo.checkType = json.optInt("checkType");
                                    deviceInfo.checkTime = json.optString("checkTime");
                                    deviceInfo.mac = json.optString("mac");
                                    deviceInfo.major = json.optString("major");
                                    deviceInfo.minor = json.optString("minor");
                                    deviceInfo.photoFlag = json.optInt("photoFlag");
                                    deviceInfo.batchFlag = json.optInt("batchFlag");
                                    deviceInfo.upEquipmentInstId = json.optString("upEquipmentInstId");
                                    deviceInfo.equipmentTypeCode = json.optString("equipmentTypeCode");
                                    // The two rules run in order. Type code "5000" takes its own
                                    // instance id as its parent id, and a parent id of "0" then
                                    // becomes null, so a "5000" device whose own id is "0" ends up
                                    // null.
                                    if("5000".equals(deviceInfo.equipmentTypeCode)){
                                        deviceInfo.upEquipmentInstId = deviceInfo.equipmentInstId;
                                    }
                                    if("0".equals(deviceInfo.upEquipmentInstId)){
                                        deviceInfo.upEquipmentInstId = null;
                                    }
                                    dList.add(deviceInfo);
                                    if(otherFormMap != null){
                                        if(otherFormMap.containsKey(deviceInfo.equipmentDtInstId)){
                                            WarpOtherServiceEntryInfo info = new WarpOtherServiceEntryInfo();
                                            info.logicId = deviceInfo.equipmentDtInstId;
                                            info.logicType = "device";
                                            info.orderId = orderId;
                                            info.templateFromList = otherFormMap.get(deviceInfo.equipmentDtInstId);
                                            oList.add(info);
                                        }
                                    }
                                }
                            }
                            if(otherFormMap != null){
                                otherFormMap.clear();
                            }
                            DeviceDbAdapter.getInstance().batchInsertForPlan(dList);
                            OtherServiceEntryInfoDbAdapter.getInstance().batchInsert(oList);
                        }
                    }
                }
            }
        }
    }

    /**
     * Old rows are deleted one by one inside the loop, and all new rows go in with a single batch
     * insert at the end. The stored JSON matches what handleOrderBaseInfo saves.
     */
    private void handleBatchGetOrderBaseInfo(IRequest request, IResponse response){
        if(response.getResultCode() == 0){
            JSONArray datas = ((JSONObject) response.getNetOriginalData()).optJSONArray("data");
            if(datas != null && datas.length() > 0){
                ArrayList<WarpOrderBaseInfoV2> orderBaseInfos = new ArrayList<WarpOrderBaseInfoV2>();
                for (int i = 0; i < datas.length(); i++) {
                    JSONObject json = datas.optJSONObject(i);
                    if(json != null){
                        WarpOrderBaseInfoV2 orderBaseInfo = new WarpOrderBaseInfoV2();
                        orderBaseInfo.orderId = json.optString("serviceOrderId");
                        orderBaseInfo.organId = json.optString("organId");
                        orderBaseInfo.categoryId = json.optInt("categoryId");
                        orderBaseInfo.orderTemplateType = json.optString("templateType");
                        orderBaseInfo.orderBusiType = json.optString("busiTypeCode");
                        orderBaseInfo.orderTrackId = json.optString("trackId");
                        orderBaseInfo.orderBaseInfo = json.toString();
                        orderBaseInfos.add(orderBaseInfo);
                        OrderBaseInfoDbAdapterV2.getInstance().deleteBaseInfoByOrderId(orderBaseInfo.orderId);
                    }
                }
                if(orderBaseInfos.size() > 0){
                    OrderBaseInfoDbAdapterV2.getInstance().batchInsert(orderBaseInfos);
                }
            }
        }
    }

    /**
     * Each order's "formList" string is stored as its submit info, replacing the old row, in the
     * form handleQueryOrderDetailDb parses.
     */
    private void handleBatchGetOrderDetail(IRequest request, IResponse response){
        if(response.getResultCode() == 0){
            JSONArray datas = ((JSONObject) response.getNetOriginalData()).optJSONArray("data");
            if(datas != null && datas.length() > 0){
                ArrayList<WarpOrderSubmitInfoV2> orderSubmits = new ArrayList<WarpOrderSubmitInfoV2>();
                for (int i = 0; i < datas.length(); i++) {
                    JSONObject json = datas.optJSONObject(i);
                    if(json != null){
                        WarpOrderSubmitInfoV2 orderSubmit = new WarpOrderSubmitInfoV2();
                        orderSubmit.orderId = json.optString("serviceOrderId");
                        orderSubmit.orderSubmitInfo = json.optString("formList");
                        orderSubmits.add(orderSubmit);
                        OrderSubmitInfoDbAdapterV2.getInstance().deleteSubmitInfoByOrderId(orderSubmit.orderId);
                    }
                }
                if(orderSubmits.size() > 0){
                    OrderSubmitInfoDbAdapterV2.getInstance().batchInsert(orderSubmits);
                }
            }
        }
    }

    /**
     * Each order's "trackInfos" string is stored as its track cache, in the form
     * handleQueryTrackListDB parses.
     */
    private void handleBatchGetTrackList(IRequest request, IResponse response){
        if(response.getResultCode() == 0){
            JSONArray datas = ((JSONObject) response.getNetOriginalData()).optJSONArray("data");
            if(datas != null && datas.length() > 0){
                ArrayList<WarpOrderTrackInfoV2> orderTracks = new ArrayList<WarpOrderTrackInfoV2>();
                for (int i = 0; i < datas.length(); i++) {
                    JSONObject json = datas.optJSONObject(i);
                    if(json != null){
                        WarpOrderTrackInfoV2 orderTrack = new WarpOrderTrackInfoV2();
                        orderTrack.orderId = json.optString("serviceOrderId");
                        orderTrack.orderTrackInfo = json.optString("trackInfos");
                        orderTracks.add(orderTrack);
                        OrderTrackInfoDbAdapterV2.getInstance().deleteTrackInfoByOrderId(orderTrack.orderId);
                    }
                }
                if(orderTracks.size() > 0){
                    OrderTrackInfoDbAdapterV2.getInstance().batchInsert(orderTracks);
                }
            }
        }
    }

    /**
     * Parses templates for the agent flow with commonHandleServiceList, without caching them.
     */
    private void handleAgentQueryServiceList(IRequest request, IResponse response){
        if(response.getResultCode() == 0){
            JSONArray data = ((JSONObject) response.getNetOriginalData()).optJSONArray("data");
            if(data != null && data.length() > 0){
                int lengthA = data.length();
                List<ServiceTemplateInfoV2> list = new ArrayList<ServiceTemplateInfoV2>();
                for (int i = 0; i < lengthA; i++) {
                    JSONObject json = data.optJSONObject(i);
                    if(json != null){
                        ServiceTemplateInfoV2 item = commonHandleServiceList(json);
                        list.add(item);
                    }
                }
                response.setResultData(list);
            }
        }
    }
    
    /**
     * Shared mapper used by the agent and device-report handlers. When busiType holds exactly one
     * entry, that entry is also set as hasChoosedBusiType, so the single option comes preselected.
     * With two or more entries, the field keeps its default.
     */
    public static ServiceTemplateInfoV2 commonHandleServiceList(JSONObject json){
    	ServiceTemplateInfoV2 item = new ServiceTemplateInfoV2();
        item.templateInstId = json.optString("templateInstId");
        item.templateDifId = json.optString("templateDifId");
        item.aliasName = json.optString("aliasName");
        item.aliasIcon = json.optString("aliasIcon");
        item.templateId = json.optString("templateId");
        item.templateName = json.optString("templateName");
        item.isBespeak = json.optInt("isBespeak");
        item.categoryId = json.optInt("categoryId");
        JSONArray jsonSubs = json.optJSONArray("busiType");
        if(jsonSubs != null){
            int lengthB = jsonSubs.length();
            if(lengthB > 0){
                item.subTemplateInfoV2s = new ArrayList<ServiceSubTemplateInfoV2>();
                for (int j = 0; j < lengthB; j++) {
                    JSONObject jsonB = jsonSubs.optJSONObject(j);
                    if(jsonB != null){
                        ServiceSubTemplateInfoV2 itemSub = new ServiceSubTemplateInfoV2();
                        itemSub.busiName = jsonB.optString("busiName");
                        itemSub.busiCode = jsonB.optString("busiCode");
                        itemSub.busiTypeId = jsonB.optString("busiTypeId");
                        item.subTemplateInfoV2s.add(itemSub);
                        if(1 == lengthB && j == 0){
                            item.hasChoosedBusiType = itemSub;
                        }
                    }
                }
            }
        }
        return item;
    }

    /**
     * Prefills only the first "radiohouse" widget, using local_houseId and local_houseInfo from
     * the request JSON. If the request does not parse, the widget still gets an empty AttrValueB.
     */
    private void handleAgentQueryServiceFormList(IRequest request, IResponse response){
        if(response.getResultCode() == 0){
            JSONArray datas = ((JSONObject) response.getNetOriginalData()).optJSONArray("data");
            if(datas != null && datas.length() > 0){
                ArrayList<TemplateViewInfo> templateViews = AnalyzeTemplateUtil.parsedViewJson(datas);
                if(templateViews == null){
                    return;
                }
                for (TemplateViewInfo item : templateViews) {
                    if(!item.widgetType.equals("radiohouse")){
                        continue;
                    }
                    AttrValueB attrValue = new AttrValueB();
                    String houseId = "";
                    String houseInfo = "";
                    try {
                        JSONObject obj = new JSONObject((String)request.getRequestData());
                        houseId = obj.optString("local_houseId");
                        houseInfo = obj.optString("local_houseInfo");
                        attrValue.id = houseId;
                        attrValue.value = houseInfo;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    item.attrValue = attrValue;
                    break;
                }
                response.setResultData(templateViews);
            }
        }
    }

    /**
     * The result is the "data" node read as a boolean; an absent node reads as false.
     */
    private void handleTeamWorkHandleFinish(IRequest request, IResponse response){
        if(response.getResultCode() == 0){
            response.setResultData(((JSONObject) response.getNetOriginalData()).optBoolean("data"));
        }
    }

    /**
     * Reuses commonHandleServiceList on a single template object.
     */
    private void handleQueryDeviceReportTemplate(IRequest request, IResponse response){
        if(response.getResultCode() == 0){
            JSONObject data = ((JSONObject) response.getNetOriginalData()).optJSONObject("data");
            if(data != null){
                ServiceTemplateInfoV2 item = commonHandleServiceList(data);
                response.setResultData(item);
            }
        }
    }

    /**
     * Same three-level tree as the paid-service list. Score items get detail names like "A-B-C",
     * and a custom entry with dataType 1 is appended whenever scoreService is non-empty.
     */
    private void handleScoreServiceList(IRequest request, IResponse response){
        if(response.getResultCode() == 0){
            JSONObject dataObject = ((JSONObject) response.getNetOriginalData()).optJSONObject("data");
            if(dataObject == null){
                return;
            }
            JSONArray scoreService = dataObject.optJSONArray("scoreService");
            if(scoreService != null && scoreService.length() > 0){
                List<ScoreTypeInfo> list = new ArrayList<ScoreTypeInfo>();
                int lengthA = scoreService.length();
                for(int i = 0; i < lengthA; i++) {
                    JSONObject json = scoreService.optJSONObject(i);
                    if(json != null){
                        JSONArray scatalog = json.optJSONArray("subCatalog");
                        if(scatalog != null && scatalog.length() > 0){
                            ScoreTypeInfo info = new ScoreTypeInfo();
                            info.catalogName = json.optString("catalogName");
                            info.childItems = new ArrayList<ScoreTypeInfo>();
                            for (int j = 0; j < scatalog.length(); j++) {
                                JSONObject jsonA = scatalog.optJSONObject(j);
                                if(jsonA != null){
                                    ScoreTypeInfo info2 = new ScoreTypeInfo();
                                    info2.catalogName = jsonA.optString("catalogName");
                                    info2.scoreItems = new ArrayList<ScoreItem>();
                                    JSONArray items = jsonA.optJSONArray("items");
                                    if(items != null && items.length() > 0){
                                        for (int k = 0; k < items.length(); k++) {
                                            JSONObject jsonB = items.optJSONObject(k);
                                            if(jsonB != null){
                                                ScoreItem item = new ScoreItem(jsonB);
                                                item.scoreNameDetail = info.catalogName + "-" + info2.catalogName +"-"+ item.scoreName;
                                                info2.scoreItems.add(item);

                                            }
                                        }
                                        info.childItems.add(info2);
                                    }
                                }
                            }
                            list.add(info);
                        }
                    }
                }
                ScoreTypeInfo info = new ScoreTypeInfo();
                info.dataType = 1;
                info.catalogName = FrameworkInitializer.getContext().getResources().getString(R.string.order_custom_service);
                list.add(info);
                response.setResultData(list);
            }
        }
    }

    /**
     * Returns a flat list of score orders. createTime and statScore are kept as the server's
     * strings.
     */
    private void handleUserScoreOrderList(IRequest request, IResponse response){

        if(response.getResultCode() != 0){
            return;
        }
        JSONObject jsonData = ((JSONObject) response.getNetOriginalData()).optJSONObject("data");
        if(jsonData == null){
            return;
        }
        JSONArray jsonArray = jsonData.optJSONArray("resultList");
        if(jsonArray != null && jsonArray.length() > 0 ){
            List<ScoreOrderInfo> scoreOrderInfos = new ArrayList<ScoreOrderInfo>();
            for(int i = 0; i < jsonArray.length(); i++){
                JSONObject json = jsonArray.optJSONObject(i);
                if(json != null){
                    ScoreOrderInfo scoreOrderInfo = new ScoreOrderInfo();
                    scoreOrderInfo.serviceOrderId = json.optString("serviceOrderId");
                    scoreOrderInfo.organId = json.optString("organId");
                    scoreOrderInfo.userId = json.optString("userId");
                    scoreOrderInfo.templateName = json.optString("templateName");
                    scoreOrderInfo.createTime = json.optString("createTime");
                    scoreOrderInfo.resultCodeName = json.optString("resultCodeName");
                    scoreOrderInfo.statScore = json.optString("statScore");
                    scoreOrderInfos.add(scoreOrderInfo);
                }
            }
            response.setResultData(scoreOrderInfos);
        }
    }

    /**
     * Each text field passes through setDefaultValue. A node is added only when it has a non-empty
     * scoreDetailList, so nodes without details are left out. The object is returned even when
     * nodeInstList is absent.
     */
    private void handleUserScoreOrderDetail(IRequest request, IResponse response){
        if(response.getResultCode() != 0){
            return;
        }
        JSONObject json = ((JSONObject) response.getNetOriginalData()).optJSONObject("data");
        if(json == null){
            return;
        }
        ScoreOrderReportDetailInfo scoreOrderInfo = new ScoreOrderReportDetailInfo();
        scoreOrderInfo.serviceOrderId =json.optString("serviceOrderId");
        scoreOrderInfo.templateName = json.optString("templateName");
        scoreOrderInfo.resultCode = json.optString("resultCode");
        scoreOrderInfo.resultCodeName = ScoreOrderReportDetailInfo.setDefaultValue(json.optString("resultCodeName"));
        scoreOrderInfo.evalueRatio = ScoreOrderReportDetailInfo.setDefaultValue(json.optString("evalueRatio"));               
        scoreOrderInfo.reviewScoreTotal= ScoreOrderReportDetailInfo.setDefaultValue(json.optString("reviewScoreTotal"));
        JSONArray jsonArray = json.optJSONArray("nodeInstList");
        if(jsonArray != null && jsonArray.length() > 0 ){
            scoreOrderInfo.nodeInstList = new ArrayList<ScoreOrderReportDetailInfo.NodeInstInfo>();
            for(int i = 0; i < jsonArray.length(); i++){
                JSONObject jct = jsonArray.optJSONObject(i);
                if(jct != null){
                    ScoreOrderReportDetailInfo.NodeInstInfo nodeInstInfo = new ScoreOrderReportDetailInfo.NodeInstInfo();
                    nodeInstInfo.nodeInstName = ScoreOrderReportDetailInfo.setDefaultValue(jct.optString("nodeInstName"));
                    nodeInstInfo.supflagRatio = ScoreOrderReportDetailInfo.setDefaultValue(jct.optString("supflagRatio"));
                    nodeInstInfo.statScore = ScoreOrderReportDetailInfo.setDefaultValue(jct.optString("statScore"));
                    JSONArray jsonArrayScore = jct.optJSONArray("scoreDetailList");
                    if(jsonArrayScore != null && jsonArrayScore.length() > 0 ){
                        nodeInstInfo.scoreDetailList = new ArrayList<ScoreOrderReportDetailInfo.NodeInstInfo.ScoreDetailInfo>();
                        for(int j = 0; j < jsonArrayScore.length(); j++){
                            JSONObject js = jsonArrayScore.optJSONObject(j);
                            if(js != null){
                                ScoreOrderReportDetailInfo.NodeInstInfo.ScoreDetailInfo  scoreDetailInfo = new ScoreOrderReportDetailInfo.NodeInstInfo.ScoreDetailInfo();
                                scoreDetailInfo.catalogName = ScoreOrderReportDetailInfo.setDefaultValue(js.optString("catalogName"));
                                scoreDetailInfo.scoreName = ScoreOrderReportDetailInfo.setDefaultValue(js.optString("scoreName"));
                                scoreDetailInfo.score = ScoreOrderReportDetailInfo.setDefaultValue(js.optString("score"));
                                scoreDetailInfo.useCount = ScoreOrderReportDetailInfo.setDefaultValue(js.optString("useCount"));
                                scoreDetailInfo.applyScore = ScoreOrderReportDetailInfo.setDefaultValue(js.optString("applyScore"));
                                scoreDetailInfo.reviewScore = ScoreOrderReportDetailInfo.setDefaultValue(js.optString("reviewScore"));
                                scoreDetailInfo.reviewUseCount = ScoreOrderReportDetailInfo.setDefaultValue(js.optString("reviewUseCount"));
                                nodeInstInfo.scoreDetailList.add(scoreDetailInfo);
                            }
                        }
                        scoreOrderInfo.nodeInstList.add(nodeInstInfo);
                    }

                }
            }
        }

        response.setResultData(scoreOrderInfo);
    }

    /**
     * Returns a map with exactly the keys "scoreTotal" and "serviceOrderNum", with string values.
     */
    private void handleUserScoreOrderTotal(IRequest request, IResponse response){
        if(response.getResultCode() != 0){
            return;
        }
        JSONObject json = ((JSONObject) response.getNetOriginalData()).optJSONObject("data");
        if(json == null){
            return;
        }
        String scoreTotal = json.optString("scoreTotal");// 获得的总积分
        String serviceOrderNum = json.optString("serviceOrderNum"); // 服务次数

        HashMap<String,String> scoreMaps = new HashMap<String, String>();
        scoreMaps.put("scoreTotal",scoreTotal);
        scoreMaps.put("serviceOrderNum",serviceOrderNum);
        response.setResultData(scoreMaps);
    }

    /**
     * Only the first element of "data" is used as the root, and its children are filled in
     * recursively.
     */
    private void handleAllOrganInfoByOrganId(IRequest request, IResponse response){
        if(response.getResultCode() != 0){
            return;
        }
        JSONArray data = ((JSONObject) response.getNetOriginalData()).optJSONArray("data");
        if(data == null || data.length() == 0 ){
            return;
        }
        JSONObject json = data.optJSONObject(0);
        OrganInfo organInfo = new OrganInfo();
        organInfo.organId = json.optString("organId");
        organInfo.organName = json.optString("organName");
        handleAllOrganInfoByOrganId2(json.optJSONArray("children"), organInfo);
        response.setResultData(organInfo);
    }

    /**
     * childCount is the raw array length. A non-object child returns at once and skips its later
     * siblings. Example: children [A, null, B] give childCount 3 but only A is added.
     */
    private void handleAllOrganInfoByOrganId2(JSONArray jsonChildArray, OrganInfo item){
        if(jsonChildArray == null || jsonChildArray.length() == 0 ){
            return;
        }
        int length = jsonChildArray.length();
        item.childCount = length;
        for (int i = 0; i < length; i++) {
            JSONObject jsonChild = jsonChildArray.optJSONObject(i);
            if(jsonChild == null){
                return;
            }
            if(item.children == null){
                item.children = new ArrayList<OrganInfo>();
            }
            OrganInfo itemChild = new OrganInfo();
            itemChild.organId = jsonChild.optString("organId");
            itemChild.organName = jsonChild.optString("organName");
            item.children.add(itemChild);
            handleAllOrganInfoByOrganId2(jsonChild.optJSONArray("children"), itemChild);
        }
    }

    /**
     * Reshapes the post list already in the result data into one flat list with levels. With
     * showParent true, a level-1 copy follows each parent. Example: P with subs [s1, s2] becomes
     * [P(0), P'(1), s1(1), s2(1)]. The source list is cleared afterwards.
     */
    private void handleOragnPosts(IRequest request, IResponse response){
        if(response.getResultCode() != 0){
            return;
        }
        boolean showParent = (Boolean)request.getOtherData();
        List<OrganPostsInfo> postList = (List<OrganPostsInfo>) response.getResultData();
        List<OrganPostsInfo> newPostList = new ArrayList<OrganPostsInfo>();
        if(postList != null && !postList.isEmpty()){
            for(OrganPostsInfo hasSubItem : postList){
                hasSubItem.level = 0;
                newPostList.add(hasSubItem);
                if(showParent){
                    OrganPostsInfo organItem = new OrganPostsInfo(hasSubItem);
                    organItem.level = 1;
                    newPostList.add(organItem);
                }
                if(hasSubItem.subPosts != null && !hasSubItem.subPosts.isEmpty()){
                    for(OrganPostsInfo subItem : hasSubItem.subPosts){
                        subItem.level = 1;
                        newPostList.add(subItem);
                    }
                }
            }
            response.setResultData(newPostList);
            postList.clear();
        }
    }

    private void handleHangTrackInfo(IRequest request, IResponse response){
        if(response.getResultCode() != 0){
            return;
        }
        if(response.getNetOriginalData() == null){
            return;
        }
        JSONArray jsonArray = ((JSONObject) response.getNetOriginalData()).optJSONArray("data");
        if(jsonArray == null || jsonArray.length() == 0){
            return;
        }
        List<HangTrackinfo> trackInfos = new ArrayList<HangTrackinfo>();
        for(int i = 0; i < jsonArray.length(); i++){
            JSONObject json = jsonArray.optJSONObject(i);
            if(json != null){
                HangTrackinfo hangTrackinfo = new HangTrackinfo();
                hangTrackinfo.userName = json.optString("userName");
                hangTrackinfo.status = json.optInt("status");
                hangTrackinfo.trackContent = json.optString("trackContent");
                JSONArray photoArray = null;
                try {
                    // "photos" holds a JSON array as a string. A string that does not parse leaves
                    // photos unset.
                    photoArray = new JSONArray(json.optString("photos"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if(photoArray != null && photoArray.length() > 0){
                    hangTrackinfo.photos = new ArrayList<String>();
                    for(int j = 0; j < photoArray.length();j++){
                        String photoUrl = photoArray.optString(j);
                        hangTrackinfo.photos.add(photoUrl);
                    }
                }
                // Creation and update times are both read as epoch milliseconds but formatted
                // differently: creation as a year-month-day date, update without year and seconds.
                hangTrackinfo.createTime = TimeUtil.formatTimeYMD(json.optLong("createTime"));
                hangTrackinfo.updateTime = TimeUtil.formatTimeNoYearNoSecond(json.optLong("updateTime"));
                
                trackInfos.add(hangTrackinfo);
            }
        }
        response.setResultData(trackInfos);
    }
   
    private void queryPendingOrderStataus(IRequest request, IResponse response){
    	if (response.getResultCode() != 0){
    		return;
    	}
    	//清空本地保存的数据
    	OrderStatusTypeDbAdapter.getInstance().deleteAll();
    	// The table was already emptied above, so a missing or empty reply leaves no statuses
    	// cached.
    	if (response.getNetOriginalData() == null){
    		return;
    	}
    	
    	JSONArray data = ((JSONObject) response.getNetOriginalData()).optJSONArray("data");
    	if (data == null || data.length() == 0){
    		return;
    	}
    	
    	List<OrderStatusTypeInfo> orderStatusList = new ArrayList<OrderStatusTypeInfo>();
    	for (int i = 0; i < data.length(); i++){
    		JSONObject json = data.optJSONObject(i);
    		if ( json != null){
    			orderStatusList.add(new OrderStatusTypeInfo(json));
    		}
    	}
    	if (orderStatusList.isEmpty()){
    		return;
    	}
    	//插入工单状态数据
		OrderStatusTypeDbAdapter.getInstance().deleteAll();
    	OrderStatusTypeDbAdapter.getInstance().batchInsert(orderStatusList);
    }
    
    /**
     * The request data is the list type as a non-null Integer. "全部" is prepended and starts
     * selected, and the iterator skips it through the index check. For any type other than 0 or 1,
     * four status codes are removed. Example: type 2 with [NODE_DS_HANG, X] keeps only X.
     */
    private void queryPendingOrderStatusDb(IRequest request, IResponse response){
    	response.setResultCode(0);
    	int type = (Integer)request.getRequestData();
    	List<OrderStatusTypeInfo> list = new ArrayList<OrderStatusTypeInfo>();
    	//单独添加一个"全部"状态
    	OrderStatusTypeInfo info = new OrderStatusTypeInfo();
    	info.resultCode = "all";
    	info.resultCodeName= "全部";
    	info.hasSelected = true;
    	list.add(info);
    	List<OrderStatusTypeInfo> data = OrderStatusTypeDbAdapter.getInstance().queryAll();
    	if (data != null && !data.isEmpty()){
    		list.addAll(data);
    	}
    	boolean hasRedPoint = false;
    	int index = 0;
    	Iterator<OrderStatusTypeInfo> iterator = list.iterator();
    	while(iterator.hasNext()){
    		OrderStatusTypeInfo item = iterator.next();
    		index++;
    		if ( 1 == index){
    			continue;
    		}
			if (type != 1 
	    			&& type != 0
	    			&& (TextUtils.equals(item.resultCode, "NODE_DS_EVLUATE")
	    					|| TextUtils.equals(item.resultCode, "NODE_DS_RECALL")
	    					|| TextUtils.equals(item.resultCode, "NODE_DS_HANG")
	    					|| TextUtils.equals(item.resultCode, "NOTIFY_ORDER"))){
				iterator.remove();
				continue;
			}
    		// For each remaining status, the red point is computed from the backlog by result code
    		// and type.
    		if(!TextUtils.equals(item.resultCode, "NOTIFY_ORDER")){//通知工单红点单独处理
    			item.hasRedPoint = OrderBackLogDbAdapterV2.getInstance().isRedPointByResultCode(item.resultCode, type);
    		}
			if (item.hasRedPoint){
				hasRedPoint = true;
			}
    	}
    	//第一项全部的红点状态  由子项红点状态控制
    	list.get(0).hasRedPoint = hasRedPoint ;
    	response.setResultData(list);
    }
    
    /**
     * The request data is the category id as a non-null Integer; the result is the backlog's type
     * list for that category.
     */
    private void queryPendingOrderTypeDb(IRequest request, IResponse response){
    	response.setResultCode(0);
    	int categoryId = (Integer)request.getRequestData();
    	List<OrderSreeningEntity> list = OrderBackLogDbAdapterV2.getInstance().queryOrderTypeListByCategoryId(categoryId);
    	response.setResultData(list);
    }
    
    /**
     * "all" turns into no status filter. A null or empty template list, or one whose first entry
     * is "全部", turns into no template filter. formType must be present as an Integer and is used
     * as the category id.
     */
    private void queryPendingOrderByFilterBb(IRequest request, IResponse response){
    	response.setResultCode(0);
    	HashMap<String, Object> map = (HashMap<String, Object>) request.getRequestData();
    	String resultCode = (String)map.get("resultCode"); //工单状态 编码
    	List<String> tempDifIds = (List<String>) map.get("templateDifId");//工单类型 编码

    	int formType = (Integer)map.get("formType");//表单类型 相当于  categoryId
    	String resultCodeFilter = "all".equals(resultCode)?null:resultCode;
    	List<String> tempDifIdFilters = tempDifIds == null || tempDifIds.isEmpty() || "全部".equals(tempDifIds.get(0)) ? null : tempDifIds;
    	List<OrderInfoV2> list = OrderBackLogDbAdapterV2.getInstance().queryByStatusAndCategoryId(resultCodeFilter, tempDifIdFilters , formType);
    	response.setResultData(list);
    }
}
