/*
 * Shows the meter-reading devices of one work-order plan detail as a grid, filtered by building,
 * unit, floor and read status. On start it either hands the order to the upload screen when a
 * network is available, or queries the local database straight away; the upload result then
 * decides between a network refresh and a local query. Every list refresh ends in the local
 * DEVICE_LIST_SEARCH_DB search built from the four chosen filter ids, because the network
 * device-list request is followed by that search on both success and failure. Building, unit and
 * floor choices come from a local lookup that falls back to the network when the database returns
 * nothing. Leaving the screen is held back while offline records for the order wait to be
 * uploaded.
 */
package com.jallatro.order.module.device.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.framework.lib.adapter.CommonAdapter;
import com.framework.lib.adapter.ViewHolder;
import com.framework.lib.log.Logger;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.lib.util.NetworkUtils;
import com.framework.view.dialog.listener.OnDailogListener;
import com.framework.view.dialog.model.IdStringInfo;
import com.framework.view.scroll.NoScrollGridView;
import com.jallatro.base.base.BaseActivity;
import com.jallatro.base.db.CommonPreferences;
import com.jallatro.base.view.dialog.JallatroAlertDialog;
import com.jallatro.order.R;
import com.jallatro.order.module.device.action.DeviceSetting;
import com.jallatro.order.module.device.logic.DeviceProcessor;
import com.jallatro.order.module.device.model.DeviceInfo;
import com.jallatro.order.module.device.view.DeviceSelectorPopupWindow;
import com.jallatro.order.module.order.model.UploadDataResType;
import com.jallatro.order.module.order.provider.UploadDbAdapter;
import com.jallatro.order.module.order.ui.UploadDataActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ReadDeviceListActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, DeviceSelectorPopupWindow.CallBackListener{

	private DeviceAdapter mDeviceAdapter;
	private NoScrollGridView mGridView;
	private ArrayList<DeviceInfo> mDeviceInfos;
	private String mPlanDetailId;//	String	设备巡检-工单执行记录子表id
	/**
	 * Starts as true, but initDatas overwrites it with extra_data3, and Bundle.getBoolean gives
	 * false when that extra is absent.
	 */
	private boolean mCanDeal = true;//	Boolean	工单是否可以处理

	private CheckBox mBuildType;
	private CheckBox mUnitType;
	private CheckBox mFloorType;
	private CheckBox mFileterType;

	private ArrayList<IdStringInfo> mBuildData;
	/**
	 * Unit lists keyed by building id; the unit selector reads the entry for mChoosedBuildId, and
	 * the map is filled from the building-info result.
	 */
	private HashMap<Integer, ArrayList<IdStringInfo>> mUnitData;
	/**
	 * Floor lists keyed by building id, read the same way as mUnitData when the floor selector
	 * opens.
	 */
	private HashMap<Integer,ArrayList<IdStringInfo>> mFloorData;
	private ArrayList<IdStringInfo> mFileterData;
	/**
	 * Chosen filter ids, all sent with every local search; 0 is the starting value and the value
	 * unit and floor are reset to when a new building is picked.
	 */
	private int mChoosedBuildId;
	private int mChoosedUnitId;
	private int mChoosedFloor;
	private int mChoosedFileterId;

	private String mOrderId;

	/**
	 * Initial labels of the unit and floor boxes, captured in initViews so callBack can restore
	 * them after the building changes.
	 */
	private CharSequence mUnitDefaultText;
	private CharSequence mFloorDefaultText;

	@Override
	protected int bindLayoutId() {
		return R.layout.device_read_list_activity;
	}

	@Override
	protected void initViews(Bundle arg0) {
		mGridView = findViewById(R.id.list);

		((TextView) findViewById(R.id.title)).setText(R.string.device_patrol_list_title2);

		mBuildType = findViewById(R.id.buildType);
		mUnitType = findViewById(R.id.unitType);
		mFloorType = findViewById(R.id.floorType);
		mFileterType = findViewById(R.id.fileterType);
		mUnitDefaultText = mUnitType.getText();
		mFloorDefaultText = mFloorType.getText();
	}

	@Override
	protected void initEvents() {
		findViewById(R.id.LButton).setOnClickListener(this);
		mBuildType.setOnCheckedChangeListener(this);
		mUnitType.setOnCheckedChangeListener(this);
		mFloorType.setOnCheckedChangeListener(this);
		mFileterType.setOnCheckedChangeListener(this);
	}

	@Override
	protected void initDatas() {
		Bundle bundle = getIntent().getExtras();
		// All setup, including the adapter and the list it wraps, happens only when the launching
		// intent carries extras.
		if(bundle!=null){
			mDeviceInfos = new ArrayList<>();
			mDeviceAdapter = new DeviceAdapter(this, mDeviceInfos, R.layout.device_read_item);
			mGridView.setAdapter(mDeviceAdapter);

			mOrderId = bundle.getString("extra_data1");
			mPlanDetailId = bundle.getString("extra_data2");
			mCanDeal = bundle.getBoolean("extra_data3");
			CommonPreferences.getInstance().setPlanDetailId(mPlanDetailId);
			createLoadingDialog(false, R.string.loading);
			showLoadingDialog();

			// Online, the upload screen runs first and onActivityResult picks the next request
			// from its result; offline, the local search runs at once with the current filters.
			if(NetworkUtils.isAvailableInternet(this)){
				UploadDataActivity.goIntoUploadDataActivity(this, false, true, true, mOrderId, 4);
			}else{
				requestScreeningData();
			}

			//从sqlite获取楼栋等信息
			processLocalAction(DeviceProcessor.getInstance(), DeviceSetting.GET_BUILD_INFO_DB, CommonPreferences.getInstance().getOrderCommunityId());

			// The read-status options are fixed in code rather than loaded.
			initFileterData();
		}
	}

	/**
	 * Fetches the plan's whole device list from the network as page 1 with a fixed large page
	 * length; the response is not shown directly, since both result callbacks follow it with the
	 * local filtered search.
	 */
	private void requestDeviceList(){
		try {
			showLoadingDialog();
			//主动获取设备列表数据
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("code", "getEquipmentListsByPlanId");
			jsonObject.put("organId", CommonPreferences.getInstance().getOrderCommunityId());
			jsonObject.put("planDetailId", mPlanDetailId);
			jsonObject.put("pageNo", 1);
			jsonObject.put("pageLength", 0x2710);
			HashMap<String, Object> map = new HashMap<>();
			map.put("requestJson", jsonObject.toString());
			processNetAction(DeviceProcessor.getInstance(), DeviceSetting.DEVICE_LIST, map);
		} catch (JSONException e) {
			// No request was sent, so no callback will close the loading dialog; it is closed
			// here.
			e.printStackTrace();
			dismissLoadingDialog();
		}
	}

	/**
	 * Runs the filtered device search in the local database; the result comes back to
	 * onProcessSuccessResult as DEVICE_LIST_SEARCH_DB. For example, after picking building 12 the
	 * map holds buildId 12, unitId 0, floor 0 and the current fileterId.
	 */
	private void requestScreeningData(){
		// Without a plan detail id the search is skipped entirely.
		if(TextUtils.isEmpty(mPlanDetailId)){//检验入参
			return;
		}

		HashMap<String, Object> map = new HashMap<>();
		// Integer.parseInt throws NumberFormatException when the id is not a plain integer.
		map.put("planDetailId", Integer.parseInt(mPlanDetailId));

		map.put("buildId", mChoosedBuildId);
		map.put("unitId", mChoosedUnitId);
		map.put("floor", mChoosedFloor);
		map.put("fileterId", mChoosedFileterId);
		processLocalAction(DeviceProcessor.getInstance(), DeviceSetting.DEVICE_LIST_SEARCH_DB, map);
	}


	/**
	 *  {"0":"全部", "1":"未抄表", "2":"已抄表"}
	 */
	private void initFileterData(){
		// Ids 0, 1 and 2 become mChoosedFileterId through callBack case 4; id 1 is the one
		// onActivityResult treats as the unread filter.
		mFileterData = new ArrayList<>();
		IdStringInfo info0 = new IdStringInfo();
		info0.id = "0";
		info0.name = "全部";

		IdStringInfo info = new IdStringInfo();
		info.id = "1";
		info.name = "未抄表";

		IdStringInfo info1 = new IdStringInfo();
		info1.id = "2";
		info1.name = "已抄表";

		mFileterData.add(info0);
		mFileterData.add(info);
		mFileterData.add(info1);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.LButton) {
			// Closing waits while offline data is pending; the dialog from isNeedUploadOfflineData
			// then decides.
			if(!isNeedUploadOfflineData()){
				finish();
			}
		} else if (id == R.id.bg) {
			// The adapter tags each cell with its DeviceInfo under R.id.bg; a device without an
			// instance id cannot be opened.
			if(v.getTag(R.id.bg)!=null){
				DeviceInfo deviceInfo = (DeviceInfo)v.getTag(R.id.bg);
				if (!TextUtils.isEmpty(deviceInfo.equipmentDtInstId)) {
					Intent intent = new Intent(ReadDeviceListActivity.this, DeviceModelActivity.class);
					intent.putExtra("extra_data1", deviceInfo.equipmentDtInstId);
					intent.putExtra("extra_data2", "from_read_device_list");//来自于抄表
					intent.putExtra("extra_data3", mCanDeal);//是否可处理
					// This request code is matched in onActivityResult to mark the returned device
					// as done.
					startActivityForResult(intent, 0x9998);
				}
			}
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if(isChecked){
			int id = buttonView.getId();
			if (id == R.id.buildType) {
				DeviceSelectorPopupWindow buildPopupWindow = new DeviceSelectorPopupWindow(this, mBuildData, 1, this, mChoosedBuildId);
				buildPopupWindow.showAsDropDownNew(buttonView);
			} else if (id == R.id.unitType) {
				if(mChoosedBuildId>0){
					DeviceSelectorPopupWindow unitSelector = new DeviceSelectorPopupWindow(this, mUnitData.get(mChoosedBuildId), 2, this, mChoosedUnitId);
					unitSelector.showAsDropDownNew(buttonView);
				}else{
					buttonView.setChecked(false);
					show("请先选择楼栋");
				}
			} else if (id == R.id.floorType) {
				if(mChoosedBuildId>0){
					DeviceSelectorPopupWindow floorSelector = new DeviceSelectorPopupWindow(this, mFloorData.get(mChoosedBuildId), 3, this, mChoosedFloor);
					floorSelector.showAsDropDownNew(buttonView);
				}else{
					buttonView.setChecked(false);
					show("请先选择楼栋");
				}
			} else if (id == R.id.fileterType) {
				DeviceSelectorPopupWindow typeSelector = new DeviceSelectorPopupWindow(this, mFileterData, 4, this, mChoosedFileterId);
				typeSelector.showAsDropDownNew(buttonView);
			}
		}
	}

	@Override
	public void callBack(int popupWindowType, IdStringInfo itemInfo) {
		switch (popupWindowType){
			case 1:
				// A null item means the popup closed without a choice, so only the box is
				// unchecked; a choice updates the label, stores the parsed id and reruns the local
				// search.
				if(itemInfo==null){
					mBuildType.setChecked(false);
				}else {
					mBuildType.setText(itemInfo.name);
					mChoosedBuildId = Integer.parseInt(itemInfo.id);
					// Unit and floor reset to 0 with their default labels, because the old choices
					// came from another building's lists.
					mChoosedUnitId = 0;
					mChoosedFloor = 0;
					mUnitType.setText(mUnitDefaultText);
					mFloorType.setText(mFloorDefaultText);
					//请求数据
					requestScreeningData();
				}
				break;
			case 2:
				if(itemInfo==null){
					mUnitType.setChecked(false);
				}else {
					mUnitType.setText(itemInfo.name);
					mChoosedUnitId = Integer.parseInt(itemInfo.id);
					//请求数据
					requestScreeningData();
				}
				break;
			case 3:
				if(itemInfo==null){
					mFloorType.setChecked(false);
				}else {
					mFloorType.setText(itemInfo.name);
					mChoosedFloor = Integer.parseInt(itemInfo.id);
					//请求数据
					requestScreeningData();
				}
				break;
			case 4:
				if(itemInfo==null){
					mFileterType.setChecked(false);
				}else {
					mFileterType.setText(itemInfo.name);
					mChoosedFileterId = Integer.parseInt(itemInfo.id);
					//请求数据
					requestScreeningData();
				}
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if(resultCode == Activity.RESULT_OK){
			// The device returned from the detail screen gets dealTime set, which the adapter
			// draws in the highlighted style; under filter 1 it is removed instead. The break
			// right after keeps the removal from disturbing the loop.
			if(0x9998==requestCode){//设备详情
				String instId = data.getExtras().getString("extra_data1");
				for(DeviceInfo info : mDeviceInfos){
					if(info.equipmentDtInstId != null && info.equipmentDtInstId.equals(instId)){
						info.dealTime = "已完成";
						if(mChoosedFileterId==1){//如果是未抄表 则在列表中移除
							mDeviceInfos.remove(info);
						}
						mDeviceAdapter.notifyDataSetChanged();
						break;
					}
				}
			}else if(UploadDataActivity.UPLOAD_DATA_REQ_CODE==requestCode){
				if(data!=null){
					// result_go_on false closes this screen; otherwise no offline data or a
					// successful upload triggers the network refresh, and any other outcome only
					// reruns the local search.
					boolean resultGoNext = data.getBooleanExtra("result_go_on", true);
					int type = data.getIntExtra("result_flag", 0);
					if(resultGoNext){
						if(type==UploadDataResType.NONE_OFFLINE_DATA || UploadDataResType.UPLOAD_SUCCESS==type){
							requestDeviceList();
						}else{
							requestScreeningData();
						}
					}else{
						finish();
					}
				}
			}
		}
	}

	@Override
	public void onProcessSuccessResult(IRequest request, IResponse response) {
		// The local search result replaces the list contents, and a null result leaves it empty.
		// The empty view is attached on the first result, so until then the grid shows no
		// placeholder.
		if(request.getActionId()==DeviceSetting.DEVICE_LIST_SEARCH_DB){//从sqlite获取设备列表信息
			dismissLoadingDialog();
			mDeviceInfos.clear();
			if(response.getResultData()!=null){
				ArrayList<DeviceInfo> list = (ArrayList<DeviceInfo>)response.getResultData();
				if (list.size() > 0) {
					mDeviceInfos.addAll(list);
				}
			}

			mDeviceAdapter.notifyDataSetChanged();

			if(mGridView.getEmptyView()==null){
				mGridView.setEmptyView(findViewById(R.id.list_empty));
			}

		}else if(request.getActionId()==DeviceSetting.DEVICE_LIST){//主动去网络获取设备列表数据
			// A failing result code only shows its message; the local search runs either way.
			if(response.getResultCode()!=0){
				show(response.getResultDesc());
			}
			requestScreeningData();
		}else if(request.getActionId()==DeviceSetting.GET_BUILD_INFO_DB || request.getActionId()==DeviceSetting.GET_BUILD_INFO){//获取楼栋等信息
			dismissLoadingDialog();

			if(response.getResultCode()!=0){
				show(response.getResultDesc());
			}

			// An empty local lookup falls back to the network with the community id, and that
			// answer returns through this same branch as GET_BUILD_INFO.
			if(request.getActionId()==DeviceSetting.GET_BUILD_INFO_DB && response.getResultData()==null){
				HashMap<String, Object> map = new HashMap<>();
				map.put("communityId", CommonPreferences.getInstance().getOrderCommunityId());
				processNetAction(DeviceProcessor.getInstance(), DeviceSetting.GET_BUILD_INFO, map);
			}

			if(response.getResultData()!=null){//楼栋 单元 楼层
				SparseArray<Object> buildInfo = (SparseArray<Object>)response.getResultData();
				// Index 0 holds the building list, 1 the unit map and 2 the floor map; a result
				// with fewer than three entries leaves the previous data in place.
				if(buildInfo.size()>2){
					mBuildData = (ArrayList<IdStringInfo>)buildInfo.get(0);
					mUnitData = (HashMap<Integer, ArrayList<IdStringInfo>>)buildInfo.get(1);
					mFloorData = (HashMap<Integer, ArrayList<IdStringInfo>>)buildInfo.get(2);
				}
			}
		}
	}

	@Override
	public void onProcessFailResult(IRequest request, IResponse response) {
		super.onProcessFailResult(request, response);
		// Only a failed network device-list request is followed up, with the local search, so the
		// grid still shows stored devices.
		if(DeviceSetting.DEVICE_LIST==request.getActionId()){//主动去网络获取设备列表数据
			requestScreeningData();
		}
	}

	//设备列表
	class DeviceAdapter extends CommonAdapter<DeviceInfo> {

		public DeviceAdapter(Context context, List<DeviceInfo> datas, int layoutId) {
			super(context, datas, layoutId);
		}

		@Override
		public void convert(ViewHolder viewHolder, DeviceInfo item, int position) {
			LinearLayout bg = (LinearLayout) viewHolder.getView(R.id.bg);
			TextView addr = (TextView) viewHolder.getView(R.id.addr);
			TextView name = (TextView) viewHolder.getView(R.id.name);
			TextView code = (TextView) viewHolder.getView(R.id.code_tv);
			TextView failUpload = (TextView) viewHolder.getView(R.id.failUpload);//提醒失败的数据

			addr.setText(item.address);
			name.setText(item.name);
			code.setText(item.code);
			if(1==item.isFailUpload){
				failUpload.setVisibility(View.VISIBLE);
			}else {
				failUpload.setVisibility(View.GONE);
			}

			bg.setTag(R.id.bg, item);
			bg.setOnClickListener(ReadDeviceListActivity.this);

			//判断用户是否处理过
			if(TextUtils.isEmpty(item.dealTime)){//未处理过
				addr.setTextColor(findColor(R.color.gray1));
				name.setTextColor(findColor(R.color.gray2));
				code.setTextColor(findColor(R.color.gray2));
				bg.setBackgroundResource(R.drawable.bw_fill_c4_oval);
			}else{//已经处理过
				addr.setTextColor(findColor(R.color.white));
				name.setTextColor(findColor(R.color.white));
				code.setTextColor(findColor(R.color.white));
				bg.setBackgroundResource(R.drawable.b1_fill_c4_oval);
			}
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		Logger.e(event.toString());
		// The back key is handled on press-down: when offline data is pending the event is
		// consumed, so the dialog shows instead of the screen closing.
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN){
			if (isNeedUploadOfflineData()) {
				return true;
			}
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * 是否有离线数据需要上传
	 */
	private boolean isNeedUploadOfflineData(){
		//判断是否存在未上传的离线数据
		if (mCanDeal && !TextUtils.isEmpty(mOrderId) && NetworkUtils.isAvailableInternet(this) && UploadDbAdapter.getInstance().queryCountByOrder(mOrderId) > 0) {
			// Asks only when the order can be handled, has an id, a network is available and the
			// upload table counts rows for this order. Confirming opens the upload screen, whose
			// result onActivityResult handles; cancelling closes this screen.
			new JallatroAlertDialog.Builder(ReadDeviceListActivity.this)
					.content(R.string.need_upload_offline_data)
					.lbtn(R.string.cancel)
					.rbtn(R.string.ok)
					.listener(new OnDailogListener() {

						@Override
						public void onPositiveButton() {
							createLoadingDialog(false,R.string.uploading_offline_data);
							showLoadingDialog();
							UploadDataActivity.goIntoUploadDataActivity(ReadDeviceListActivity.this, false, false, false, mOrderId, 4);
						}

						@Override
						public void onNegativeButton() {
							finish();
						}

					}).isCancelable(false).build().show();
			return true;
		}
		return false;
	}

}
