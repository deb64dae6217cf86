/*
 * Shows one device form, built from a template that the base activity renders, and lets the user
 * fill it in and submit it. The "from" extra decides the title, the request and the submit path.
 * initDatas reads the device id, the origin and the can-deal flag, then requestTemplateDetailData
 * picks a network or local request. Replies arrive in onProcessSuccessResult, which passes
 * template lists to initTemplateView; when rendering ends, loadFinishCallBackToAct sets the submit
 * button and the empty view. mIsNeedSaveToUpload decides whether saveUserFillFormData stores a
 * local draft or queues upload rows, and inspection and meter-reading forms save a draft when the
 * activity is destroyed.
 */
package com.jallatro.order.module.device.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.lib.util.NetworkUtils;
import com.framework.template.listener.LoadFinishListener;
import com.framework.template.model.CommonInputDataInfo;
import com.framework.template.model.TemplateViewInfo;
import com.framework.view.dialog.listener.OnDailogListener;
import com.jallatro.base.config.theme.TemplateDealTheme;
import com.jallatro.base.db.CommonPreferences;
import com.jallatro.base.db.UserInfoPreferences;
import com.jallatro.base.utils.TimeUtil;
import com.jallatro.order.R;
import com.jallatro.order.base.BaseTemplateActivityV2;
import com.jallatro.order.base.JallatroPageInterface;
import com.jallatro.order.module.device.action.DeviceSetting;
import com.jallatro.order.module.device.logic.DeviceProcessor;
import com.jallatro.order.module.device.view.JallatroAlertWithDeviceDialog;
import com.jallatro.order.module.order.action.OrderRequestSetting;
import com.jallatro.order.module.order.action.UploadRequestSetting;
import com.jallatro.order.module.order.logic.OrderProcessorV2;
import com.jallatro.order.module.order.logic.UploadProcessor;
import com.jallatro.order.module.order.model.UploadDataInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements LoadFinishListener so the template renderer reports back through
 * loadFinishCallBackToAct once the form is built.
 */
public class DeviceModelActivity extends BaseTemplateActivityV2 implements LoadFinishListener {

	/**
	 * Possible values of the "extra_data2" origin extra, compared throughout to pick title,
	 * request and submit path; an unmatched value leaves the loading dialog shown with no request
	 * sent.
	 */
	public static final String FORM_ROOM_LEDGER = "from_room_ledger"; // 房间台账
	public static final String FORM_DEVICE_INFO = "from_device_info"; // 表单详情
	public static final String FORM_PATROL_RECORD_LIST = "from_patrol_record_list"; // 巡检记录
	public static final String FORM_INSPECTION_DEVICE_LIST = "from_inspection_device_list"; // 当前需要巡检的设备列表
	public static final String FORM_READ_DEVICE_LIST = "from_read_device_list"; // 当前需要抄表的设备列表
	public static final String FROM_DEVICE_LEDGER = "from_device_ledger"; // 设备台账

	/**
	 * Sent as equipmentDtInstId for patrol and plan requests, but as equipmentInstCode for
	 * meter-form and ledger requests, so its meaning depends on mFrom.
	 */
	private String mEquipmentDtInstId; // 设备ID
	private String mFrom;
	/**
	 * Whether the form may be edited and submitted; the meter-form origin forces it to true
	 * whatever the extra says.
	 */
	private boolean mCanDeal;

	/**
	 * When true, saveUserFillFormData queues upload rows instead of a local draft;
	 * onProcessFailResult sets it for every failed action except DEVICE_PLAN_DETAIL, and onDestroy
	 * clears it.
	 */
	private boolean mIsNeedSaveToUpload = false;

	@Override
	protected int bindLayoutId() {

		return R.layout.other_service_template_detail_actvity;
	}

	@Override
	protected void initSelfContainView() {

		initGroupLinearLayout(R.id.contain);
		initSubmitBtn(R.id.submit);
		// The back button is handled in onClick, which just finishes the activity.
		findViewById(R.id.LButton).setOnClickListener(this);
		((TextView) findViewById(R.id.normal_emptytxt)).setText("暂未填写数据");
	}

	@Override
	protected void initDatas() {

		// Without extras no request is made, so the page stays empty.
		if (getIntent().getExtras() != null) {
			Bundle bundle = getIntent().getExtras();
			mEquipmentDtInstId = bundle.getString("extra_data1");
			mFrom = bundle.getString("extra_data2");
			mCanDeal = bundle.getBoolean("extra_data3");
			requestTemplateDetailData();
		}
	}

	@Override
	protected void requestTemplateDetailData() {

		showLoadingDialog();

		// Patrol records are read-only, so the submit button is hidden and history attributes are
		// fetched with the job community id.
		if (DeviceModelActivity.FORM_PATROL_RECORD_LIST.equals(mFrom)) { // 巡检记录
			((TextView) findViewById(R.id.title)).setText(R.string.device_record_detail);
			setSubmitBtnVisibility(View.GONE);
			try {
				JSONObject obj = new JSONObject();
				obj.put("code", "getEquipmentHisDtInstAttrsV2");
				obj.put("organId", UserInfoPreferences.getInstance().getJobCommunityId());
				obj.put("equipmentDtInstId", mEquipmentDtInstId);
				HashMap<String, String> hashMap = new HashMap<>();
				hashMap.put("requestJson", obj.toString());
				showLoadingDialog();
				processNetAction(DeviceProcessor.getInstance(), DeviceSetting.PATROL_RECORD_DETAIL, hashMap);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (DeviceModelActivity.FORM_INSPECTION_DEVICE_LIST.equals(mFrom)
				|| DeviceModelActivity.FORM_READ_DEVICE_LIST.equals(mFrom)) { // 巡检设备列表 抄表设备
			((TextView) findViewById(R.id.title)).setText(R.string.order_input_title);
			// For editable plans, offline goes straight to the local form, while online fetches
			// first and then also reads the local form when the reply arrives, so the stored form
			// is what gets rendered.
			if (mCanDeal) {
				// Marks the input to be saved as a draft in onDestroy.
				mIsNeedSaveData = true;
				if (NetworkUtils.isAvailableInternet(this)) {
					requestDevicePlanDetailNet(); // 获取表单内容
				} else {
					requestDevicePlanDetailDb();
				}
			} else {
				// Read-only plans always try the network, even offline; a failure falls back to
				// the local form in onProcessFailResult.
				requestDevicePlanDetailNet(); // 获取表单内容
			}
		} else if (FORM_DEVICE_INFO.equals(mFrom)) { // 钞表列表表单详情
			// The meter form reached from the device info list is always editable.
			mCanDeal = true;
			((TextView) findViewById(R.id.title)).setText(R.string.device_chao_biao);
			try {
				JSONObject obj = new JSONObject();
				obj.put("code", "getEquipmentDtInstAttrsByMeterV2");
				obj.put("organId", UserInfoPreferences.getInstance().getJobCommunityId());
				obj.put("equipmentInstCode", mEquipmentDtInstId);
				HashMap<String, String> hashMap = new HashMap<>();
				hashMap.put("requestJson", obj.toString());
				showLoadingDialog();
				processNetAction(DeviceProcessor.getInstance(), DeviceSetting.CHAO_BIAO_MODEL, hashMap);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (FROM_DEVICE_LEDGER.equals(mFrom) || FORM_ROOM_LEDGER.equals(mFrom)) { // 设备台账 房间台账
			if (FROM_DEVICE_LEDGER.equals(mFrom)) {
				((TextView) findViewById(R.id.title)).setText(R.string.device_ledger);
			} else {
				((TextView) findViewById(R.id.title)).setText(R.string.device_room_ledger);
			}

			try {
				JSONObject obj = new JSONObject();
				// Unlike the other requests, the ledger request sends no organId.
				obj.put("code", "getEquipmentInfoAttrsV2");
				obj.put("equipmentInstCode", mEquipmentDtInstId);
				HashMap<String, String> hashMap = new HashMap<>();
				hashMap.put("requestJson", obj.toString());
				showLoadingDialog();
				processNetAction(DeviceProcessor.getInstance(), DeviceSetting.DEVICE_LEDGER, hashMap);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Loads the form from local storage, keyed by device id and type "device", with canDeal as "1"
	 * or "0"; the reply comes back as OTHER_SERVICE_FORM_DB and is rendered like a network
	 * template.
	 */
	private void requestDevicePlanDetailDb() {
		HashMap<String, String> hashMap = new HashMap<>();
		hashMap.put("logicId", mEquipmentDtInstId);
		hashMap.put("type", "device");
		hashMap.put("canDeal", mCanDeal ? "1" : "0");
		processLocalAction(OrderProcessorV2.getInstance(), OrderRequestSetting.OTHER_SERVICE_FORM_DB, hashMap);
	}

	/**
	 * Uses the order community id, whereas the patrol and meter requests use the job community id.
	 * If building the JSON throws, the exception is swallowed and the loading dialog stays shown.
	 */
	private void requestDevicePlanDetailNet() {
		try {
			JSONObject obj = new JSONObject();
			obj.put("code", "getEquipmentDtInstAttrsV2");
			obj.put("organId", CommonPreferences.getInstance().getOrderCommunityId());
			obj.put("equipmentDtInstId", mEquipmentDtInstId);
			HashMap<String, String> hashMap = new HashMap<>();
			hashMap.put("requestJson", obj.toString());
			showLoadingDialog();
			processNetAction(DeviceProcessor.getInstance(), DeviceSetting.DEVICE_PLAN_DETAIL, hashMap);
		} catch (Exception e) {

		}
	}

	@Override
	public void onClick(View v) {

		super.onClick(v);
		if (v.getId() == R.id.submit) { // 提交
			// Returns early when isDoubleRequest reports a repeated tap, so a second submit is not
			// sent.
			if (isDoubleRequest()) { // 防重复请求
				return;
			}
			submitDataForTemplate();
		} else if (v.getId() == R.id.LButton) {
			finish();
		}
	}

	@Override
	protected boolean beforeSubmitDataForTemplate() {

		// The dialog is made non-cancellable so it stays up for the whole submit; the method
		// returns true in every case.
		setLoadingDialogMessage(R.string.submiting);
		setLoadingDialogCanelable(false);
		showLoadingDialog();
		return true;
	}

	@Override
	protected void requestSubmitTemplate(JSONArray variablesJsonArray) {

		try {
			// Shared fields are set first, then the origin-specific id and organId. For origins
			// other than the plan lists and the meter form nothing is sent and the loading dialog
			// stays open.
			mRequestData = new JSONObject();
			mRequestData.put("code", "saveEquipmentDtInstAttrsV2");
			mRequestData.put("transportType", "4");
			mRequestData.put("transportUserId", UserInfoPreferences.getInstance().getUserId());
			mRequestData.put("variables", variablesJsonArray);
			if (FORM_INSPECTION_DEVICE_LIST.equals(mFrom) || FORM_READ_DEVICE_LIST.equals(mFrom)) { // 巡检列表 抄表列表
				mRequestData.put("organId", CommonPreferences.getInstance().getOrderCommunityId());
				mRequestData.put("equipmentDtInstId", mEquipmentDtInstId);
				processNetAction(DeviceProcessor.getInstance(), DeviceSetting.DEVICE_PLAN_SUBMIT,
						mRequestData.toString());
			} else if (FORM_DEVICE_INFO.equals(mFrom)) { // 钞表模板
				mRequestData.put("organId", UserInfoPreferences.getInstance().getJobCommunityId());
				mRequestData.put("equipmentInstCode", mEquipmentDtInstId);
				processNetAction(DeviceProcessor.getInstance(), DeviceSetting.CHAO_BIAO_SUBMIT,
						mRequestData.toString());
			}
		} catch (JSONException e) {
			e.printStackTrace();
			dismissLoadingDialog();
		}
	}

	@Override
	public void onDestroy() {

		super.onDestroy();
		// Only inspection and meter-reading origins have a template type, so no other origin saves
		// a draft.
		if (getTemplateType() == null) {
			return;
		}
		if (mIsNeedSaveData) {
			// Forces the draft path even after an earlier failure switched to upload mode, since
			// the activity is closing.
			mIsNeedSaveToUpload = false;
			saveUserFillFormData();
		}
	}

	@Override
	protected void saveUserFillFormData() {

		List<CommonInputDataInfo> commonInputDataInfos = getUserFillFormData();
		// With no id or no filled data there is nothing to store; in upload mode the user is told
		// the upload failed.
		if (TextUtils.isEmpty(mEquipmentDtInstId) || commonInputDataInfos == null
				|| commonInputDataInfos.size() <= 0) {
			if (mIsNeedSaveToUpload) {
				show(R.string.upload_fail_please_reply);
			}
			dismissLoadingDialog();
			return;
		}

		// The dialog is skipped when the activity is finishing, as it is when called from
		// onDestroy.
		if (!isFinishing()) {
			setLoadingDialogMessage(R.string.saving_offline_data);
			showLoadingDialog();
		}

		String orderId = CommonPreferences.getInstance().getOrderId();
		if (!mIsNeedSaveToUpload) {
			HashMap<String, Object> hashMap = new HashMap<>();
			hashMap.put("type", getTemplateType());
			hashMap.put("logicId", mEquipmentDtInstId);
			hashMap.put("orderId", orderId);
			hashMap.put("userData", commonInputDataInfos);
			processLocalAction(OrderProcessorV2.getInstance(), OrderRequestSetting.SAVE_USERDATA_FOR_OTHER_SERVICE,
					hashMap);
		} else {
			// Six fixed rows carry the top-level request fields, then each filled attribute adds
			// one row tagged "variables" with its data type; three filled attributes give nine
			// rows.
			ArrayList<UploadDataInfo> uploadDataInfos = new ArrayList<>();
			uploadDataInfos.add(new UploadDataInfo(orderId, mEquipmentDtInstId, "DEVICE_REPORT",
					"code", "saveEquipmentDtInstAttrs", 0));
			uploadDataInfos.add(new UploadDataInfo(orderId, mEquipmentDtInstId, "DEVICE_REPORT",
					"organId", CommonPreferences.getInstance().getOrderCommunityId(), 0));
			uploadDataInfos.add(new UploadDataInfo(orderId, mEquipmentDtInstId, "DEVICE_REPORT",
					"equipmentDtInstId", mEquipmentDtInstId, 0));
			uploadDataInfos.add(new UploadDataInfo(orderId, mEquipmentDtInstId, "DEVICE_REPORT",
					"transportType", "4", 0));
			uploadDataInfos.add(new UploadDataInfo(orderId, mEquipmentDtInstId, "DEVICE_REPORT",
					"transportUserId", UserInfoPreferences.getInstance().getUserId(), 0));
			// dealTime is stamped at save time, not at submit time.
			uploadDataInfos.add(new UploadDataInfo(orderId, mEquipmentDtInstId, "DEVICE_REPORT",
					"dealTime", TimeUtil.getCurrentDate(), 0));
			for (CommonInputDataInfo cdi : commonInputDataInfos) {
				UploadDataInfo uploadDataInfo = new UploadDataInfo(orderId, mEquipmentDtInstId,
						"DEVICE_REPORT", cdi.attrInstId, cdi.attrValue, cdi.dataType, 0, "variables");
				uploadDataInfos.add(uploadDataInfo);
			}
			processLocalAction(UploadProcessor.getInstance(), UploadRequestSetting.SAVE_DEVICE_REPORT_DATA,
					uploadDataInfos);
		}
	}

	@Override
	public void onProcessSuccessResult(IRequest request, IResponse response) {

		super.onProcessSuccessResult(request, response);
		// All four actions reply with a template view list; result code 0 renders it, and any
		// other code closes the dialog and shows the server message.
		if (request.getActionId() == DeviceSetting.PATROL_RECORD_DETAIL
				|| request.getActionId() == DeviceSetting.CHAO_BIAO_MODEL
				|| request.getActionId() == DeviceSetting.DEVICE_LEDGER
				|| request.getActionId() == OrderRequestSetting.OTHER_SERVICE_FORM_DB) {
			if (response.getResultCode() == 0) {
				ArrayList templateViews = (ArrayList) response.getResultData();
				initTemplateView(templateViews, new TemplateDealTheme(this, new JallatroPageInterface()), this);
			} else {
				dismissLoadingDialog();
				show(response.getResultDesc());
			}
		} else if (request.getActionId() == DeviceSetting.DEVICE_PLAN_DETAIL) {
			// Whatever the network result, the form is then loaded from local storage, and that
			// reply renders the page.
			requestDevicePlanDetailDb();
			if (response.getResultCode() != 0) {
				show(response.getResultDesc());
			}
		} else if (request.getActionId() == DeviceSetting.DEVICE_PLAN_SUBMIT) {
			dismissLoadingDialog();
			// The warning dialog is only possible for the inspection list with a non-zero result
			// code.
			if (response.getResultCode() != 0 && FORM_INSPECTION_DEVICE_LIST.equals(mFrom)) {
				// The result data carries the warning flag; when it is absent the flag is 0.
				int warFlag = response.getResultData() != null ? (Integer) response.getResultData() : 0;
				// Code 999 is a warning. Flag 2 gives a "取消" left button and a "生成工单" right
				// button; any other flag gives only "我知道了".
				if (999 == response.getResultCode()) { // 预警处理
					new JallatroAlertWithDeviceDialog.Builder(this).title("预警提示").content(response.getResultDesc())
							.lbtn(warFlag == 2 ? "取消" : null).rbtn(warFlag == 2 ? "生成工单" : "我知道了")
							.listener(new OnDailogListener() {

								@Override
								public void onPositiveButton() {
									// With flag 2 the right button sends handlerEquipmentOrderBug,
									// whose reply is handled in the HANDLE_EQUIPMENT_ORDER_BUG
									// branch below.
									if (2 == warFlag) {
										try {
											// 生成设备工单
											setLoadingDialogMessage(R.string.submiting);
											showLoadingDialog();
											JSONObject obj = new JSONObject();
											obj.put("code", "handlerEquipmentOrderBug");
											obj.put("organId", CommonPreferences.getInstance().getOrderCommunityId());
											obj.put("equipmentDtInstId", mEquipmentDtInstId);
											HashMap<String, String> hashMap = new HashMap<>();
											hashMap.put("requestJson", obj.toString());
											processNetAction(DeviceProcessor.getInstance(), DeviceSetting.HANDLE_EQUIPMENT_ORDER_BUG, hashMap);
										} catch (JSONException e) {
											e.printStackTrace();
											dismissLoadingDialog();
										}
									} else {
										backForUpadteUi();
									}
								}

								@Override
								public void onNegativeButton() {
									backForUpadteUi();
								}
							}).warFlag(warFlag).isCancelable(false).build().show();
					// Returning here keeps the generic message-and-close below from running while
					// the dialog is open.
					return;
				}
			}
			// Every other outcome, success or error, shows the message and returns to the list.
			show(response.getResultDesc());
			backForUpadteUi();
		} else if (request.getActionId() == DeviceSetting.CHAO_BIAO_SUBMIT) {
			dismissLoadingDialog();
			show(response.getResultDesc());
			// Submit is re-enabled, and the page only closes on code 0, so a failed meter submit
			// can be retried.
			setSubmitBtnEnable(true);
			if (response.getResultCode() == 0) {
				finish();
			}
		} else if (request.getActionId() == DeviceSetting.HANDLE_EQUIPMENT_ORDER_BUG) {
			dismissLoadingDialog();
			show(response.getResultDesc());
			setSubmitBtnEnable(true);
			if (response.getResultCode() == 0) {
				backForUpadteUi(); // 回原列表刷新
			}
		} else if (request.getActionId() == UploadRequestSetting.SAVE_DEVICE_REPORT_DATA) {
			dismissLoadingDialog();
			show(response.getResultDesc());
			if (response.getResultCode() == 0) {
				backForUpadteUi();
			}
		}
	}

	@Override
	public void onProcessFailResult(IRequest request, IResponse response) {
		// A failed plan-detail fetch falls back to the local form, and any other failed action
		// switches saving to upload mode before the base handling runs.
		if (DeviceSetting.DEVICE_PLAN_DETAIL == request.getActionId()) {
			requestDevicePlanDetailDb();
		} else {
			mIsNeedSaveToUpload = true;
		}
		super.onProcessFailResult(request, response);
	}

	/**
	 * Hands the device id back with RESULT_OK so the calling list can refresh that entry.
	 */
	private void backForUpadteUi() {
		Intent intent = new Intent();
		intent.putExtra("extra_data1", mEquipmentDtInstId);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	@Override
	protected String getTemplateType() {
		// "device" matches the type used by the local form request; null for other origins turns
		// off the draft save in onDestroy.
		if (FORM_INSPECTION_DEVICE_LIST.equals(mFrom) || FORM_READ_DEVICE_LIST.equals(mFrom)) {
			return "device";
		}
		return null;
	}

	@Override
	public void loadFinishCallBackToAct(boolean isLoadSuccess, TemplateViewInfo templateViewInfo) {
		dismissLoadingDialog();
		// Submit shows only when the form is editable and loaded; if loading fails, the empty-data
		// view is shown instead.
		setSubmitBtnVisibility(mCanDeal && isLoadSuccess ? View.VISIBLE : View.GONE);
		setSubmitBtnEnable(isLoadSuccess);
		findViewById(R.id.normal_empty).setVisibility(isLoadSuccess ? View.GONE : View.VISIBLE);
	}

}
