/*
 * Runs a work-order creation screen built from a dynamic form template that is passed in the
 * launching Intent. initDatas reads the extras and calls requestTemplateDetailData. When online,
 * that method first fetches the form from the server. After that fetch succeeds or fails, the form
 * is read from local storage through QUERY_SERV_FORMLIST_DB, which restores the business type,
 * booking date and period, then builds the template views. Submission validates in
 * beforeSubmitDataForTemplate and sends SUBMIT_ORDER from requestSubmitTemplate. On success it may
 * send a second callback to the patrol or device module, chosen by mLocalLogicType, before
 * finishing. Every request result comes back through onProcessSuccessResult or
 * onProcessFailResult, keyed by action id.
 */
package com.jallatro.order.module.order.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.framework.lib.log.Logger;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.lib.util.NetworkUtils;
import com.framework.template.listener.LoadFinishListener;
import com.framework.template.model.CommonInputDataInfo;
import com.framework.template.model.TemplateViewInfo;
import com.framework.view.picker.num.CustomNumPickerDialog;
import com.framework.view.picker.num.PickerEnum;
import com.jallatro.base.config.theme.TemplateDealTheme;
import com.jallatro.base.db.UserInfoPreferences;
import com.jallatro.base.utils.TimeUtil;
import com.jallatro.base.view.dialog.JallatroAlertDialog;
import com.jallatro.order.R;
import com.jallatro.order.base.BaseTemplateActivityV2;
import com.jallatro.order.base.JallatroPageInterface;
import com.jallatro.order.module.device.action.DeviceSetting;
import com.jallatro.order.module.device.logic.DeviceProcessor;
import com.jallatro.order.module.device.model.DeviceInfo;
import com.jallatro.order.module.order.action.OrderRequestSetting;
import com.jallatro.order.module.order.logic.OrderProcessorV2;
import com.jallatro.order.module.order.model.OrderTypes;
import com.jallatro.order.module.order.model.ReservePeriodInfo;
import com.jallatro.order.module.order.model.ServiceSubTemplateInfoV2;
import com.jallatro.order.module.order.model.ServiceTemplateInfoV2;
import com.jallatro.order.module.order.view.window.BusiTypeChooseWindow;
import com.jallatro.order.module.order.view.window.ReservateTimesWindow;
import com.jallatro.order.module.patrol.action.PatrolRequestSetting;
import com.jallatro.order.module.patrol.logic.PatrolProcessor;
import com.jallatro.order.module.patrol.model.PatrolSpotItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 创建工单界面
 */
public class CreateOrderActivity extends BaseTemplateActivityV2 implements LoadFinishListener {
    /**业务类型*/
	public static final String BUSI_TYPE = "busi_type";
	/**
	 * The type of this extra depends on BUSI_TYPE, as the casts below assume: a DeviceInfo for
	 * DEVICE and DEVICE_REPORT, a PatrolSpotItem for PATROL, and an instance id String for RECTIFY
	 * and RECTIFY_OFFLINE.
	 */
	public static final String OTHER_EXTRA = "other_extra";
	public static final String SERVICE_INFO = "service_info";
	/**
	 * Optional organization id; when it is empty, most requests below fall back to the user's job
	 * community id from UserInfoPreferences, while the two device callbacks each use a single
	 * source.
	 */
	public static final String ORGAN_ID = "organ_id";
	/**
	 * The date and period views hold state: mChooseDate's text is the booking date string parsed
	 * by TimeUtil, and mChooseTimes keeps the chosen ReservePeriodInfo in its tag, null when none
	 * is chosen.
	 */
	private TextView mChooseBusiType,mChooseDate,mChooseTimes;
	private ServiceTemplateInfoV2 mServiceInfo;
	/**
	 * Selected business type; it stays null until it is restored from local data, auto-picked when
	 * exactly one exists, or picked in BusiTypeChooseWindow, and submission is refused while it is
	 * null.
	 */
	private ServiceSubTemplateInfoV2 mSubServiceInfo;
	/**
	 * Falls back to OrderTypes.NORMAL when the extra is absent.
	 */
	private int mLocalLogicType; //默认纯工单，其它为业务转工单
	
	private Object mOtherData;
	
	/**
	 * Toggled by the urgent image and sent as "1" or "0" under isUrgent.
	 */
	private boolean mIsUrgent = false;
	
	/**
	 * Created on the first period click and reused after that.
	 */
	private ReservateTimesWindow mReservateTimesWindow;
	/**预约时段*/
	private ArrayList<ReservePeriodInfo> mReservePeriodList;

	private String mOtherOrganId;
	
	@Override
	protected int bindLayoutId() {
		return R.layout.order_input_detail;
	}
	
	@Override
	protected void initSelfContainView() {
		initGroupLinearLayout(R.id.contain);
		initSubmitBtn(R.id.submit);
		findViewById(R.id.LButton).setOnClickListener(this);
		mChooseBusiType = findViewById(R.id.busiType);
		mChooseDate = findViewById(R.id.chooseDate);
		mChooseTimes = findViewById(R.id.chooseTimes);
		mChooseBusiType.setOnClickListener(this);
		mChooseDate.setOnClickListener(this);
		mChooseTimes.setOnClickListener(this);
		findViewById(R.id.urgent_tv).setOnClickListener(this);
		findViewById(R.id.urgent_iv).setOnClickListener(this);
	}
	
	@Override
	protected void initDatas() {
		// Without extras every field keeps its default and no form is ever requested, because
		// requestTemplateDetailData is not reached.
		Bundle bundle = getIntent().getExtras();
		if(null == bundle){
			return ;
		}
		mServiceInfo = bundle.getParcelable(SERVICE_INFO);
		mLocalLogicType = bundle.getInt(BUSI_TYPE,OrderTypes.NORMAL);
		mOtherData = bundle.get(OTHER_EXTRA);
		mOtherOrganId=bundle.getString(ORGAN_ID);
		// Only NORMAL, RECTIFY and RECTIFY_OFFLINE keep a local draft; this is the same set for
		// which getTemplateType returns "input", and onDestroy needs both to save.
		mIsNeedSaveData = OrderTypes.NORMAL==mLocalLogicType || OrderTypes.RECTIFY==mLocalLogicType || OrderTypes.RECTIFY_OFFLINE==mLocalLogicType;

		if(null == mServiceInfo){
			show(R.string.order_template_info_empty_tip);
			finish();
			return ;
		}

		// isBespeak == 1 marks a booking template; the same flag gates the date and period checks,
		// the booking fields in the request and the period fetch.
		if(1 == mServiceInfo.isBespeak){
			findViewById(R.id.reservateLayout).setVisibility(View.VISIBLE);
			findViewById(R.id.select_date_ll).setVisibility(View.VISIBLE);
		}

		TextView titleTv = findViewById(R.id.title);
		titleTv.setText(mServiceInfo.aliasName);

		requestTemplateDetailData();
	}

	/**
	 * 请求动态表单数据
	 */
	@Override
	protected void requestTemplateDetailData() {
		if(null == mServiceInfo){
			return;
		}
		showLoadingDialog();
		// Online, the server is queried first, and its success handler then reads local storage,
		// so the form is always rendered from the QUERY_SERV_FORMLIST_DB result; offline goes
		// straight to the local read.
		if(NetworkUtils.isAvailableInternet(this)){ //网络有效，请求服务器
			HashMap<String,String> map = new HashMap<String,String>();
			map.put("templateInstId", mServiceInfo.templateInstId);
			map.put("organId", TextUtils.isEmpty(mOtherOrganId) ?UserInfoPreferences.getInstance().getJobCommunityId():mOtherOrganId);
			
			JSONObject object = new JSONObject(map);
			processNetAction(OrderProcessorV2.getInstance(), OrderRequestSetting.QUERY_SERV_FORMLIST, object.toString());
		}else{
			requestTemplateDetailLocalData();
		}
	}

	/**
	 * Builds the local form query. Besides the template instance id it adds the device code, name
	 * and position for device types, or the instance id for rectify types.
	 */
	private void requestTemplateDetailLocalData(){
		HashMap<String,String> map = new HashMap<String,String>();
		map.put("templateInstId", mServiceInfo.templateInstId);
		if(OrderTypes.DEVICE==mLocalLogicType || OrderTypes.DEVICE_REPORT==mLocalLogicType){
			if(null != mOtherData){
				// Cast relies on OTHER_EXTRA holding a DeviceInfo for both device types.
				DeviceInfo deviceInfo = (DeviceInfo)mOtherData;
				map.put("equipment", deviceInfo.code);
				map.put("equipmentName", deviceInfo.name);
				map.put("equipmentPositon", deviceInfo.address);
			}
		}else if(OrderTypes.RECTIFY==mLocalLogicType || OrderTypes.RECTIFY_OFFLINE==mLocalLogicType){
			map.put("instId", (String)mOtherData);
		}
		// The result arrives in onProcessSuccessResult under QUERY_SERV_FORMLIST_DB.
		processLocalAction(OrderProcessorV2.getInstance(), OrderRequestSetting.QUERY_SERV_FORMLIST_DB, map);
	}

	@Override
	protected boolean beforeSubmitDataForTemplate() {
		if(null == mServiceInfo){
			show(R.string.order_template_info_empty_tip);
			return false;
		}

		if(null == mSubServiceInfo){
			show(R.string.order_category_hint);
			return false;
		}
		//预约
		if(1 == mServiceInfo.isBespeak){
			String chooseDate = mChooseDate.getText().toString();
			if(TextUtils.isEmpty(chooseDate)){
				show(R.string.order_choose_date_hint);
				return false;
			}else{
				long selectDate = TimeUtil.strToTimestamps(chooseDate);
				if(selectDate < TimeUtil.getCurrentTimeStamps()){ //预约日期早于当前日期
					show(R.string.order_bespeak_date_tip);
					return false;
				}
			}
			ReservePeriodInfo info = (ReservePeriodInfo)mChooseTimes.getTag();
			if(null == info || TextUtils.isEmpty(info.code)){
				show(R.string.order_reservate_times_hint);
				return false;
			}else{
				// The period's endTime is added as an offset to the parsed date; for a date
				// parsing to D and a period with endTime E, submission is refused once the current
				// time is past D + E.
				long endTime = TimeUtil.strToTimestamps(chooseDate) + info.endTime;
				if(System.currentTimeMillis() > endTime){
					show(R.string.order_bespeak_period_tip);
					return false;
				}
			}
		}
		
		setLoadingDialogMessage(R.string.submiting);
		setLoadingDialogCanelable(false);
		showLoadingDialog();
		return true;
	}

	/**
	 * 提交http请求
	 */
	@Override
	protected void requestSubmitTemplate(JSONArray templateArray) {
		if(OrderTypes.RECTIFY_OFFLINE == mLocalLogicType){
			saveUserFillFormData();
			return ;
		}
		mRequestData = new JSONObject();
		
		try {
			mRequestData.put("organId", TextUtils.isEmpty(mOtherOrganId) ?UserInfoPreferences.getInstance().getJobCommunityId():mOtherOrganId);
			mRequestData.put("templateId", mServiceInfo.templateId);
			mRequestData.put("templateInstId", mServiceInfo.templateInstId);
			mRequestData.put("userId", UserInfoPreferences.getInstance().getUserId());
			mRequestData.put("busiTypeId", mSubServiceInfo.busiTypeId);
			mRequestData.put("variables", templateArray);
			
			if(1 == mServiceInfo.isBespeak){
				mRequestData.put("bespeakDate", mChooseDate.getText().toString());
				if(mChooseTimes.getTag() != null){
					mRequestData.put("bespeakTimes", ((ReservePeriodInfo)mChooseTimes.getTag()).code);
				}
			}
			if(mIsUrgent){
				mRequestData.put("isUrgent", "1");
			}else{
				mRequestData.put("isUrgent", "0");
			}
			Logger.e(mRequestData.toString());
			
			processNetAction(OrderProcessorV2.getInstance(), OrderRequestSetting.SUBMIT_ORDER, mRequestData.toString());
		} catch (JSONException e) {
			// When JSON building fails, only the dialog is dismissed and no request is sent.
			e.printStackTrace();
			dismissLoadingDialog();
		}
	}
	
	/**
	 * 保存用户填写数据
	 */
	@Override
	protected void saveUserFillFormData() {
		// Does nothing when there is no template or the filled form list is null or empty; it is
		// called from onDestroy and for offline rectify submission.
		if(null == mServiceInfo){
			return;
		}
		
		List<CommonInputDataInfo> dataList = getUserFillFormData();
		if(null != dataList && dataList.size() > 0){
			HashMap<String,Object> map = new HashMap<String,Object>();
			map.put("templateInstId", mServiceInfo.templateInstId);
			// Falls back to an empty string, so a draft can be saved before a business type is
			// chosen.
			map.put("busiTypeId",mSubServiceInfo == null ?"" :mSubServiceInfo.busiTypeId);

			map.put("formList", dataList);

			if(1 == mServiceInfo.isBespeak){
				map.put("bespeakDate", mChooseDate.getText().toString());
				if(mChooseTimes.getTag() != null){
					// The period is stored as the JSON string from toJsonString rather than as the
					// object.
					map.put("bespeakTimesCode", ((ReservePeriodInfo)mChooseTimes.getTag()).toJsonString());
				}
			}

			// The instance id is stored for RECTIFY, or for RECTIFY_OFFLINE only when the extra
			// really is a String.
			if(mLocalLogicType == OrderTypes.RECTIFY || (mLocalLogicType == OrderTypes.RECTIFY_OFFLINE && mOtherData instanceof String)){
				map.put("instId",mOtherData);
			}
			processLocalAction(OrderProcessorV2.getInstance(), OrderRequestSetting.SAVE_USER_DATA_FOR_INPUT, map);
		}
	}

	@Override
	public void onClick(View view) {
		if(view.getId() == R.id.LButton){
			finish();
		}else if(R.id.submit == view.getId()){ //提交工单
			// Submit and the three pickers return early whenever isDoubleRequest reports true; the
			// urgent toggle and tip are not checked.
			if(isDoubleRequest()) return ;
			submitDataForTemplate();
		}else if(R.id.busiType == view.getId()){ //选择业务类型
			if(isDoubleRequest()) return ;
			if(null == mServiceInfo || null==mServiceInfo.subTemplateInfoV2s) return ;
			BusiTypeChooseWindow busiTypeChooseWindow = new BusiTypeChooseWindow(this,new BusiTypeChooseWindow.SelectBusiTypeListener() {
				@Override
				public void callBackFromBusiType(ServiceSubTemplateInfoV2 busiInfo) {
					// The selection is replaced only when the id differs, so picking the current
					// type again changes nothing.
					if(null == mSubServiceInfo || !busiInfo.busiTypeId.equals(mSubServiceInfo.busiTypeId)){
						mSubServiceInfo = busiInfo;
						mChooseBusiType.setText(busiInfo.busiName);
					}
				}
			},mServiceInfo.subTemplateInfoV2s,mSubServiceInfo==null?null:mSubServiceInfo.busiTypeId);
			busiTypeChooseWindow.showWindow();
		}else if(R.id.chooseDate == view.getId()){ //选择预约日期
			if(isDoubleRequest()) return ;
			
			new CustomNumPickerDialog(this, findString(R.string.order_choose_date_title), PickerEnum.YYYYMMDD,new CustomNumPickerDialog.NumPickerListener() {
				@Override
				public void timeSelectedCallBack(String year, String month,String day,String hour, String minute) {
					// The picked date is joined as year-month-day and accepted only if
					// TimeUtil.isAfterAndToday allows it. A period that has already ended for the
					// new date is then cleared, so an expired period is not kept.
					String tempDate = year+"-"+month+"-"+day;
					if(TimeUtil.isAfterAndToday(tempDate)){
						mChooseDate.setText(tempDate);
						ReservePeriodInfo info = (ReservePeriodInfo)mChooseTimes.getTag();
						if(null == info) return ;
						long endTime = TimeUtil.strToTimestamps(tempDate) + info.endTime;
						if(System.currentTimeMillis() > endTime){ //清空已选择的时段
							mChooseTimes.setText("");
							mChooseTimes.setTag(null);
						}
					}else{
						show(R.string.order_bespeak_date_tip);
					}
				}
			},mChooseDate.getText().toString()).show();
		}else if(R.id.chooseTimes == view.getId()){//选择预约时段
			if(isDoubleRequest()) return ;
			if(mReservateTimesWindow == null){
				mReservateTimesWindow = new ReservateTimesWindow(this,new ReservateTimesWindow.SelectReservateTimeListener() {
					@Override
					public void callBackFromReservateTime(ReservePeriodInfo data) {
						mChooseTimes.setText(data.name);
						mChooseTimes.setTag(data);
					}
				});
			}
			
			// The window gets the list from GET_BESPEAK_OPTION (null until that result arrives),
			// the current selection and the timestamp of the chosen date.
			mReservateTimesWindow.setSelectedId(mReservePeriodList,(ReservePeriodInfo)mChooseTimes.getTag(),TimeUtil.strToTimestamps(mChooseDate.getText().toString()));
			mReservateTimesWindow.showWindow();
		}else if(R.id.urgent_iv == view.getId()){
			// Flips the urgent flag and swaps the switch icon to match.
			if(mIsUrgent){
				mIsUrgent = false;
				((ImageView)findViewById(R.id.urgent_iv)).setImageResource(R.drawable.btn_handle_close);
			}else{
				mIsUrgent = true;
				((ImageView)findViewById(R.id.urgent_iv)).setImageResource(R.drawable.btn_handle_open);
			}
		}else if(R.id.urgent_tv == view.getId()){ //加急说明
			showUrgentTipDialog();
		}
	}
	
	@Override
	public void onProcessSuccessResult(IRequest iRequest, IResponse iResponse) {
		// The base handler runs before any action-specific handling.
		super.onProcessSuccessResult(iRequest, iResponse);
		
		if(OrderRequestSetting.QUERY_SERV_FORMLIST == iRequest.getActionId()){
			// A successful server fetch is not used directly; the form is then read from local
			// storage.
			if(iResponse.getResultCode() == 0){
				requestTemplateDetailLocalData();
			}else{
				dismissLoadingDialog();
				show(iResponse.getResultDesc());
			}
		}else if(OrderRequestSetting.QUERY_SERV_FORMLIST_DB == iRequest.getActionId()){
			// Restores the business type, date and period, then builds the form;
			// loadFinishCallBackToAct later dismisses the loading dialog.
			if(iResponse.getResultCode() == 0 && iResponse.getResultData() != null){
				@SuppressWarnings("unchecked")
				HashMap<String,Object> map = (HashMap<String,Object>)iResponse.getResultData();

				String busiTypeId = (String)map.get("busiTypeId");
				if(null!=mServiceInfo && null!=mServiceInfo.subTemplateInfoV2s){
					// Booking periods are fetched only for booking templates while online.
					if(1 == mServiceInfo.isBespeak && NetworkUtils.isAvailableInternet(this)){
						processNetAction(OrderProcessorV2.getInstance(), OrderRequestSetting.GET_BESPEAK_OPTION, null);
					}
					// With a saved busiTypeId the matching sub-template is chosen; with none, the
					// first is chosen only when the list has exactly one entry. For example, two
					// types and no saved id leave nothing selected, and a saved id that matches no
					// entry leaves mSubServiceInfo unchanged.
					int num = 0;
					for(ServiceSubTemplateInfoV2 tempInfo:mServiceInfo.subTemplateInfoV2s){
						if(!TextUtils.isEmpty(busiTypeId)){
							if(busiTypeId.equals(tempInfo.busiTypeId)){
								mSubServiceInfo = tempInfo;
								break;
							}
						}else{
							if(num == 0 && 1==mServiceInfo.subTemplateInfoV2s.size()){ //只有一个业务类型时设置为默认选中
								mSubServiceInfo = tempInfo;
								break;
							}
						}
						num++;
					}
				}
				
				if(mSubServiceInfo != null){
				   mChooseBusiType.setText(mSubServiceInfo.busiName);
				}
				
				String bespeakDate = (String)map.get("bespeakDate");
				if(!TextUtils.isEmpty(bespeakDate)){
					mChooseDate.setText(bespeakDate);
				}else{
					// With no saved date, the date defaults to today.
					mChooseDate.setText(TimeUtil.getCurrentDate_yyyyMd());
				}
				ReservePeriodInfo r_info = (ReservePeriodInfo)map.get("bespeakTimes");
				if(r_info != null){
					mChooseTimes.setText(r_info.name);
					mChooseTimes.setTag(r_info);
				}else{
					mChooseTimes.setText("");
					mChooseTimes.setTag(null);
				}
				
				// This activity is passed as the LoadFinishListener, so template loading reports
				// back to loadFinishCallBackToAct.
				initTemplateView((ArrayList)map.get("formList"), new TemplateDealTheme(this,new JallatroPageInterface()), this);
			}else{
				dismissLoadingDialog();
				show(iResponse.getResultDesc());
			}
		}else if(OrderRequestSetting.SUBMIT_ORDER == iRequest.getActionId()){ //提交工单
			if(iResponse.getResultCode() == 0){
				// Clears the draft flag so onDestroy does not save a form that was already
				// submitted.
				mIsNeedSaveData = false;
				// For patrol and device orders with an extra, a second request links the new order
				// id, and the return keeps the dialog open until its result arrives. With a null
				// extra, control falls through to the common tail, which re-enables submit without
				// finishing.
				if(OrderTypes.PATROL == mLocalLogicType){ //巡更工单回调
					if(null != mOtherData){
						HashMap<String,String> tempMap = new HashMap<String,String>();
						tempMap.put("spotInstId", ((PatrolSpotItem)mOtherData).spotInstId);
						tempMap.put("patrolInstId", ((PatrolSpotItem)mOtherData).patrolInstId);
						tempMap.put("organId",TextUtils.isEmpty(mOtherOrganId) ?UserInfoPreferences.getInstance().getJobCommunityId():mOtherOrganId);
						tempMap.put("userId", UserInfoPreferences.getInstance().getUserId());
						// The submit result data is taken as the new order id string.
						tempMap.put("orderId", (String)iResponse.getResultData());
						JSONObject tempObject = new JSONObject(tempMap);
						processNetAction(PatrolProcessor.getInstance(), PatrolRequestSetting.REPAIR_ORDER_CALL_BACK, tempObject.toString());
						return ;
					}	
				}else if(OrderTypes.DEVICE == mLocalLogicType){//设备故障工单回调
					if(null != mOtherData){
						JSONObject tempObject = new JSONObject();
						try {
							tempObject.put("code", "creatEquipmentRepairOrderCallBack");
							// The device repair callback always uses the job community id,
							// ignoring ORGAN_ID, and is sent wrapped in a map under requestJson.
							tempObject.put("organId", UserInfoPreferences.getInstance().getJobCommunityId());
							tempObject.put("userId", UserInfoPreferences.getInstance().getUserId());
							tempObject.put("serviceOrderId", iResponse.getResultData());
							tempObject.put("equipmentInstCode", ((DeviceInfo)mOtherData).code);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						HashMap<String,String> map = new HashMap<String,String>();
						map.put("requestJson", tempObject.toString());
						processNetAction(DeviceProcessor.getInstance(), DeviceSetting.REPAIR_ORDER_CALL_BACK, map);
						return ;
					}
				}else if(OrderTypes.DEVICE_REPORT == mLocalLogicType) { // 设备任务工单回调
					if (null != mOtherData) {
						JSONObject tempObject = new JSONObject();
						try {
							tempObject.put("code", "savePlanOrderRel");
							// Unlike the other requests, this organId is taken straight from
							// mOtherOrganId with no fallback.
							tempObject.put("organId", mOtherOrganId);
							tempObject.put("serviceType", mSubServiceInfo != null ? mSubServiceInfo.busiTypeId : "");
							tempObject.put("serviceTypeName", mSubServiceInfo != null ? mSubServiceInfo.busiName : "");
							tempObject.put("serviceOrderId", iResponse.getResultData());
							tempObject.put("planDetailId", mOtherData != null ? ((DeviceInfo) mOtherData).planDetailId: "");
						} catch (JSONException e) {
							e.printStackTrace();
						}

						processNetAction(DeviceProcessor.getInstance(), DeviceSetting.DEVICE_TASK_ORDER_CALL_BACK, tempObject.toString());
						return;
					}
				}else if(OrderTypes.RECTIFY == mLocalLogicType || OrderTypes.RECTIFY_OFFLINE == mLocalLogicType){ //用于展示模块生成的工单
					dismissLoadingDialog();
					show(iResponse.getResultDesc());
					// Rectify callers receive the new order id in extra_data1 with RESULT_OK.
					Intent intent = getIntent();
					intent.putExtra("extra_data1", (String) iResponse.getResultData());
					setResult(RESULT_OK, intent);
					finish();
					return ;
				}else{
					dismissLoadingDialog();
					show(iResponse.getResultDesc());
					finish();
					return ;
				}
			}
			// Reached on a nonzero result code, or when a callback type had no extra.
			dismissLoadingDialog();
			show(iResponse.getResultDesc());
			setSubmitBtnEnable(true);
		}else if(PatrolRequestSetting.REPAIR_ORDER_CALL_BACK == iRequest.getActionId() || DeviceSetting.REPAIR_ORDER_CALL_BACK == iRequest.getActionId()){ //巡更工单回调
			// The screen finishes after a callback result whatever its result code, because the
			// order itself was already created.
			dismissLoadingDialog();
			show(iResponse.getResultDesc());
        	setSubmitBtnEnable(true);
        	finish();
		}else if(OrderRequestSetting.SAVE_USER_DATA_FOR_INPUT == iRequest.getActionId()){
			dismissLoadingDialog();
			// When the activity is already finishing, for example after a save started from
			// onDestroy, no message or result is set.
			if(!isFinishing()){
				// For offline rectify the local save is the whole outcome of submission, so it
				// reports RESULT_OK and finishes.
				if(OrderTypes.RECTIFY_OFFLINE == mLocalLogicType){
					show(R.string.save_for_recify_offline);
					setResult(RESULT_OK);
					finish();
				}
				else{
					show(R.string.save_for_upload_fail);
				}
			}
		}else if(OrderRequestSetting.GET_BESPEAK_OPTION == iRequest.getActionId()){ //获取预约时段
			// The list may be null; later readers check for null or pass it on unchanged.
			mReservePeriodList = (ArrayList<ReservePeriodInfo>)iResponse.getResultData();
			String chooseDate = mChooseDate.getText().toString();
			// When a date is set and no period is chosen yet, the first period whose end has not
			// passed is selected. For example, with periods ending at D+E1 and D+E2 and the
			// current time between the two, the second period is chosen.
			if(!TextUtils.isEmpty(chooseDate) && mChooseTimes.getTag() == null && mReservePeriodList!=null && mReservePeriodList.size() > 0){
				long chooseDateT = TimeUtil.strToTimestamps(chooseDate);
				long curTime = System.currentTimeMillis();
				for(ReservePeriodInfo info:mReservePeriodList){
					if(curTime <= chooseDateT + info.endTime){ //设置第一条默认时段
						mChooseTimes.setText(info.name);
						mChooseTimes.setTag(info);
						break;
					}
				}
			}
		}else if(DeviceSetting.DEVICE_TASK_ORDER_CALL_BACK == iRequest.getActionId()){ // 设备任务工单回调
			dismissLoadingDialog();
			show(iResponse.getResultDesc());
			setSubmitBtnEnable(true);
			finish();
		}
	}

	@Override
	public void onProcessFailResult(IRequest request, IResponse response) {
		// A failed server form fetch falls back to the local form and skips the base failure
		// handling.
		if(OrderRequestSetting.QUERY_SERV_FORMLIST == request.getActionId()){
			requestTemplateDetailLocalData();
		}else{
			super.onProcessFailResult(request, response);
		}
		// Callback failures also finish the screen after the base handling, since the order was
		// already created.
		if(PatrolRequestSetting.REPAIR_ORDER_CALL_BACK == request.getActionId() 
				|| DeviceSetting.REPAIR_ORDER_CALL_BACK == request.getActionId() ||DeviceSetting.DEVICE_TASK_ORDER_CALL_BACK == request.getActionId()){
			finish();
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	    // A draft is saved on destroy only for "input" types whose order has not been submitted
	    // successfully.
	    if(null != getTemplateType() && mIsNeedSaveData){
	        saveUserFillFormData();
	    }
	}
	@Override
	protected String getTemplateType() {
		// Same three types as mIsNeedSaveData in initDatas.
		if(OrderTypes.NORMAL==mLocalLogicType || OrderTypes.RECTIFY==mLocalLogicType || OrderTypes.RECTIFY_OFFLINE==mLocalLogicType){
			return "input";
		}
		return null;
	}

	@Override
	public void loadFinishCallBackToAct(boolean isAllDataReady, TemplateViewInfo templateViewInfo) {
		dismissLoadingDialog();
		// The submit button is shown only when the template reports that all of its data is ready.
		setSubmitBtnVisibility(isAllDataReady?View.VISIBLE:View.GONE);
	}
	
	/**
	 * 显示加急处理提示
	 */
	private void showUrgentTipDialog(){
		new JallatroAlertDialog.Builder(this).title(R.string.order_urgent_tip).content(R.string.order_urgent_tip_content).rbtn(R.string.order_i_know).build().show();
	}
}
