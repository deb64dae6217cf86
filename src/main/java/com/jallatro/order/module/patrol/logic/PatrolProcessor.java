/*
 * Handles the patrol module's actions: processBusiness matches each request's action id to one
 * handler, which turns the server JSON or local rows into model objects and sets them on the
 * response. Most handlers act only when the response already carries result code 0. Several
 * handlers also write patrol details and spot rows through PatrolDbAdapter, or delete matching
 * pending upload records through UploadDbAdapter. They share the current order id and patrol
 * instance id held by CommonPreferences. The pending-upload query keeps its task list in
 * PatrolTrackPerferences and turns it into a START_TASK or STOP_TASK result code, also when the
 * network request fails.
 */
package com.jallatro.order.module.patrol.logic;

import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;
import com.framework.lib.net.RequestSetting;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.template.util.AnalyzeTemplateUtil;
import com.jallatro.base.base.BaseProcessor;
import com.jallatro.base.db.CommonPreferences;
import com.jallatro.base.utils.TimeUtil;
import com.jallatro.order.module.device.model.QuickCheckType;
import com.jallatro.order.module.order.model.WarpOtherServiceEntryInfo;
import com.jallatro.order.module.order.provider.OtherServiceEntryInfoDbAdapter;
import com.jallatro.order.module.order.provider.UploadDbAdapter;
import com.jallatro.order.module.patrol.action.PatrolRequestSetting;
import com.jallatro.order.module.patrol.action.PatrolTrackResultCode;
import com.jallatro.order.module.patrol.db.PatrolTrackPerferences;
import com.jallatro.order.module.patrol.model.NeedUploadPatrolInfo;
import com.jallatro.order.module.patrol.model.PatrolInspectCriteriaInfo;
import com.jallatro.order.module.patrol.model.PatrolRouteDetailInfo;
import com.jallatro.order.module.patrol.model.PatrolSpotItem;
import com.jallatro.order.module.patrol.model.PatrolSpotReportInfo;
import com.jallatro.order.module.patrol.model.PatrolSpotStatusType;
import com.jallatro.order.module.patrol.model.PatrolStatusStatistics;
import com.jallatro.order.module.patrol.model.PatrolTrackInfo;
import com.jallatro.order.module.patrol.model.ScanPatrolHistoryInfo;
import com.jallatro.order.module.patrol.model.ScanPatrolSpotDetail;
import com.jallatro.order.module.patrol.model.ScanSpotCheckInfo;
import com.jallatro.order.module.patrol.provider.PatrolDbAdapter;
import com.jallatro.order.module.patrol.service.TimingTaskService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 巡更
 */
public class PatrolProcessor extends BaseProcessor{
	/**
	 * Fetches the processor that BaseProcessor.getInstance gives for this class and casts it, so
	 * callers get PatrolProcessor directly.
	 */
	public static PatrolProcessor getInstance() {
		return (PatrolProcessor) BaseProcessor.getInstance(PatrolProcessor.class);
	}

	/**
	 * Ties this processor to PatrolRequestSetting, the class whose action ids processBusiness
	 * compares against below.
	 */
	@Override
	protected Class<? extends RequestSetting> bindRequestSetting() {
		return PatrolRequestSetting.class;
	}

	@Override
	protected void processBusiness(IRequest request, IResponse response) {
		if(request.getActionId() == PatrolRequestSetting.QUERY_PATROL_LIST_AND_SPOTLIST_DB) {
			// 查询巡更详情数据
			queryPatrolListAndSpotList(request , response);
		}else if(request.getActionId() == PatrolRequestSetting.QUERY_PATROL_LIST_AND_SPOTLIST){
			//查询巡更项目详情，存表返回
			handlePatrolListAndSpotList(request,response);
		}else if (request.getActionId() == PatrolRequestSetting.PATROL_FORM //巡更项目表单
				|| request.getActionId() == PatrolRequestSetting.QUERY_PATROL_CHECK_ITEMS) {

			handlePatrolForm(request,response);
		}else if(request.getActionId() == PatrolRequestSetting.SAVE_PATROL_FORM //巡更点提交数据成功
				|| request.getActionId() == PatrolRequestSetting.SAVE_SPOT_PROBLEM){ //异常提交数据成功

			handleSaveForm(request,response);
		}else if(request.getActionId() == PatrolRequestSetting.CHECK_PATROL_ALL_END){

			//查询是否存在未完成的巡更点
			handleCheckAllEnd(request,response);
		}else if(request.getActionId() == PatrolRequestSetting.START_ALL_PATROL){

			//开始整个巡更
			handleStartAllPatrol(request,response);
		}else if(request.getActionId() == PatrolRequestSetting.UPDATE_PATROL_STATUS){

			//开始或者结束巡点
			handleUpdatePatrolStatus(request,response);
		}else if(request.getActionId() == PatrolRequestSetting.JUMP_PATROL_SPOT){

			//跳过巡点
			handleJumpPatrolSpot(request,response);
		}else if(request.getActionId() == PatrolRequestSetting.GET_PATROL_SPOT_BASE_INFO){

			//扫码巡点基本信息
			handlePatrolSpotBaseInfo(request,response);
		}else if(request.getActionId() == PatrolRequestSetting.GET_PATROL_SPOT_HISTORY_LIST){

			handlePatrolSpotHistoryList(request,response);
		}else if(request.getActionId() == PatrolRequestSetting.GET_PATROL_SPOT_CHECK_ITEMS){

			handlePatrolSpotCheckItems(request,response);
		}else if(request.getActionId() == PatrolRequestSetting.GET_PATROL_SPOT_CHECK_ITEM_DETAIL){

			handlePatrolSpotCheckDetail(request,response);
		}else if(request.getActionId() == PatrolRequestSetting.GET_PATROL_SPOT_REPORT_LIST){

			handlePatrolSpotReportList(request,response);
		}else if(request.getActionId() == PatrolRequestSetting.QUERY_NEED_UPLOAD_PATROLINST){

			handleNeedUploadPatrolInst(request,response);
		}else if(request.getActionId() == PatrolRequestSetting.QUERY_PATROL_TRACK_INFOS){
			handlePatrolTrackInfos(request,response);
		}
	}


	/**
	 * 查询巡更详情数据
	 */
	private void queryPatrolListAndSpotList(IRequest request, IResponse response) {
		// Reads from the local database only, with no server data involved. The request data must
		// be a HashMap holding a String under "patrolInstId" and an Integer under "type", because
		// the cast at the type lookup unboxes it.
		if(request.getRequestData() != null){
			HashMap<String,Object> hashMapRequest = (HashMap<String, Object>) request.getRequestData();
			String patrolInstId = (String) hashMapRequest.get("patrolInstId");//巡更巡点id
			int type = (int) hashMapRequest.get("type");
			PatrolRouteDetailInfo detailInfo = PatrolDbAdapter.getInstance().queryForDetailAndSpot(patrolInstId,type);
			// The code and result object are set before any further work. The object is then
			// changed in place, so the caller sees the filtered list and the statistics. When no
			// detail is stored, the result is code 0 with null data.
			response.setResultCode(0);
			response.setResultData(detailInfo);
			if(detailInfo == null){
				return;
			}
			// Counts are taken for every spot before the type filter removes any. Example: 5
			// spots, 2 checked, 1 skipped and 2 pending, queried as HAS_CHECK, give allNum 5,
			// hasCheckNum 2, skipedNum 1 and noCheckNum 2, while the list keeps 2 spots.
			detailInfo.statusStatistics = new PatrolStatusStatistics();//巡更巡点各状态列表
			boolean existMark=false;  // 标记是否有标记巡点
			boolean existScan=false;  // 标记是否有扫码巡点
			if(detailInfo.spotItems != null && detailInfo.spotItems.size() > 0) {
				Iterator<PatrolSpotItem> it = detailInfo.spotItems.iterator();
				while (it.hasNext()) {
					PatrolSpotItem spotItem = it.next();
					detailInfo.statusStatistics.allNum++;//巡点总数
					// A skip takes precedence, so a spot with jumpStatus 1 counts as skipped
					// whatever its checkStatus is. A checkStatus other than 0 or 1 adds only to
					// allNum.
					if (1 == spotItem.jumpStatus) {
						detailInfo.statusStatistics.skipedNum++; //已跳过
					} else if (0 == spotItem.checkStatus) {
						detailInfo.statusStatistics.noCheckNum++;//未巡点，未跳过
					} else if (1 == spotItem.checkStatus) {
						detailInfo.statusStatistics.hasCheckNum++;//处理完成
					}
					// These flags are set before filtering, so quickCheckType reflects every spot
					// on the route and not only the spots that are kept.
					if (spotItem.checkType == 4) {
						existMark = true;
					}
					if (spotItem.checkType == 2) {
						existScan = true;
					}
					//1：只保留已完成的巡点 2：只保留未巡点（未跳过） 3：只保留跳过的巡点
					if(PatrolSpotStatusType.HAS_CHECK==type){
						if(spotItem.checkStatus != 1) {

							it.remove();
							continue;
						}
					}else if(PatrolSpotStatusType.NO_CHECK== type){
						if(0 != spotItem.checkStatus || spotItem.jumpStatus == 1){
							it.remove();
							continue;
						}
					}else if(PatrolSpotStatusType.SKIPED ==type){
						if(spotItem.jumpStatus != 1){
							it.remove();
							continue;
						}
					}
					// The instructions column holds the JSON array text saved when the server list
					// was stored. It is parsed again only for spots that passed the filter. Null
					// entries are skipped. An empty array leaves spotSumInfo null, and malformed
					// text is printed and skipped.
					if (!TextUtils.isEmpty(spotItem.instructions)) {
						try {
							JSONArray dataArr = new JSONArray(spotItem.instructions);
							if (dataArr.length() > 0) {
								spotItem.spotSumInfo = new ArrayList<PatrolInspectCriteriaInfo>();
								JSONObject dataObj;
								for (int i = 0; i < dataArr.length(); i++) {
									dataObj = dataArr.optJSONObject(i);
									if (dataObj != null) {
										PatrolInspectCriteriaInfo attainInfo = new PatrolInspectCriteriaInfo(dataObj);
										spotItem.spotSumInfo.add(attainInfo);
									}
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}
			// checkType 2 maps to QRCODE and checkType 4 maps to NFC, and both together give
			// MIXING. An empty spot list ends with NO.
			if(existMark && existScan){
				detailInfo.quickCheckType = QuickCheckType.MIXING;
			}else if(existScan){
				detailInfo.quickCheckType = QuickCheckType.QRCODE;
			}else if(existMark){
				detailInfo.quickCheckType = QuickCheckType.NFC;
			}else {
				detailInfo.quickCheckType = QuickCheckType.NO; //无快速巡点类型，即是所有巡点的类型不是扫码和标记
			}
		}else{
			// Without request data, only the code -1 is set and the result data stays untouched.
			response.setResultCode(-1);
		}
	}

	/**
	 * 查询巡更轨迹
	 */
	private void handlePatrolTrackInfos(IRequest request, IResponse response) {
		// The result map always holds "patrolInstStatus". It gets "points" only when trackList has
		// entries, so callers must cope with a missing key. A missing "data" object returns
		// without setting any result data.
		if(response.getResultCode() == 0){
			JSONObject jsonObject = ((JSONObject) response.getNetOriginalData()).optJSONObject("data");
			if(jsonObject == null){
				return;
			}
			int patrolInstStatus = jsonObject.optInt("patrolInstStatus");
			HashMap<String,Object> hashMap = new HashMap<String,Object>();
			hashMap.put("patrolInstStatus",patrolInstStatus);

			JSONArray trackList = jsonObject.optJSONArray("trackList");
			if(trackList != null && trackList.length() > 0){
				List<LatLng> points = new ArrayList<>();
				for(int i = 0;i < trackList.length();i++){
					PatrolTrackInfo patrolTrackInfo = new PatrolTrackInfo(trackList.optJSONObject(i));
					// lat and lng are parsed with Double.valueOf, which throws
					// NumberFormatException on text that is not numeric. The points keep the
					// server's order.
					LatLng latLng = new LatLng(Double.valueOf(patrolTrackInfo.lat).doubleValue(),Double.valueOf(patrolTrackInfo.lng).doubleValue());
					points.add(latLng);
				}
				hashMap.put("points",points);
			}
			response.setResultData(hashMap);
		}
	}

	/**
	 * 查询上传失败的数据
	 */
	private void handleNeedUploadPatrolInst(IRequest request, IResponse response) {
		// The caller reads the result code, not the result data, to learn whether uploads are
		// pending. The preferences object is built each time, and it reaches the stored tasks
		// through addAllTask, removeAllTask and hasTask.
		PatrolTrackPerferences perferences = new PatrolTrackPerferences();
		if(response.getResultCode() == 0){

			JSONObject jsonObject = ((JSONObject) response.getNetOriginalData()).optJSONObject("data");
			if(jsonObject != null){
				JSONArray patrolInstArr = jsonObject.optJSONArray("patrolInst");
				if(patrolInstArr != null && patrolInstArr.length() > 0){
					List<NeedUploadPatrolInfo> needUploadPatrolInfos = new ArrayList<NeedUploadPatrolInfo>(patrolInstArr.length());
					for(int i = 0;i < patrolInstArr.length();i++){
						needUploadPatrolInfos.add(new NeedUploadPatrolInfo(patrolInstArr.optJSONObject(i)));
					}
					perferences.addAllTask(needUploadPatrolInfos);
					// START_TASK means uploads are pending and STOP_TASK means none. Returning here keeps the
					// task list just stored from being cleared below.
					response.setResultCode(PatrolTrackResultCode.START_TASK); //存在需要上传的巡点
					return;
				}
			}
			// This is reached on success when "data" or "patrolInst" is missing or empty. The
			// server then reports nothing to upload, so the stored tasks are cleared.
			perferences.removeAllTask(); //清空备用数据
			response.setResultCode(PatrolTrackResultCode.STOP_TASK); //不存在需要上传的巡点
		}else{
			// When the server call is not successful, the answer comes from whatever tasks were
			// stored earlier. processHttpFail gives the same fallback for network failure.
			response.setResultCode(perferences.hasTask()? PatrolTrackResultCode.START_TASK:PatrolTrackResultCode.STOP_TASK);
		}
	}


	/**
	 * Builds one PatrolSpotReportInfo per non-null entry in the "data" array, so the list can be
	 * shorter than the array. A missing or empty array leaves the result data unset.
	 */
	private void handlePatrolSpotReportList(IRequest request, IResponse response) {
		if(response.getResultCode() == 0){

			JSONArray dataArr = ((JSONObject) response.getNetOriginalData()).optJSONArray("data");
			if(dataArr != null && dataArr.length() > 0){
				ArrayList<PatrolSpotReportInfo> infos = new ArrayList<PatrolSpotReportInfo>();
				JSONObject dataObj;
				for(int i = 0; i < dataArr.length(); i ++){
					dataObj = dataArr.optJSONObject(i);
					if(dataObj != null){
						PatrolSpotReportInfo info = new PatrolSpotReportInfo();
						info.orderRelId	 = dataObj.optString("orderRelId");//	String	关联Id
						info.userNames = dataObj.optString("userNames");//	String	处理人
						info.createTime = dataObj.optString("createTime");//	string	创建时间
						info.organId = dataObj.optString("organId");//	string	机构id
						info.serviceOrderId = dataObj.optString("serviceOrderId");//	string	服务单id

						infos.add(info);
					}
				}
				response.setResultData(infos);
			}
		}
	}

	/**
	 * Passes the whole "data" array to the one-argument AnalyzeTemplateUtil.parsedViewJson, whose
	 * output becomes the result. An empty or missing array sets nothing.
	 */
	private void handlePatrolSpotCheckDetail(IRequest request, IResponse response) {
		if(response.getResultCode() == 0){

			JSONArray dataArr = ((JSONObject) response.getNetOriginalData()).optJSONArray("data");
			if(dataArr != null && dataArr.length() > 0){
				response.setResultData(AnalyzeTemplateUtil.parsedViewJson(dataArr));
			}
		}
	}
	/**
	 * Maps each non-null "data" entry into a ScanSpotCheckInfo, with missing fields left at the
	 * optInt or optString defaults. An empty or missing array sets no result.
	 */
	private void handlePatrolSpotCheckItems(IRequest request, IResponse response) {
		if(response.getResultCode() == 0){

			JSONArray dataArr = ((JSONObject) response.getNetOriginalData()).optJSONArray("data");
			if(dataArr != null && dataArr.length() > 0){
				ArrayList<ScanSpotCheckInfo> infos = new ArrayList<ScanSpotCheckInfo>();
				JSONObject dataObj;
				for(int i = 0; i < dataArr.length(); i ++){
					dataObj = dataArr.optJSONObject(i);
					if(dataObj != null){
						ScanSpotCheckInfo info = new ScanSpotCheckInfo();
						info.patrolResult = dataObj.optInt("patrolResult");//	int	巡更类型
						info.resultName = dataObj.optString("resultName");//	String	巡更结果描述
						info.detailInstId = dataObj.optString("detailInstId");//	String	巡更详情id
						info.spotDetailName = dataObj.optString("spotDetailName");//	string	详情名称
						info.organId = dataObj.optString("organId");//	string	机构id

						infos.add(info);
					}
				}
				response.setResultData(infos);
			}
		}
	}

	/**
	 * Maps each non-null "data" entry into a ScanPatrolHistoryInfo in server order. photoPath is
	 * copied as text and not resolved here.
	 */
	private void handlePatrolSpotHistoryList(IRequest request, IResponse response) {
		if(response.getResultCode() == 0){

			JSONArray dataArr = ((JSONObject) response.getNetOriginalData()).optJSONArray("data");
			if(dataArr != null && dataArr.length() > 0){
				ArrayList<ScanPatrolHistoryInfo> infos = new ArrayList<ScanPatrolHistoryInfo>();
				JSONObject dataObj;
				for(int i = 0; i < dataArr.length(); i ++){
					dataObj = dataArr.optJSONObject(i);
					if(dataObj != null){
						ScanPatrolHistoryInfo info = new ScanPatrolHistoryInfo();
						info.patrolResult = dataObj.optInt("patrolResult");//	int	纪录结果
						info.resultName = dataObj.optString("resultName");//	String	纪录结果描述
						info.spotInstId = dataObj.optString("spotInstId");//	String	巡点id
						info.userName = dataObj.optString("userName");//	String	用户名称
						info.patrolTime = dataObj.optString("patrolTime");//	String	巡更时间
						info.organId = dataObj.optString("organId");//	String	机构id
						info.photoPath = dataObj.optString("photoPath");//	String	 文件id号(图片文件的路径)

						infos.add(info);
					}
				}
				response.setResultData(infos);
			}
		}
	}

	/**
	 * Builds the detail of a scanned spot from the "data" object. inspectCriteriasArr is created
	 * only when "inspectCriterias" has entries, so otherwise it stays null.
	 */
	private void handlePatrolSpotBaseInfo(IRequest request, IResponse response) {
		if(response.getResultCode() == 0){

			JSONObject dataObj = ((JSONObject) response.getNetOriginalData()).optJSONObject("data");
			if(dataObj != null){
				ScanPatrolSpotDetail spotDetail = new ScanPatrolSpotDetail();
				spotDetail.spotName = dataObj.optString("spotName");//	string	名称
				spotDetail.organName = dataObj.optString("organName");//	string	机构名称
				spotDetail.positionName = dataObj.optString("positionName");//	string	巡更位置
				spotDetail.spotCode = dataObj.optString("spotCode");//	String	 标签编码
				spotDetail.spotId = dataObj.optString("spotId");//	string	任务要点id
				spotDetail.organId = dataObj.optString("organId");//	string	机构id
				spotDetail.standardPic = dataObj.optString("standardPic");// string  标准图片
				JSONArray dataArr = dataObj.optJSONArray("inspectCriterias");
				if(dataArr != null && dataArr.length() > 0){
					spotDetail.inspectCriteriasArr = new ArrayList<PatrolInspectCriteriaInfo>();
					JSONObject criteriaObj;
					for(int i = 0; i < dataArr.length(); i ++){
						criteriaObj = dataArr.optJSONObject(i);
						if(criteriaObj != null){
							PatrolInspectCriteriaInfo inspectInfo = new PatrolInspectCriteriaInfo(criteriaObj);
							spotDetail.inspectCriteriasArr.add(inspectInfo);
						}
					}
				}
				response.setResultData(spotDetail);
			}
		}
	}

	/**
	 * 跳过巡点
	 * @param request
	 * @param response
	 */
	private void handleJumpPatrolSpot(IRequest request, IResponse response) {
		// The logicId here joins the request's patrolInstId and spotInstId with "#", the same
		// format the other spot handlers use. The PATROL_SPOT_JUMP upload record for the current
		// order is deleted. The spot is then marked skipped with its reason, and its upload status
		// is set to 0. No result data is set.
		if(response.getResultCode() == 0){
			HashMap<String, Object> paramMap = (HashMap<String, Object>) request.getRequestData();
			String spotInstId = (String) paramMap.get("spotInstId"); //任务巡更id
			String patrolInstId = (String) paramMap.get("patrolInstId"); //任务id
			String reason = (String) paramMap.get("reason"); //跳过原因详情

			String orderId = CommonPreferences.getInstance().getOrderId();

			String logicId = patrolInstId + "#" +	spotInstId;

			//删除巡更点相关上传记录

			UploadDbAdapter.getInstance().deleteByLogicId(orderId,logicId,"PATROL_SPOT_JUMP");
			PatrolDbAdapter.getInstance().updateForSpotJumpStatus(spotInstId,1,reason);
			PatrolDbAdapter.getInstance().updateForSpotUploadStatus(spotInstId,0);
		}
	}

	/**
	 * 开始或者结束巡点
	 * @param request
	 * @param response
	 */
	private void handleUpdatePatrolStatus(IRequest request, IResponse response) {
		// isStart is true only when operType equals "SPOT_BEGIN". Any other value writes
		// checkStatus 0 and keeps the upload record. The logicId takes the patrol instance id from
		// CommonPreferences, so it must hold the current patrol before this runs.
		if(response.getResultCode() == 0) {

			HashMap<String, Object> paramMap = (HashMap<String, Object>) request.getRequestData();
			String spotInstId = (String) paramMap.get("spotInstId"); //任务巡更id
			boolean isStart = "SPOT_BEGIN".equals(paramMap.get("operType")); //巡更操作类型

			String orderId = CommonPreferences.getInstance().getOrderId();
			String logicId = CommonPreferences.getInstance().getPatrolInstId() + "#" + spotInstId;

			int checkStatus = 0;
			if (isStart) {
				checkStatus = 1;

				//删除巡更点开始相关上传记录
				UploadDbAdapter.getInstance().deleteByLogicId(orderId, logicId, "PATROL_SPOT_BEGIN");
			}
			// startTime and endTime are read from the top level of the response JSON, not from a
			// "data" object. They are passed through TimeUtil.formatTimeYmdhm before being stored
			// and returned.
			JSONObject dataJsonObj = (JSONObject) response.getNetOriginalData(); //数据json
			String startTime = TimeUtil.formatTimeYmdhm(dataJsonObj.optString("startTime")); //开始时间
			String endTime = TimeUtil.formatTimeYmdhm(dataJsonObj.optString("endTime"));   //结束时间
			String photoPath = (String) paramMap.get("photoPath");
			HashMap<String,String> spotTimeInfo = new HashMap<String,String>();
			spotTimeInfo.put("startTime",startTime);
			spotTimeInfo.put("endTime",endTime);


			// The same formatted times go to the database and to the result map, so the screen and
			// the stored row agree.
			PatrolDbAdapter.getInstance().updateForSpotCheckStatus(spotInstId, checkStatus, startTime, endTime,photoPath);
			PatrolDbAdapter.getInstance().updateForSpotUploadStatus(spotInstId, 0);

			response.setResultData(spotTimeInfo);
		}
	}

	/**
	 * 开始整个巡更
	 * @param request
	 * @param response
     */
	private void handleStartAllPatrol(IRequest request, IResponse response) {
		// Needs successful network data and request data. serverTime defaults to 0 when it is
		// missing, and it is both returned and stored on the detail row.
		if(response.getResultCode() == 0
				&& request.getRequestData() != null && response.getNetOriginalData() != null){
			long serverTime = ((JSONObject) response.getNetOriginalData()).optLong("serverTime");
			response.setResultData(serverTime); //服务器时间

			// This upload record's logicId is the patrol instance id alone, with no "#spot" part,
			// unlike the spot-level records.
			String patrolInstId = (String) ((HashMap<String, Object>) request.getRequestData()).get("patrolInstId"); //巡更id

			PatrolDbAdapter.getInstance().updateForDetailServerTime(patrolInstId,serverTime);

			//添加定时器
			TimingTaskService.addTask(patrolInstId);
			//删除巡更详情开始相关上传记录
			UploadDbAdapter.getInstance().deleteByLogicId(CommonPreferences.getInstance().getOrderId(),patrolInstId,"PATROL_ALL_START");
		}
	}

	/**
	 * The result code is not checked. unfinishAmount comes from the top-level JSON, and a missing
	 * field or missing network data yields 0.
	 */
	private void handleCheckAllEnd(IRequest request, IResponse response) {
		if(response.getNetOriginalData() != null){
			JSONObject dataJsonObj = (JSONObject) response.getNetOriginalData();
			int unfinishAmount = dataJsonObj.optInt("unfinishAmount"); //未完成数量
			response.setResultData(unfinishAmount);
		}else{
			response.setResultData(0);
		}
	}

	/**
	 * The request data must be a JSON string here, unlike the HashMap requests elsewhere. Both
	 * save actions delete the record under the type "PATROL_SPOT_PRBLEM". A malformed string is
	 * printed and the database is left unchanged.
	 */
	private void handleSaveForm(IRequest request, IResponse response) {
		if(response.getResultCode() == 0
				&& request.getRequestData() != null
				&& request.getRequestData() instanceof String){

			try {
				JSONObject dataObj = new JSONObject((String)request.getRequestData());
				String patrolInstId = dataObj.optString("patrolInstId");
				String spotInstId = dataObj.optString("spotInstId");
				String logicId = patrolInstId + "#" +	spotInstId;
				UploadDbAdapter.getInstance().deleteByLogicId(CommonPreferences.getInstance().getOrderId(),logicId,"PATROL_SPOT_PRBLEM");

				PatrolDbAdapter.getInstance().updateForSpotUploadStatus(spotInstId,0);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * 巡更表单
	 * @param request
	 * @param response
	 */
	private void handlePatrolForm(IRequest request, IResponse response) {
		// Keeps one stored form row per logicId and type "patrol". The fresh template from the
		// server replaces the old row, but any values the user already entered are carried over.
		if(response.getResultCode() == 0
				&& request.getRequestData() != null
				&& request.getRequestData() instanceof HashMap){

			HashMap<String,Object> hashMapRequest = (HashMap<String,Object>) request.getRequestData();
			String spotInstId = (String) hashMapRequest.get("spotInstId"); //巡更巡点id
			String canDeal = (String) hashMapRequest.get("canDeal"); //是否可以处理


			JSONObject dataObj = ((JSONObject) response.getNetOriginalData()).optJSONObject("data");
			if(dataObj != null){
				String orderId = CommonPreferences.getInstance().getOrderId();
				String logicId = CommonPreferences.getInstance().getPatrolInstId() + "#" + spotInstId;
				WarpOtherServiceEntryInfo otherServiceEntryInfo = OtherServiceEntryInfoDbAdapter.getInstance().queryOneByLogicId(logicId,"patrol");
				WarpOtherServiceEntryInfo newOtherServiceEntryInfo = new WarpOtherServiceEntryInfo();
				newOtherServiceEntryInfo.logicId = logicId;
				newOtherServiceEntryInfo.logicType = "patrol";
				newOtherServiceEntryInfo.orderId = orderId;
				newOtherServiceEntryInfo.templateFromList = dataObj.optString("formList"); //表单模版数据

				// Reuses the saved entry values when a row exists, and otherwise starts from an
				// empty string.
				newOtherServiceEntryInfo.templateEntryValue = otherServiceEntryInfo != null ? otherServiceEntryInfo.templateEntryValue : "";

				// The old row is deleted before the insert, so repeated loads do not pile up rows
				// for the same logicId.
				if(otherServiceEntryInfo != null) {
					OtherServiceEntryInfoDbAdapter.getInstance().deleteByLogicId(logicId, "patrol");
				}

				OtherServiceEntryInfoDbAdapter.getInstance().insert(newOtherServiceEntryInfo);

				// If formList is not valid JSON, the row is still saved but no result data is set.
				try {
					JSONArray array = new JSONArray(newOtherServiceEntryInfo.templateFromList);
					// Only a canDeal of exactly "0" passes true, while a null or any other value
					// passes false.
					response.setResultData(AnalyzeTemplateUtil.parsedViewJson(array, null,"0".equals(canDeal)?true:false, false));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 查询巡更项目详情，存表返回
	 * @param request
	 * @param response
	 */
	private void handlePatrolListAndSpotList(IRequest request, IResponse response) {
		// Replaces the stored copy of a patrol with the server's version. A payload without
		// "patrolInstId" produces no result and changes nothing.
		if(response.getResultCode() == 0){
			JSONObject jsonObject = (JSONObject) response.getNetOriginalData();
			if(jsonObject == null){
				return;
			}

			if(jsonObject.has("patrolInstId")){
				SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				String orderId = CommonPreferences.getInstance().getOrderId();
				PatrolRouteDetailInfo patrolRouteDetailInfo = new PatrolRouteDetailInfo();
				patrolRouteDetailInfo.statusStatistics = new PatrolStatusStatistics();

				patrolRouteDetailInfo.orderId = orderId;
				patrolRouteDetailInfo.patrolInstId = jsonObject.optString("patrolInstId");
				patrolRouteDetailInfo.ordered = jsonObject.optInt("ordered");
				patrolRouteDetailInfo.routeName = jsonObject.optString("routeName");
				patrolRouteDetailInfo.startTime = jsonObject.optString("scheduleStartTime");
				patrolRouteDetailInfo.endTime = jsonObject.optString("scheduleEndTime");
				patrolRouteDetailInfo.timeLimit = Integer.toString(jsonObject.optInt("timeLimit"));
				patrolRouteDetailInfo.organId = jsonObject.optString("organId");
				patrolRouteDetailInfo.serverTime = jsonObject.optLong("serverTime");
				patrolRouteDetailInfo.valveValue = jsonObject.optLong("valveValue");
				patrolRouteDetailInfo.jumpReasonList = jsonObject.optString("jumpReasonList");
				patrolRouteDetailInfo.uploadFlag = jsonObject.optInt("uploadFlag");
				patrolRouteDetailInfo.uploadIntervalTime = jsonObject.optInt("uploadIntervalTime");
				// The default is the raw endTime, because this runs before endTime is reformatted
				// below.
				patrolRouteDetailInfo.forceCloseTime = jsonObject.optString("forceCloseTime",patrolRouteDetailInfo.endTime);

				try {

					// Reformatting through parse then format keeps only year to minute, since
					// parse stops after the pattern and ignores any trailing ":ss". If startTime
					// fails to parse, endTime is left raw too, because both share one try block.
					patrolRouteDetailInfo.startTime = sdf1.format(sdf1.parse(patrolRouteDetailInfo.startTime));
					patrolRouteDetailInfo.endTime = sdf1.format(sdf1.parse(patrolRouteDetailInfo.endTime));

				} catch (ParseException e) {
					e.printStackTrace();
				}

				//查找出该巡更详情，巡点的上传失败信息
				PatrolRouteDetailInfo patrolRouteDetailInfo1 = PatrolDbAdapter.getInstance().queryForDetailAndSpot(patrolRouteDetailInfo.patrolInstId,0);
				if(patrolRouteDetailInfo1 != null){
					patrolRouteDetailInfo.isFailUpload = patrolRouteDetailInfo1.isFailUpload;
				}
				PatrolDbAdapter.getInstance().deleteDetailAndSpot(patrolRouteDetailInfo.patrolInstId);//删除该巡更相关的巡点和详情

                // When "spots" is missing or empty, the old rows are already deleted and nothing
                // is inserted. The returned detail then has zero counts, a null spot list and no
                // quickCheckType set.
                JSONArray spotList = jsonObject.optJSONArray("spots");
				if(spotList != null && spotList.length() > 0){
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
					ArrayList<PatrolSpotItem> patrolSpotItems = new ArrayList<PatrolSpotItem>(); //巡更巡点集合
					PatrolSpotItem patrolSpotItem;//巡更巡点对象
					JSONObject spotObj;//巡更巡点json
					JSONObject spotSumInfoObj;//巡点巡更项目json
					JSONArray spotSumInfoArr;//巡点巡更项目数组
					boolean existMark=false;  // 标记是否有标记巡点
					boolean existScan=false;  // 标记是否有扫码巡点
					for(int i=0;i<spotList.length();i++){
						spotObj = spotList.optJSONObject(i);
						if(spotObj != null){
							// Counting follows the same precedence as the local query, with
							// skipped first, then unchecked, then checked.
							patrolRouteDetailInfo.statusStatistics.allNum++;//巡点总数
							patrolSpotItem = new PatrolSpotItem();
							patrolSpotItem.orderId = orderId;
							patrolSpotItem.patrolInstId = patrolRouteDetailInfo.patrolInstId;
							patrolSpotItem.positionName = spotObj.optString("location");
							patrolSpotItem.spotInstId = spotObj.optString("spotInstId");
							patrolSpotItem.spotSeq = spotObj.optInt("spotSeq");
							patrolSpotItem.spotName = spotObj.optString("spotName");
							patrolSpotItem.status = spotObj.optInt("spotStatus"); //开启状态
							patrolSpotItem.checkStatus = spotObj.optInt("checkStatus");
							patrolSpotItem.mac = spotObj.optString("mac");
							patrolSpotItem.major = spotObj.optString("major");
							patrolSpotItem.minor = spotObj.optString("minor");
							patrolSpotItem.checkType = spotObj.optInt("checkType");//扫描类型（1.二维码，2.扫码，3.UHF( 4.标记)
							patrolSpotItem.scheduleStartTime = spotObj.optString("scheduleStartTime");
							patrolSpotItem.scheduleEndTime = spotObj.optString("scheduleEndTime");
							patrolSpotItem.userStartTime = spotObj.optString("startTime");
							patrolSpotItem.userEndTime = spotObj.optString("endTime");
							patrolSpotItem.needPhoto = spotObj.optInt("needPhoto") == 1 ? true : false;
							patrolSpotItem.photoPath = spotObj.optString("photoPath");
							patrolSpotItem.jumpReason = spotObj.optString("jumpReason");
							patrolSpotItem.jumpStatus = spotObj.optInt("jumpStatus");
							patrolSpotItem.standardPic =spotObj.optString("standardPic");
							patrolSpotItem.jumpOperateTime =spotObj.optString("jumpOperateTime");

							if(1 == patrolSpotItem.jumpStatus){
								patrolRouteDetailInfo.statusStatistics.skipedNum++; //已跳过
							}else if(0 == patrolSpotItem.checkStatus){
								patrolRouteDetailInfo.statusStatistics.noCheckNum++;//未巡点，未跳过
							}else if(1 == patrolSpotItem.checkStatus){
								patrolRouteDetailInfo.statusStatistics.hasCheckNum++;//处理完成
							}
							if(patrolSpotItem.checkType == 4){
								existMark = true;
							}
							if(patrolSpotItem.checkType == 2){
								existScan = true;
							}
							// User times are reformatted only when present. A parse failure on the
							// start time leaves the end time unformatted as well.
							try {
								if(!TextUtils.isEmpty(patrolSpotItem.userStartTime)){
									patrolSpotItem.userStartTime = sdf.format(sdf.parse(patrolSpotItem.userStartTime));
								}
								if(!TextUtils.isEmpty(patrolSpotItem.userEndTime)){
									patrolSpotItem.userEndTime = sdf.format(sdf.parse(patrolSpotItem.userEndTime));
								}
							} catch (ParseException e) {
								e.printStackTrace();
							}

							spotSumInfoArr = spotObj.optJSONArray("spotSumInfo");
							// The raw array text is saved in instructions so the local query can
							// rebuild spotSumInfo from the database. Here a present but empty
							// array still yields an empty list.
							if(spotSumInfoArr != null){
								patrolSpotItem.instructions = spotSumInfoArr.toString();
								patrolSpotItem.spotSumInfo = new ArrayList<PatrolInspectCriteriaInfo>();
								PatrolInspectCriteriaInfo spotSumInfo;
								for(int j = 0;j < spotSumInfoArr.length();j ++){
									spotSumInfoObj = spotSumInfoArr.optJSONObject(j);
									if(spotSumInfoObj != null){
										spotSumInfo = new PatrolInspectCriteriaInfo(spotSumInfoObj);
										patrolSpotItem.spotSumInfo.add(spotSumInfo);
									}
								}
							}
							//保留原有的是否失败上传
							if(patrolRouteDetailInfo1 != null && patrolRouteDetailInfo1.spotItems != null && patrolRouteDetailInfo1.spotItems.size() > 0){
								Iterator<PatrolSpotItem> iterator = patrolRouteDetailInfo1.spotItems.iterator();
								PatrolSpotItem spotItem;
								while(iterator.hasNext()){
									spotItem = iterator.next();
									if(spotItem.spotInstId.equals(patrolSpotItem.spotInstId)){
										patrolSpotItem.isFailUpload = spotItem.isFailUpload;
										break;
									}
								}
							}
							patrolSpotItems.add(patrolSpotItem);
						}
					}
					// Same mapping as the local query: 2 gives QRCODE, 4 gives NFC, and both
					// together give MIXING.
					if(existMark && existScan){
						patrolRouteDetailInfo.quickCheckType = QuickCheckType.MIXING;
					}else if(existScan){
						patrolRouteDetailInfo.quickCheckType = QuickCheckType.QRCODE;
					}else if(existMark){
						patrolRouteDetailInfo.quickCheckType = QuickCheckType.NFC;
					}else {
					    patrolRouteDetailInfo.quickCheckType = QuickCheckType.NO; //无快速巡点类型，即是所有巡点的类型不是扫码和标记
                    }
					// The detail row is inserted before the spots, and the list is attached
					// afterwards so the returned object matches what was stored.
					PatrolDbAdapter.getInstance().inserForDetail(patrolRouteDetailInfo);
					PatrolDbAdapter.getInstance().batchInsertForSpot(patrolSpotItems);
					patrolRouteDetailInfo.spotItems = patrolSpotItems; //巡更巡点集合
				}
				response.setResultData(patrolRouteDetailInfo);
			}
		}

	}

	/**
	 * 网络错误情况下处理数据
	 * @param request
	 * @param response
	 * @return
	 */
	@Override
	protected boolean processHttpFail(IRequest request, IResponse response) {
		// For the pending-upload query, a network failure falls back to the locally stored tasks
		// to choose START_TASK or STOP_TASK. The base class result is still returned.
		if(PatrolRequestSetting.QUERY_NEED_UPLOAD_PATROLINST == request.getActionId()){

			response.setResultCode(new PatrolTrackPerferences().hasTask()? PatrolTrackResultCode.START_TASK : PatrolTrackResultCode.STOP_TASK);
		}
		return super.processHttpFail(request, response);
	}


}
