/*
 * Stages offline work records (device check-ins, device deletions and repairs, patrol starts, spot
 * check-in, check-out, skip and fault reports) into a local upload table, and applies upload
 * results back to that table and to the device and patrol tables. processBusiness routes each
 * request by action id to one handler. Save handlers turn request fields into key/value
 * UploadDataInfo rows that share an order id, a logic id and a business code. They replace any
 * earlier set with the same key, then mark the matching device or patrol row with upload status 0.
 * Order id, plan detail id and patrol instance id come from shared CommonPreferences state, so
 * those must be set before saving. Query handlers prune file entries and count pending rows, and
 * the two result handlers rewrite file paths to server keys or clear the order's rows after a bulk
 * upload.
 */
package com.jallatro.order.module.order.logic;

import android.text.TextUtils;

import com.framework.lib.application.FrameworkInitializer;
import com.framework.lib.net.RequestSetting;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.lib.util.FileUtils;
import com.jallatro.base.base.BaseProcessor;
import com.jallatro.base.db.CommonPreferences;
import com.jallatro.base.db.UserInfoPreferences;
import com.jallatro.base.utils.TimeUtil;
import com.jallatro.order.R;
import com.jallatro.order.module.device.provider.DeviceDbAdapter;
import com.jallatro.order.module.order.action.UploadRequestSetting;
import com.jallatro.order.module.order.model.UploadDataInfo;
import com.jallatro.order.module.order.provider.UploadDbAdapter;
import com.jallatro.order.module.patrol.provider.PatrolDbAdapter;
import com.jallatro.order.module.patrol.service.TimingTaskService;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadProcessor extends BaseProcessor {

	/**
	 * Returns the per-class instance held by the base processor; the cast works because the base
	 * lookup is keyed by UploadProcessor.class.
	 */
	public static UploadProcessor getInstance() {
		return (UploadProcessor) getInstance(UploadProcessor.class);
	}

	@Override
	protected Class<? extends RequestSetting> bindRequestSetting() {
		// Action ids that processBusiness compares against come from UploadRequestSetting, so this
		// binding and the dispatch table must stay in step.
		return UploadRequestSetting.class;
	}

	@Override
	protected void processBusiness(IRequest request, IResponse response) {
		// An action id that matches no branch leaves the response exactly as the caller built it.
		if (request.getActionId() == UploadRequestSetting.SAVE_DEVICE_BEGIN_DATA) {
			saveDeviceBeginData(request, response);
		} else if (request.getActionId() == UploadRequestSetting.SAVE_DELETE_DEVICES_DATA) {
			saveDeviceDeleteData(request, response);
		} else if (request.getActionId() == UploadRequestSetting.SAVE_DEVICE_REPORT_DATA) {
			saveDeviceReportData(request, response);
		} else if (request.getActionId() == UploadRequestSetting.SAVE_PATROL_ALL_START_DATA) {
			savePatrolAllStartData(request, response);
		} else if (request.getActionId() == UploadRequestSetting.SAVE_PATROL_SPOT_BEGIN_DATA) {
			savePatrolSpotBeginData(request, response);
		} else if (request.getActionId() == UploadRequestSetting.SAVE_PATROL_SPOT_END_DATA) {
			savePatrolSpotEndData(request, response);
		} else if (request.getActionId() == UploadRequestSetting.SAVE_PATROL_REPORT_DATA) {
			savePatrolReportData(request, response);
		} else if (request.getActionId() == UploadRequestSetting.QUERY_USER_UPLOAD_DATA) {
			queryUserUploadData(request, response);
		} else if (request.getActionId() == UploadRequestSetting.QUERY_UPLOAD_DATA_COUNT) {
			queryUploadDataCount(request, response);
		} else if (request.getActionId() == UploadRequestSetting.SAVE_PATROL_SPOT_JUMP_DATA) {
			savePatrolSpotJumpData(request, response);
		} else if (request.getActionId() == UploadRequestSetting.UPLOAD_USER_SAVE_DATA) {
			handleUploadUserSaveData(request, response);
		} else if (request.getActionId() == UploadRequestSetting.MULTIPART_IMG_UPLOAD_FOR_SERVICE||
				request.getActionId() == UploadRequestSetting.MULTIPART_FILE_UPLOAD||
				request.getActionId() == UploadRequestSetting.MULTIPART_AUDIO_UPLOAD) {
			// All three multipart action ids share one result handler, which tells rows apart by
			// their stored fileType rather than by which action ran.
			handleOfflineMultipartUpload(request, response);
		}
	}

	/**
	 * 巡更点跳过
	 *
	 * @param request
	 * @param response
	 */
	private void savePatrolSpotJumpData(IRequest request, IResponse response) {
		// Failure is preset so that every early return reports -1 with the retry message; only a
		// positive insert count later switches the code to 0.
		response.setResultCode(-1);
		response.setResultDesc(FrameworkInitializer.getContext().getResources().getString(R.string.upload_fail_please_reply));
		if (null == request.getRequestData()) {
			return;
		}

		// Unchecked cast: requestData must be a HashMap whose listed values are Strings, or a
		// ClassCastException leaves this method.
		HashMap<String, Object> requestDataMap = (HashMap<String, Object>) request.getRequestData();
		String spotInstId = (String)requestDataMap.get("spotInstId");
		String patrolInstId = (String)requestDataMap.get("patrolInstId");
		String organId = (String)requestDataMap.get("organId");
		String reason = (String)requestDataMap.get("reason");
		String userId = (String)requestDataMap.get("userId");

		String orderId = CommonPreferences.getInstance().getOrderId();
		// The logic id joins the patrol and spot ids with '#', e.g. "P1" and "S7" give "P1#S7";
		// savePatrolReportData splits this same format to recover the spot id.
		String logicId = patrolInstId + "#" +  spotInstId;
		// reason is not checked, so a missing reason is stored as a null value row.
		if (TextUtils.isEmpty(patrolInstId) || TextUtils.isEmpty(spotInstId) || TextUtils.isEmpty(organId)|| TextUtils.isEmpty(userId)
				|| TextUtils.isEmpty(orderId)) {
			return;
		}
		// Each field becomes its own row under business code PATROL_SPOT_JUMP, all sharing orderId
		// and logicId.
		ArrayList<UploadDataInfo> datas = new ArrayList<UploadDataInfo>();
		datas.add(new UploadDataInfo(orderId, logicId, "PATROL_SPOT_JUMP", "organId", organId, 0));
		datas.add(new UploadDataInfo(orderId, logicId, "PATROL_SPOT_JUMP", "patrolInstId", patrolInstId, 0));
		datas.add(new UploadDataInfo(orderId, logicId, "PATROL_SPOT_JUMP", "spotInstId", spotInstId, 0));
		datas.add(new UploadDataInfo(orderId, logicId, "PATROL_SPOT_JUMP", "userId", userId, 0));
		datas.add(new UploadDataInfo(orderId, logicId, "PATROL_SPOT_JUMP", "reason", reason, 0));
		// 先删除数据
		UploadDbAdapter.getInstance().deleteByLogicId(orderId, logicId, "PATROL_SPOT_JUMP");
		// batchInsert returns the inserted count; the local spot is marked as skipped with its
		// reason, and set to upload status 0, only when at least one row went in.
		// handleUploadUserSaveData sets the status to 1 for spots the server rejects.
		if (UploadDbAdapter.getInstance().batchInsert(datas) > 0) {
			response.setResultDesc(FrameworkInitializer.getContext().getResources().getString(R.string.save_for_upload_fail));
			response.setResultCode(0);
			PatrolDbAdapter.getInstance().updateForSpotJumpStatus(spotInstId, 1, reason);
			PatrolDbAdapter.getInstance().updateForSpotUploadStatus(spotInstId, 0);
		}
	}
	
	/**
	 * 设备签到
	 * 
	 * @param request
	 * @param response
	 */
	private void saveDeviceBeginData(IRequest request, IResponse response) {
		response.setResultCode(-1);
		response.setResultDesc(FrameworkInitializer.getContext().getResources().getString(R.string.upload_fail_please_reply));
		if (null == request.getRequestData()) {
			return;
		}
		HashMap<String, Object> requestDataMap = (HashMap<String, Object>) request.getRequestData();
		try {
			// requestJson must be a JSON string; a parse error or wrong type is caught by the
			// broad catch below, so the response stays at -1.
			JSONObject jsonObj = new JSONObject((String) requestDataMap.get("requestJson"));
			String equipmentDtInstId = jsonObj.optString("equipmentDtInstId");
			String code =  jsonObj.optString("code");
			String organId = jsonObj.optString("organId");
			String orderId = CommonPreferences.getInstance().getOrderId();
			// planDetailId comes from preferences, not from the request, and an empty value aborts
			// the save.
			String planDetailId =  CommonPreferences.getInstance().getPlanDetailId();

			if (TextUtils.isEmpty(equipmentDtInstId) || TextUtils.isEmpty(code) || TextUtils.isEmpty(organId) || TextUtils.isEmpty(planDetailId)
					|| TextUtils.isEmpty(orderId)) {
				return;
			}

			// One timestamp feeds both the uploaded serverTime, in whole seconds (1700000000123 ms
			// gives "1700000000"), and the local check time formatted by TimeUtil.
			long currentTime = System.currentTimeMillis();
			ArrayList<UploadDataInfo> datas = new ArrayList<UploadDataInfo>();
			datas.add(new UploadDataInfo(orderId, equipmentDtInstId, "DEVICE_BEGIN", "equipmentDtInstId", equipmentDtInstId, 0));
			datas.add(new UploadDataInfo(orderId, equipmentDtInstId, "DEVICE_BEGIN", "code", code, 0));
			datas.add(new UploadDataInfo(orderId, equipmentDtInstId, "DEVICE_BEGIN", "organId", organId, 0));
			datas.add(new UploadDataInfo(orderId, equipmentDtInstId, "DEVICE_BEGIN", "serverTime", Long.toString(currentTime/1000), 0));
			// 先删除数据
			UploadDbAdapter.getInstance().deleteByLogicId(orderId, equipmentDtInstId, "DEVICE_BEGIN");
			if (UploadDbAdapter.getInstance().batchInsert(datas) > 0) {
				response.setResultDesc(FrameworkInitializer.getContext().getResources().getString(R.string.save_for_upload_fail));
				response.setResultCode(0);
				// The check time and upload status 0 are written to the device row only after the
				// staged rows are stored.
				DeviceDbAdapter.getInstance().updateCheckTime(planDetailId, equipmentDtInstId, TimeUtil.formatTimeNoYearNoSecond(currentTime));
				DeviceDbAdapter.getInstance().updateUploadStatus2(planDetailId, equipmentDtInstId, 0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 删除设备
	 * 
	 * @param request
	 * @param response
	 */
	private void saveDeviceDeleteData(IRequest request, IResponse response) {
		response.setResultCode(-1);
		response.setResultDesc(FrameworkInitializer.getContext().getResources().getString(R.string.upload_fail_please_reply));
		if (null == request.getRequestData()) {
			return;
		}
		HashMap<String, Object> requestDataMap = (HashMap<String, Object>) request.getRequestData();
		try {
			JSONObject jsonObj = new JSONObject((String) requestDataMap.get("requestJson"));
			// equipmentDtInstId may hold several ids joined by commas; the whole string is passed
			// to deleteByLogicIds and to deleteForPlanOfDevice.
			String logicEquipmentDtInstId = jsonObj.optString("equipmentDtInstId");
			String planDetailId = jsonObj.optString("planDetailId");
			String orderId = CommonPreferences.getInstance().getOrderId();

			if (TextUtils.isEmpty(logicEquipmentDtInstId) || TextUtils.isEmpty(planDetailId) || TextUtils.isEmpty(orderId)) {
				return;
			}
			UploadDbAdapter.getInstance().deleteByLogicIds(orderId, logicEquipmentDtInstId);

			// Each id is staged separately, e.g. "A,B" gives two rows for A and two for B, each
			// set holding the fixed code value delEquipmentDtInstById and the id; insert counts
			// are summed.
			String[] array = logicEquipmentDtInstId.split(",");
			int insertSuccessCount = 0;
			if (null != array && array.length > 0) {
				for (int i = 0; i < array.length; i++) {
					String equipmentDtInstId = array[i];
					ArrayList<UploadDataInfo> datas = new ArrayList<UploadDataInfo>();
					datas.add(new UploadDataInfo(orderId, equipmentDtInstId, "DELETE_DEIVCES", "code", "delEquipmentDtInstById", 0));
					datas.add(new UploadDataInfo(orderId, equipmentDtInstId, "DELETE_DEIVCES", "equipmentDtInstId", equipmentDtInstId, 0));
					insertSuccessCount += UploadDbAdapter.getInstance().batchInsert(datas);
				}
			}
			// Success needs only one id to insert, after which the whole comma list is removed
			// from the plan's device table.
			if (insertSuccessCount > 0) {
				response.setResultDesc(FrameworkInitializer.getContext().getResources().getString(R.string.save_for_upload_fail));
				response.setResultCode(0);
				DeviceDbAdapter.getInstance().deleteForPlanOfDevice(planDetailId, logicEquipmentDtInstId);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设备维修汇报
	 * 
	 * @param request
	 * @param response
	 */
	private void saveDeviceReportData(IRequest request, IResponse response) {
		response.setResultCode(-1);
		response.setResultDesc(FrameworkInitializer.getContext().getResources().getString(R.string.upload_fail_please_reply));
		if (null == request.getRequestData()) {
			return;
		}
		// requestData must already be a list of UploadDataInfo rows built by the caller; no
		// instanceof check guards this cast.
		ArrayList<UploadDataInfo> datas = (ArrayList<UploadDataInfo>) request.getRequestData();
		if (null != datas && datas.size() > 0) {
			// The first row is the key for deleteOne and supplies the equipment id (its logicId)
			// for the device updates.
			UploadDataInfo info = datas.get(0);
			UploadDbAdapter.getInstance().deleteOne(info);
			if (UploadDbAdapter.getInstance().batchInsert(datas) > 0) {
				response.setResultDesc(FrameworkInitializer.getContext().getResources().getString(R.string.save_for_upload_fail));
				response.setResultCode(0);
				// The deal time is stored as epoch milliseconds in text, while saveDeviceBeginData
				// stores a formatted time.
				DeviceDbAdapter.getInstance().updateDealTime(CommonPreferences.getInstance().getPlanDetailId(), info.logicId, Long.toString(System.currentTimeMillis()));
				DeviceDbAdapter.getInstance().updateUploadStatus2(CommonPreferences.getInstance().getPlanDetailId(), info.logicId, 0);
			}
		}
	}

	/**
	 * 开始巡更（整个巡更）
	 * 
	 * @param request
	 * @param response
	 */
	private void savePatrolAllStartData(IRequest request, IResponse response) {
		response.setResultCode(-1);
		response.setResultDesc(FrameworkInitializer.getContext().getResources().getString(R.string.upload_fail_please_reply));
		if (null == request.getRequestData()) {
			return;
		}
		// Any payload that is not a HashMap returns with the preset -1 result.
		if (!(request.getRequestData() instanceof HashMap<?, ?>)) {
			return;
		}
		HashMap<String, Object> requestDataMap = (HashMap<String, Object>) request.getRequestData();
		String patrolInstId = (String)requestDataMap.get("patrolInstId");
		String organId = (String)requestDataMap.get("organId");
		// The order id is read from preferences here for the check and again below; both reads
		// must agree.
		if (TextUtils.isEmpty(patrolInstId) || TextUtils.isEmpty(organId) || TextUtils.isEmpty(CommonPreferences.getInstance().getOrderId())) {
			return;
		}
		long currentTime = System.currentTimeMillis();
		ArrayList<UploadDataInfo> datas = new ArrayList<UploadDataInfo>();
		String orderId = CommonPreferences.getInstance().getOrderId();
		datas.add(new UploadDataInfo(orderId, patrolInstId, "PATROL_ALL_START", "organId", organId, 0));
		datas.add(new UploadDataInfo(orderId, patrolInstId, "PATROL_ALL_START", "patrolInstId", patrolInstId, 0));
		datas.add(new UploadDataInfo(orderId, patrolInstId, "PATROL_ALL_START", "operType", "PATROL_BEGIN", 0));
		// userId comes from UserInfoPreferences, not from the request, and is not checked for
		// empty.
		datas.add(new UploadDataInfo(orderId, patrolInstId, "PATROL_ALL_START", "userId", UserInfoPreferences.getInstance().getUserId(), 0));
		datas.add(new UploadDataInfo(orderId, patrolInstId, "PATROL_ALL_START", "serverTime", Long.toString(currentTime / 1000), 0));
		// 先删除数据
		UploadDbAdapter.getInstance().deleteOne(datas.get(0));
		// On success the same seconds value is stored as the patrol's server time, the patrol gets
		// upload status 0, and a timing task is registered under patrolInstId.
		if (UploadDbAdapter.getInstance().batchInsert(datas) > 0) {
			response.setResultDesc(FrameworkInitializer.getContext().getResources().getString(R.string.save_for_upload_fail));
			response.setResultCode(0);
			PatrolDbAdapter.getInstance().updateForDetailServerTime(patrolInstId, currentTime / 1000);
			PatrolDbAdapter.getInstance().updateForDetailUploadStatus(patrolInstId, 0);
			// 添加定时任务
			TimingTaskService.addTask(patrolInstId);
		}
	}

	/**
	 * 巡更点签到
	 * 
	 * @param request
	 * @param response
	 */
	private void savePatrolSpotBeginData(IRequest request, IResponse response) {
		response.setResultCode(-1);
		response.setResultDesc(FrameworkInitializer.getContext().getResources().getString(R.string.upload_fail_please_reply));
		if (null == request.getRequestData()) {
			return;
		}
		if (!(request.getRequestData() instanceof HashMap<?, ?>)) {
			return;
		}
		HashMap<String, Object> requestDataMap = (HashMap<String, Object>) request.getRequestData();
		String organId = (String)requestDataMap.get("organId");
		String spotInstId = (String)requestDataMap.get("spotInstId");

		String orderId = CommonPreferences.getInstance().getOrderId();
		// Unlike the skip handler, patrolInstId is taken from preferences rather than from the
		// request, so a check-in belongs to the patrol currently stored there.
		String patrolInstId = CommonPreferences.getInstance().getPatrolInstId();
		String photoPath = (String)requestDataMap.get("photoPath");
		// localCurrentTime comes from the caller and is stored as serverTime unchanged;
		// PATROL_ALL_START computes its own seconds value instead.
		String localCurrentTime = (String)requestDataMap.get("localCurrentTime");

		if (TextUtils.isEmpty(organId) || TextUtils.isEmpty(spotInstId) || TextUtils.isEmpty(patrolInstId) || TextUtils.isEmpty(orderId)||
				TextUtils.isEmpty(localCurrentTime)) {
			return;
		}

		String logicId = patrolInstId + "#" + spotInstId;
		ArrayList<UploadDataInfo> datas = new ArrayList<UploadDataInfo>();
		datas.add(new UploadDataInfo(orderId, logicId, "PATROL_SPOT_BEGIN", "organId", organId, 0));
		datas.add(new UploadDataInfo(orderId, logicId, "PATROL_SPOT_BEGIN", "spotInstId", spotInstId, 0));
		datas.add(new UploadDataInfo(orderId, logicId, "PATROL_SPOT_BEGIN", "operType", "SPOT_BEGIN", 0));
		datas.add(new UploadDataInfo(orderId, logicId, "PATROL_SPOT_BEGIN", "userId", UserInfoPreferences.getInstance().getUserId(), 0));
		datas.add(new UploadDataInfo(orderId, logicId, "PATROL_SPOT_BEGIN", "serverTime", localCurrentTime, 0));
		// The photo is optional. The eight-argument constructor gets 1 and then 0 for a path
		// FileUtils.isLocalFile accepts, and 1 and then 1 otherwise; queryUserUploadData and
		// handleOfflineMultipartUpload later act on such rows by their fileType and status.
		if (!TextUtils.isEmpty(photoPath)) {
			if (FileUtils.isLocalFile(photoPath)) {
				datas.add(new UploadDataInfo(orderId, logicId, "PATROL_SPOT_BEGIN", "photoPath", photoPath, 1, 0, null));
			} else {
				datas.add(new UploadDataInfo(orderId, logicId, "PATROL_SPOT_BEGIN", "photoPath", photoPath, 1, 1, null));
			}
		}
		// 先删除数据
		UploadDbAdapter.getInstance().deleteOne(datas.get(0));
		if (UploadDbAdapter.getInstance().batchInsert(datas) > 0) {
			response.setResultDesc(FrameworkInitializer.getContext().getResources().getString(R.string.save_for_upload_fail));
			response.setResultCode(0);
			// The current time fills the start-time slot, the end slot is left empty, and the
			// photo path is recorded with the spot.
			PatrolDbAdapter.getInstance().updateForSpotCheckStatus(spotInstId, 1, TimeUtil.getCurrentDateYmdhm(), "", photoPath);
			PatrolDbAdapter.getInstance().updateForSpotUploadStatus(spotInstId, 0);
		}
	}

	/**
	 * 巡更点签退
	 * 
	 * @param request
	 * @param response
	 */
	private void savePatrolSpotEndData(IRequest request, IResponse response) {
		response.setResultCode(-1);
		response.setResultDesc(FrameworkInitializer.getContext().getResources().getString(R.string.upload_fail_please_reply));

		if (null == request.getRequestData()) {
			return;
		}
		if (!(request.getRequestData() instanceof HashMap<?, ?>)) {
			return;
		}

		HashMap<String, Object> requestDataMap = (HashMap<String, Object>) request.getRequestData();
		String organId = (String)requestDataMap.get("organId");
		String orderId = CommonPreferences.getInstance().getOrderId();
		String patrolInstId = CommonPreferences.getInstance().getPatrolInstId();
		String spotInstId = (String)requestDataMap.get("spotInstId");

		String localCurrentTime = (String)requestDataMap.get("localCurrentTime");

		if (TextUtils.isEmpty(organId) || TextUtils.isEmpty(spotInstId) || TextUtils.isEmpty(patrolInstId) || TextUtils.isEmpty(orderId)
				|| TextUtils.isEmpty(localCurrentTime)) {
			return;
		}

		ArrayList<UploadDataInfo> datas = new ArrayList<UploadDataInfo>();
		String logicId = patrolInstId + "#" + spotInstId;
		datas.add(new UploadDataInfo(orderId, logicId, "PATROL_SPOT_END", "organId", organId, 0));
		datas.add(new UploadDataInfo(orderId, logicId, "PATROL_SPOT_END", "spotInstId", spotInstId, 0));
		datas.add(new UploadDataInfo(orderId, logicId, "PATROL_SPOT_END", "operType", "SPOT_END", 0));
		datas.add(new UploadDataInfo(orderId, logicId, "PATROL_SPOT_END", "userId", UserInfoPreferences.getInstance().getUserId(), 0));
		datas.add(new UploadDataInfo(orderId, logicId, "PATROL_SPOT_END", "serverTime", localCurrentTime, 0));

		// 先删除数据
		UploadDbAdapter.getInstance().deleteOne(datas.get(0));
		if (UploadDbAdapter.getInstance().batchInsert(datas) > 0) {
			response.setResultDesc(FrameworkInitializer.getContext().getResources().getString(R.string.save_for_upload_fail));
			response.setResultCode(0);
			// Mirrors check-in, but the current time fills the end slot and the start and photo
			// slots are passed empty.
			PatrolDbAdapter.getInstance().updateForSpotCheckStatus(spotInstId, 1, "", TimeUtil.getCurrentDateYmdhm(), "");
			PatrolDbAdapter.getInstance().updateForSpotUploadStatus(spotInstId, 0);
		}
	}

	/**
	 * 巡更点报障
	 * 
	 * @param request
	 * @param response
	 */
	private void savePatrolReportData(IRequest request, IResponse response) {
		response.setResultCode(-1);
		response.setResultDesc(FrameworkInitializer.getContext().getResources().getString(R.string.upload_fail_please_reply));
		if (null == request.getRequestData()) {
			return;
		}
		// Only an ArrayList is accepted; its elements are still assumed to be UploadDataInfo.
		if (!(request.getRequestData() instanceof ArrayList<?>)) {
			return;
		}
		ArrayList<UploadDataInfo> datas = (ArrayList<UploadDataInfo>) request.getRequestData();
		if (null != datas && datas.size() > 0) {
			UploadDataInfo info = datas.get(0);
			UploadDbAdapter.getInstance().deleteOne(info);
			if (UploadDbAdapter.getInstance().batchInsert(datas) > 0) {
				response.setResultDesc(FrameworkInitializer.getContext().getResources().getString(R.string.save_for_upload_fail));
				response.setResultCode(0);
				if (!TextUtils.isEmpty(info.logicId)) {
					// "P1#S7" splits into ["P1", "S7"], and the second part is the spot id; any
					// other number of parts skips the spot update, while the staged rows stay
					// saved.
					String[] array = info.logicId.split("#");
					if (array != null && array.length == 2) {
						PatrolDbAdapter.getInstance().updateForSpotUploadStatus(array[1], 0);
					}
				}
			}
		}
	}

	/**
	 * 获取本地缓存上传信息
	 * 
	 * @param request
	 * @param response
	 */
	private void queryUserUploadData(IRequest request, IResponse response) {
		// The code is always 0 here; when the order id is missing, no result data is set.
		response.setResultCode(0);
		if (null == request.getRequestData()) {
			return;
		}
		String orderId = (String) request.getRequestData();
		if (TextUtils.isEmpty(orderId)) {
			return;
		}
		// Pending file rows are swept first, so the list returned at the end reflects deletions
		// and status changes.
		List<UploadDataInfo> datas = UploadDbAdapter.getInstance().queryAllByOrder(orderId);
		if (null != datas && datas.size() > 0) {
			for (UploadDataInfo dataInfo : datas) {
				// Rows already at status 1, rows with an empty value and rows of fileType 0 are
				// left as they are.
				if (1 == dataInfo.status || TextUtils.isEmpty(dataInfo.value)
						|| 0 == dataInfo.fileType) {
					continue;
				}
				if (1 == dataInfo.fileType) {
					// With no parentKey the value is a single path, and the row is dropped when
					// that file cannot be read, does not exist or is empty.
					if (TextUtils.isEmpty(dataInfo.parentKey)) { // 就一个文件
						File f = new File(dataInfo.value);
						if (!f.canRead() || !f.exists() || 0 == f.length()) {
							UploadDbAdapter.getInstance().deleteOneKey(dataInfo); // 不存在的文件扔掉
						}
					} else {
						try {
							int uploadedCount = 0;
							// Here the value is a JSON array of paths. A local path is kept only
							// if its file is readable and non-empty, and a non-local path is kept
							// and counted as uploaded. For example, a missing local file plus one
							// non-local path leaves one entry with an uploaded count of 1.
							JSONArray array = new JSONArray(dataInfo.value);
							JSONArray newArray = new JSONArray();
							for (int i = 0; i < array.length(); i++) {
								String filePath = array.optString(i);
								if (FileUtils.isLocalFile(filePath)) {
									File f = new File(filePath);
									if (!f.canRead() || !f.exists() || 0 == f.length()) {
										// 不存在的文件扔掉
									} else {
										newArray.put(filePath);
									}
								} else {
									uploadedCount++;
									newArray.put(filePath);
								}
							}
							// 没有可用的文件了
							if (newArray.length() == 0) {
								// An array left with no entries removes the row's key entirely.
								UploadDbAdapter.getInstance().deleteOneKey(dataInfo);
							} else {
								dataInfo.value = newArray.toString();
								// Status becomes 1 only when every surviving entry is non-local,
								// so a single remaining local file keeps the row at 0.
								if (uploadedCount == newArray.length()) {
									dataInfo.status = 1;
								} else {
									dataInfo.status = 0;
								}
								// Persists both the filtered value and the new status.
								UploadDbAdapter.getInstance().updateForStatus(dataInfo);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				} else if (2 == dataInfo.fileType) {
					// fileType 2 holds one path: a local file that is unusable drops the row, and
					// a non-local path marks the row as status 1.
					File f = new File(dataInfo.value);
					if (FileUtils.isLocalFile(dataInfo.value)) {
						if (!f.canRead() || !f.exists() || 0 == f.length()) {
							UploadDbAdapter.getInstance().deleteOneKey(dataInfo); // 不存在的文件扔掉
						}
					} else {
						dataInfo.status = 1;
						UploadDbAdapter.getInstance().updateForStatus(dataInfo);
					}
				} else if (3 == dataInfo.fileType) {
					try {
						int uploadedCount = 0;
						// fileType 3 is a JSON array of objects whose "filePath" is filtered by
						// the same rules. When nothing is left, this branch removes the key with
						// deleteOneKey.
						JSONArray array = new JSONArray(dataInfo.value);
						JSONArray newArray = new JSONArray();
						for (int i = 0; i < array.length(); i++) {
							// Each object's filePath goes through the same checks, and surviving
							// objects are kept whole so their other fields are preserved.
							JSONObject arrayObj = array.optJSONObject(i);
							String filePath = arrayObj.optString("filePath");
							if (FileUtils.isLocalFile(filePath)) {
								File f = new File(filePath);
								if (!f.canRead() || !f.exists() || 0 == f.length()) {
									// 不存在时就不传了
								} else {
									newArray.put(arrayObj);
								}
							} else {
								uploadedCount++;
								newArray.put(arrayObj);
							}
						}

						// 没有可用的文件了
						if (newArray.length() == 0) {
							UploadDbAdapter.getInstance().deleteOneKey(dataInfo);
						} else {
							dataInfo.value = newArray.toString();
							// As with fileType 1, status 1 requires every remaining object to
							// point at a non-local path.
							if (uploadedCount == newArray.length()) {
								dataInfo.status = 1;
							} else {
								dataInfo.status = 0;
							}
							UploadDbAdapter.getInstance().updateForStatus(dataInfo);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			// The list is queried again after the sweep; if the first query found nothing, no
			// result data is set.
			response.setResultData(UploadDbAdapter.getInstance().queryAllByOrder(orderId));
		}
	}
	
	private void queryUploadDataCount(IRequest request, IResponse response) {
		// A count of 0 is the default answer for a missing or empty order id.
		response.setResultCode(0);
		response.setResultData(0);
		
		if (null == request.getRequestData()) {
			return;
		}

		String orderId = (String) request.getRequestData();
		if (TextUtils.isEmpty(orderId)) {
			return;
		}
		
		response.setResultData(UploadDbAdapter.getInstance().queryCountByOrder(orderId));
	}

	/**
	 * 处理离线多文件上传的返回结果
	 *
	 * @param request
	 * @param response
	 */
	private void handleOfflineMultipartUpload(IRequest request, IResponse response) {
		// Only a successful upload (code 0) is applied; any other code leaves the stored row
		// untouched.
		if (response.getResultCode() == 0) {
			if (response.getNetOriginalData() == null) {
				return;
			}
			// The raw network result is expected to be a JSONObject whose "data" array lists the
			// server keys of the uploaded files.
			JSONObject jsonObject = (JSONObject) response.getNetOriginalData();
			JSONArray keyArray = jsonObject.optJSONArray("data");
			if (keyArray == null || keyArray.length() <= 0) {
				return;
			}
			// otherData carries the row id of the upload row this request sent, and the row is
			// reloaded by it.
			String uploadDataRowId = (String) request.getOtherData();
			if (TextUtils.isEmpty(uploadDataRowId)) {
				return;
			}
			UploadDataInfo dataInfo = UploadDbAdapter.getInstance().queryOneByRowId(uploadDataRowId);
			if (dataInfo == null) {
				return;
			}

			if (1 == dataInfo.fileType) {
				if (TextUtils.isEmpty(dataInfo.parentKey)) { // 就一个文件
					// A single file is replaced by the first returned key and marked uploaded.
					dataInfo.value = keyArray.optString(0);
					dataInfo.status = 1;
				} else {
					try {
						// Local paths are dropped, non-local ones are kept, and all returned keys
						// are appended. For example, ["k0", "/x.jpg", "/y.jpg"] with data ["k1",
						// "k2"] gives ["k0", "k1", "k2"] with status 1.
						JSONArray array = new JSONArray(dataInfo.value);
						JSONArray newArray = new JSONArray();
						for (int i = 0; i < array.length(); i++) {
							String filePath = array.optString(i);
							if (!FileUtils.isLocalFile(filePath)) {
								newArray.put(filePath);
							}
						}
						for (int i = 0; i < keyArray.length(); i++) {
							newArray.put(keyArray.optString(i));
						}
						dataInfo.value = newArray.toString();
						dataInfo.status = 1;
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			} else if (2 == dataInfo.fileType) {
				// A fileType 2 row takes the first returned key as its value.
				dataInfo.value = keyArray.optString(0);
				dataInfo.status = 1;
			} else if (3 == dataInfo.fileType) {
				try {
					// Only the first local entry gets the first returned key, so one call handles
					// one object. For example, with three local objects the first call rewrites
					// index 0 and sets status 0, and status reaches 1 only when the rewritten
					// entry is the last one.
					JSONArray array = new JSONArray(dataInfo.value);
					for (int i = 0; i < array.length(); i++) {
						JSONObject arrayObj = array.optJSONObject(i);
						String filePath = arrayObj.optString("filePath");
						if (FileUtils.isLocalFile(filePath)) {
							arrayObj.put("filePath", keyArray.optString(0));
							if (i == array.length() - 1) {
								dataInfo.status = 1;
							} else {
								dataInfo.status = 0;
							}
							break;
						}
					}
					// If no local entry is found, the status keeps its earlier value while the
					// value is still rewritten.
					dataInfo.value = array.toString();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// The row is saved by row id and handed back as result data so the caller can see its
			// new value and status.
			UploadDbAdapter.getInstance().updateForStatusByRowId(dataInfo);
			response.setResultData(dataInfo);
		}
	}

	/**
	 * 处理离线数据上传结果，返回码 999 时汇总上传失败的数据
	 *
	 * @param request
	 * @param response
	 */
	private void handleUploadUserSaveData(IRequest request, IResponse response) {
		// requestData must be a HashMap holding "orderId"; nothing guards against it being null.
		HashMap<String, Object> requestDataMap = (HashMap<String, Object>) request.getRequestData();
		String orderId = (String)requestDataMap.get("orderId");
		if (response.getResultCode() == 0) {
			// Code 0 means the bulk upload was accepted, so every staged row of the order is
			// removed.
			UploadDbAdapter.getInstance().deleteAll(orderId);
		} else if (999 == response.getResultCode()) {
			// With code 999 the staged rows are removed as well, and rejected items are instead
			// flagged with upload status 1 in the patrol or device tables from errorData.
			UploadDbAdapter.getInstance().deleteAll(orderId);
			// The raw result is cast to JSONObject without a null check.
			JSONObject jsonObject = (JSONObject) response.getNetOriginalData();
			JSONObject dataObj;
			if ((dataObj = jsonObject.optJSONObject("data")) != null) {
				JSONArray errorArray = dataObj.optJSONArray("errorData");
				if (errorArray != null && errorArray.length() > 0) {
					StringBuilder sb = new StringBuilder();
					// The index is advanced inside optJSONObject(i++), so numbering starts at 1,
					// and the later i < length test adds CRLF between entries but not after the
					// last. For example, two spot check-ins named Gate and Door give "1.Gate
					// [签到]" and "2.Door  [签到]" on separate lines.
					for (int i=0; i<errorArray.length();) {
						JSONObject errObj = errorArray.optJSONObject(i++);
						sb.append(i).append(".");
						if (errObj != null) {
							String businessCode = errObj.optString("businessCode");
							// An unknown businessCode still contributes its number, with no text
							// and no table change.
							if (businessCode.equals("PATROL_ALL_START")) {
								String errorId = errObj.optString("errorId");
								// For a patrol start, errorId is used as the patrol instance id,
								// as passed by savePatrolAllStartData.
								PatrolDbAdapter.getInstance().updateForDetailUploadStatus(errorId, 1);
								sb.append("[巡更开始]");
							} else if (businessCode.equals("PATROL_SPOT_BEGIN")
									|| businessCode.equals("PATROL_SPOT_END")) {
								String spotName = errObj.optString("spotName");
								String errorId = errObj.optString("errorId");
								// Spot check-in and check-out both use errorId as the spot
								// instance id.
								PatrolDbAdapter.getInstance().updateForSpotUploadStatus(errorId, 1);
								sb.append(spotName).append("  ");
								if (businessCode.equals("PATROL_SPOT_BEGIN")) {
									sb.append("[签到]");
								} else {
									sb.append("[结束]");
								}
							} else if (businessCode.equals("PATROL_REPORT")) {
								String spotName = errObj.optString("spotName");
								String spotInstId = errObj.optString("spotInstId");
								errObj.optString("spotDetailId");
								// Fault reports carry the spot id in spotInstId rather than
								// errorId.
								PatrolDbAdapter.getInstance().updateForSpotUploadStatus(spotInstId, 1);
								sb.append(spotName).append("  ").append("[报障]");

							} else if (businessCode.equals("DELETE_DEIVCES")) {
								String equipmentName = errObj.optString("equipmentName");
								// Device deletions are only listed; no local table is changed for
								// them.
								sb.append(equipmentName).append("  ").append("[删除]");
							} else if (businessCode.equals("DEVICE_BEGIN")) {
								String equipmentName = errObj.optString("equipmentName");
								String errorId = errObj.optString("errorId");
								// Device failures use updateUploadStatus keyed by orderId, whereas
								// staging used updateUploadStatus2 keyed by planDetailId.
								DeviceDbAdapter.getInstance().updateUploadStatus(orderId, errorId, 1);
								sb.append(equipmentName).append("  ").append("[签到]");
							} else if (businessCode.equals("DEVICE_REPORT")) {
								String equipmentName = errObj.optString("equipmentName");
								String errorId = errObj.optString("errorId");
								DeviceDbAdapter.getInstance().updateUploadStatus(orderId, errorId, 1);
								sb.append(equipmentName).append("  ").append("[报障]");
							} else if (businessCode.equals("PATROL_SPOT_PRBLEM")) {
								String spotName = errObj.optString("spotName");
								String spotInstId = errObj.optString("spotInstId");
								PatrolDbAdapter.getInstance().updateForSpotUploadStatus(spotInstId, 1);
								sb.append(spotName).append("  ").append("[报障]");
							}
							if (i < errorArray.length()) {
								sb.append("\r\n");
							}
						}
					}

					// The numbered summary becomes the result data for the caller to show.
					if (!TextUtils.isEmpty(sb.toString())) {
						response.setResultData(sb.toString());
					}
				}
			}
		}
	}
}
