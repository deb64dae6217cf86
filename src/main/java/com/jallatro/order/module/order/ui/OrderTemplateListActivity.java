/*
 * Shows the service templates the user can create a work order from and opens the order-creation
 * screen for the one tapped. initDatas resolves the organ id and loads the list from the network
 * when a connection is available, otherwise through the local QUERY_SERVICE_LIST_DB action, and
 * onProcessFailResult also falls back to that action. onProcessSuccessResult routes each reply by
 * action id. In device-report mode, a template whose templateDifId is "571" needs a scanned device
 * code first. The scan result triggers a DEVICE_DETAIL request, and its reply opens creation with
 * the device attached, using the position saved in mSelectedPosition.
 */
package com.jallatro.order.module.order.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.lib.util.NetworkUtils;
import com.jallatro.base.base.BaseActivity;
import com.jallatro.base.common.ui.CustomCaptureActivity;
import com.jallatro.base.db.UserInfoPreferences;
import com.jallatro.base.utils.NavigateUtil;
import com.jallatro.order.R;
import com.jallatro.order.module.device.action.DeviceSetting;
import com.jallatro.order.module.device.logic.DeviceProcessor;
import com.jallatro.order.module.device.model.DeviceInfo;
import com.jallatro.order.module.order.action.OrderRequestSetting;
import com.jallatro.order.module.order.adapter.TemplateAdapter;
import com.jallatro.order.module.order.logic.OrderProcessorV2;
import com.jallatro.order.module.order.model.OrderTypes;
import com.jallatro.order.module.order.model.ServiceTemplateInfoV2;
import com.jallatro.order.module.order.util.OrderOperUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderTemplateListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private GridView mGridView;
	private ArrayList<ServiceTemplateInfoV2> mServiceTemplateData;
	private String mOrganId;
	/**
	 * Read from the "busi_type" extra, so it is 0 when the extra is absent; only onItemClick uses
	 * it, to decide whether a scan is required.
	 */
	private int mBusiType; // 工单类型参数
	/**
	 * Index into mServiceTemplateData saved before the scanner opens, because the template is
	 * needed again only after the scan and the DEVICE_DETAIL reply both come back.
	 */
	private int mSelectedPosition;

	@Override
	protected int bindLayoutId() {
		return R.layout.activity_order_template_list;
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		mGridView = (GridView) findViewById(R.id.module);
		createLoadingDialog(false, R.string.loading);
	}

	@Override
	protected void initEvents() {
		findViewById(R.id.LButton).setOnClickListener(this);
		mGridView.setOnItemClickListener(this);
	}

	@Override
	protected void initDatas() {
		// Without extras the default title is shown and mOrganId stays null, so the fallback below
		// supplies it.
		if(getIntent().getExtras() != null){
			Bundle extras = getIntent().getExtras();
			String serviceBigClassName = extras.getString("extra_menu_name");
			mOrganId = extras.getString("organ_id");
			mBusiType = extras.getInt("busi_type");
			((TextView) findViewById(R.id.title)).setText(serviceBigClassName);
		} else{
			((TextView) findViewById(R.id.title)).setText(R.string.order_input_title);
		}
		if(TextUtils.isEmpty(mOrganId)){
			mOrganId = UserInfoPreferences.getInstance().getJobCommunityId();
		}
		showLoadingDialog();
		// The list request is chosen here: the network query takes the organ id as a JSON string,
		// while the local query takes no parameters.
		boolean isNetwork = NetworkUtils.isAvailableInternet(this);
		if(isNetwork){
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("organId", mOrganId);
			processNetAction(OrderProcessorV2.getInstance(), OrderRequestSetting.QUERY_SERVICE_LIST, new JSONObject(map).toString());
		} else{
			processLocalAction(OrderProcessorV2.getInstance(), OrderRequestSetting.QUERY_SERVICE_LIST_DB, null);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Guards against taps before any list has arrived; entries with an empty templateInstId,
		// such as the padding rows, are ignored.
		if (mServiceTemplateData != null && mServiceTemplateData.size() > position) {
			ServiceTemplateInfoV2 serviceTemplateInfo = mServiceTemplateData.get(position);
			if (!TextUtils.isEmpty(serviceTemplateInfo.templateInstId)) {
				if(!NavigateUtil.isSupportOrderType(serviceTemplateInfo.categoryId)){
					show(R.string.order_create_cannot_support);
					return;
				} else {
					// 该业务类型下的设备模板需先扫描设备编码
					if (OrderTypes.DEVICE_REPORT == mBusiType && "571".equals(serviceTemplateInfo.templateDifId)) {
						// A device code must be scanned first; the actual jump happens in
						// onProcessSuccessResult for DEVICE_DETAIL.
						mSelectedPosition = position;
						CustomCaptureActivity.navigation(this, null, "equipment", false, true);
					} else {
						// Other templates open creation directly, passing this screen's own extras
						// through unchanged.
						OrderOperUtil.jumpIntoCreateOrderActivity(this, serviceTemplateInfo, getIntent().getExtras(), 0);
					}
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful return from the scanner is handled.
		if (resultCode == RESULT_OK && requestCode == CustomCaptureActivity.REQUEST_SCAN) {
			// The scanned code comes back under "result_data"; it is looked up together with the
			// current organ id.
			String code = data.getStringExtra("result_data");
			if (!TextUtils.isEmpty(code)) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				// Made non-cancellable so the device lookup cannot be dismissed while it is
				// pending.
				setLoadingDialogCanelable(false);
				showLoadingDialog();
				map.put("code", "getEquipmentInfo");
				map.put("organId", mOrganId);
				map.put("equipmentInstCode", code);
				processNetAction(DeviceProcessor.getInstance(), DeviceSetting.DEVICE_DETAIL, new JSONObject(map));
			} else {
				show("设备编码为空");
			}
		}
	}

	@Override
	public void onClick(View v) {
		finish();
	}

	@Override
	public void onProcessSuccessResult(IRequest request, IResponse response) {
		dismissLoadingDialog();
		if(OrderRequestSetting.QUERY_SERVICE_LIST == request.getActionId()){
			if (response.getResultCode() == 0) {
				JSONObject object = null;
				try {
					// The request data is the JSON string built in initDatas, so it can be parsed
					// back to recover which organ was queried.
					object = new JSONObject((String)request.getRequestData());
				} catch (JSONException e) {
					e.printStackTrace();
					return;
				}
				String organId = object.optString("organId");
				// For the user's own community the list is read again through the local action
				// rather than taken from this reply; for any other organ the reply is shown as is.
				if(UserInfoPreferences.getInstance().getJobCommunityId().equals(organId)){
					processLocalAction(OrderProcessorV2.getInstance(), OrderRequestSetting.QUERY_SERVICE_LIST_DB, null);
				} else{
					handleTemplateList(response);
				}
			} else {
				show(response.getResultDesc());
			}
		} else if(OrderRequestSetting.QUERY_SERVICE_LIST_DB == request.getActionId()){
			if (response.getResultCode() == 0) {
				handleTemplateList(response);
			} else {
				show(response.getResultDesc());
			}
			// The empty placeholder is attached only on the local-data path, which is also where
			// both network branches end up.
			if(mGridView.getEmptyView() == null) {
				mGridView.setEmptyView(findViewById(R.id.normal_empty));
			}
		} else if(DeviceSetting.DEVICE_DETAIL == request.getActionId()){
			if (response.getResultCode() == 0) {
				DeviceInfo deviceInfo = (DeviceInfo) response.getResultData();
				if (deviceInfo == null) {
					return;
				}
				Bundle bundle = getIntent().getExtras();
				if (bundle == null) {
					bundle = new Bundle();
				}
				// If the caller passed a DeviceInfo under "other_extra", its planDetailId is
				// carried over to the scanned device before it replaces that extra.
				if (bundle.containsKey("other_extra")) {
					DeviceInfo paramDeviceInfo = (DeviceInfo) bundle.getSerializable("other_extra");
					deviceInfo.planDetailId = paramDeviceInfo.planDetailId;
				}
				bundle.putSerializable("other_extra", deviceInfo);
				// Uses the position saved in onItemClick, so the template tapped before scanning
				// is the one opened.
				OrderOperUtil.jumpIntoCreateOrderActivity(this, mServiceTemplateData.get(mSelectedPosition), bundle, 0);
			} else {
				show(response.getResultDesc());
			}
		}
	}

	private void handleTemplateList(IResponse response){
		if(response.getResultData() == null) return;
		mServiceTemplateData = (ArrayList<ServiceTemplateInfoV2>) response.getResultData();
		// 补齐空项，使列表项数为3的倍数
		int remain = mServiceTemplateData == null ? 0 : (3 - mServiceTemplateData.size() % 3);
		if (remain > 0 && remain < 3) {
			for (int index = 0; index < remain; ++index) {
				ServiceTemplateInfoV2 serviceTemplateInfo = new ServiceTemplateInfoV2();
				mServiceTemplateData.add(serviceTemplateInfo);
			}
		}

		TemplateAdapter templateAdapter = new TemplateAdapter(this, mServiceTemplateData, R.layout.home_service_item);
		mGridView.setAdapter(templateAdapter);
	}

	@Override
	public void onProcessFailResult(IRequest request, IResponse response) {
		super.onProcessFailResult(request, response);
		// A failed network list query falls back to the locally stored list.
		if(OrderRequestSetting.QUERY_SERVICE_LIST == request.getActionId()){
			processLocalAction(OrderProcessorV2.getInstance(), OrderRequestSetting.QUERY_SERVICE_LIST_DB, null);
		}
	}
}
