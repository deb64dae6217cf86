/*
 * Lets a staff user create an order on behalf of an owner. It reads the chosen service template
 * and the owner from the launching intent, asks the server for the template's form, and builds the
 * form views when the form arrives. When the template takes bookings (isBespeak == 1), it also
 * shows date and period pickers, sets the date to today and fetches the period options. It then
 * preselects the first period that has not ended on that date. The selected period is kept in the
 * tag of the period TextView, and both validation and submission read it from there. Submission
 * checks the category, date and period, then posts the owner, template, booking and urgent fields
 * together with the form variables.
 */
package com.jallatro.order.module.order.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.lib.util.NetworkUtils;
import com.framework.router.launcher.ARouter;
import com.framework.template.listener.LoadFinishListener;
import com.framework.template.model.TemplateViewInfo;
import com.framework.view.dialog.listener.OnDailogListener;
import com.framework.view.picker.num.CustomNumPickerDialog;
import com.framework.view.picker.num.PickerEnum;
import com.jallatro.base.config.theme.TemplateDealTheme;
import com.jallatro.base.db.UserInfoPreferences;
import com.jallatro.base.module.owner.model.OwnerInfoEntity;
import com.jallatro.base.utils.TimeUtil;
import com.jallatro.base.view.dialog.JallatroAlertDialog;
import com.jallatro.order.R;
import com.jallatro.order.base.BaseTemplateActivityV2;
import com.jallatro.order.base.JallatroPageInterface;
import com.jallatro.order.module.order.action.OrderRequestSetting;
import com.jallatro.order.module.order.logic.OrderProcessorV2;
import com.jallatro.order.module.order.model.ReservePeriodInfo;
import com.jallatro.order.module.order.model.ServiceSubTemplateInfoV2;
import com.jallatro.order.module.order.model.ServiceTemplateInfoV2;
import com.jallatro.order.module.order.view.window.BusiTypeChooseWindow;
import com.jallatro.order.module.order.view.window.ReservateTimesWindow;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 移动派单-创建派单步骤二
 *
 */
public class InsteadUserCreateOrderActivity extends BaseTemplateActivityV2 implements LoadFinishListener{
	private TextView mChooseBusiType;
	private TextView mChooseDate;
	/**
	 * Shows the chosen period's name. Its view tag holds the selected ReservePeriodInfo, or null
	 * when none is chosen, and validation and submission use that tag rather than the text.
	 */
	private TextView mChooseTimes;

	/**
	 * Template chosen on the previous screen. Its hasChoosedBusiType field records the current
	 * service category and is sent as busiTypeId.
	 */
	public ServiceTemplateInfoV2 mServiceInfo;
	/**
	 * Bundle key for the Parcelable template; OTHER_EXTRA is the key for the Serializable
	 * OwnerInfoEntity.
	 */
	public static final String SERVICE_INFO = "service_info";
	private OwnerInfoEntity mUserInfo;
	public static final String OTHER_EXTRA = "other_extra";
	private ReservateTimesWindow mReservateTimesWindow;	//时段选择器
	private ArrayList<ReservePeriodInfo> mReservePeriodList;	//记录从网络获取到的时段信息
	/**
	 * Flipped by the urgent switch image and sent as isUrgent "1" or "0".
	 */
	private boolean mIsUrgent = false;
	/**
	 * Organ id sent with both the form query and the order. It comes from the owner when the owner
	 * has one, otherwise from the stored job community id.
	 */
	private String mOragnId;

	@Override
	protected String getTemplateType() {
		return null;
	}

	@Override
	protected int bindLayoutId() {
		return R.layout.order_instead_input_detail;
	}

	@Override
	protected void initSelfContainView() {
		// Form views built from the template go into the contain layout; submit and the back
		// button are wired to onClick.
		initGroupLinearLayout(R.id.contain);
		initSubmitBtn(R.id.submit);
		findViewById(R.id.LButton).setOnClickListener(this);

		mChooseBusiType = (TextView)findViewById(R.id.busiType);
		mChooseDate = (TextView)findViewById(R.id.chooseDate);
		mChooseTimes = (TextView)findViewById(R.id.chooseTimes);

		mChooseBusiType.setOnClickListener(this);
		mChooseDate.setOnClickListener(this);
		mChooseTimes.setOnClickListener(this);
		findViewById(R.id.urgent_tv).setOnClickListener(this);
		findViewById(R.id.urgent_iv).setOnClickListener(this);
	}

	@Override
	protected void initDatas() {
		// Without extras nothing is loaded. A missing template closes the page with a tip, while a
		// missing owner leaves the page open but skips the form request.
		Bundle bundle = getIntent().getExtras();
		if(bundle == null){
			return;
		}

		mServiceInfo = bundle.getParcelable(SERVICE_INFO);
		mUserInfo = (OwnerInfoEntity)bundle.getSerializable(OTHER_EXTRA);
		if(mServiceInfo == null){
			show(R.string.order_template_info_empty_tip);
			finish();
			return;
		}
		if(mUserInfo == null){
			return;
		}
		// The booking rows stay hidden unless the template requires a reservation.
		if(mServiceInfo.isBespeak == 1){
			View rLayout = findViewById(R.id.reservateLayout);
			rLayout.setVisibility(View.VISIBLE);

			View rDate = findViewById(R.id.select_date_ll);
			rDate.setVisibility(View.VISIBLE);
		}

		mChooseBusiType.setText(mServiceInfo.hasChoosedBusiType != null ?
				mServiceInfo.hasChoosedBusiType.busiName : "");
		TextView nameView = (TextView)findViewById(R.id.name);
		nameView.setText(mUserInfo.custName);

		TextView telView = (TextView)findViewById(R.id.tel);
		telView.setText(mUserInfo.custPhoneForShow);

		TextView addrView = (TextView)findViewById(R.id.addr);
		addrView.setText(mUserInfo.houseName);

		TextView title = (TextView)findViewById(R.id.title);
		title.setText(mServiceInfo.aliasName);

		if (mUserInfo != null && !TextUtils.isEmpty(mUserInfo.organId)) {
			mOragnId = mUserInfo.organId;
		} else {
			mOragnId = UserInfoPreferences.getInstance().getJobCommunityId();
		}
		requestTemplateDetailData();
	}

	/**
	 * Asks the server for the template's form list, sending empty strings for house id and house
	 * info when the owner lacks them. The result is handled in onProcessSuccessResult under
	 * AGENT_QUERY_SERV_FORMLIST.
	 */
	@Override
	protected void requestTemplateDetailData() {
		if(mServiceInfo == null){
			return;
		}
		showLoadingDialog();
		HashMap<String, String> contentMap = new HashMap<String, String>();
		contentMap.put("templateInstId", mServiceInfo.templateInstId);
		contentMap.put("organId", mOragnId);
		contentMap.put("local_houseId", (mUserInfo != null && !TextUtils.isEmpty(mUserInfo.houseId)) ? mUserInfo.houseId : "");
		contentMap.put("local_houseInfo", (mUserInfo != null && !TextUtils.isEmpty(mUserInfo.houseName)) ? mUserInfo.houseName : "");
		JSONObject jsonObject = new JSONObject(contentMap);
		String request = jsonObject.toString();
		processNetAction(OrderProcessorV2.getInstance(), OrderRequestSetting.AGENT_QUERY_SERV_FORMLIST, request);
	}

	/**
	 * Checks the input before submission; each failed check shows a tip and returns false. When
	 * all checks pass, it switches the loading dialog to a non-cancelable submitting state and
	 * returns true.
	 */
	@Override
	protected boolean beforeSubmitDataForTemplate() {
		if(mServiceInfo == null){
			show(R.string.order_template_info_empty_tip);
			return false;
		}
		if(mUserInfo == null){
			show(R.string.user_info_empty_tip);
			return false;
		}
		if(mServiceInfo.hasChoosedBusiType == null){
			show(R.string.order_category_hint);
			return false;
		}
		if(1 == mServiceInfo.isBespeak){
			String date = mChooseDate.getText().toString();
			if(TextUtils.isEmpty(date)){
				show(R.string.order_choose_date_hint);
				return false;
			}
			// A date whose timestamp is earlier than the current one is rejected.
			long dateLong = TimeUtil.strToTimestamps(date);
			if(dateLong < TimeUtil.getCurrentTimeStamps()){
				show(R.string.order_bespeak_date_tip);
				return false;
			}

			//判断预约时段是否已过
			ReservePeriodInfo periodInfo = (ReservePeriodInfo) mChooseTimes.getTag();
			if (periodInfo == null || TextUtils.isEmpty(periodInfo.code)) {
				show(R.string.order_reservate_times_hint);
				return false;
			} else {
				long endTimeFromNet = periodInfo.endTime;  // 服务器返回的是毫秒（代表的是结束时间减去00:00:00的毫秒值）
				// For example, a period whose endTime is 43,200,000 ms (twelve hours) ends at noon
				// on the chosen date, so submitting after noon that day is refused.
				long realEndTime = dateLong + endTimeFromNet;
				long local = System.currentTimeMillis();
				if (local > realEndTime) {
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
	 * Builds the order JSON. It dereferences the owner, the template and the chosen category
	 * without null checks, and for bookings it reads the period tag, so it relies on
	 * beforeSubmitDataForTemplate having passed.
	 */
	@Override
	protected void requestSubmitTemplate(JSONArray variables) {
		mRequestData = new JSONObject();
		try {
			mRequestData.put("organId", mOragnId);
			mRequestData.put("communityName", mUserInfo.communityName);
			mRequestData.put("templateId", mServiceInfo.templateId);
			mRequestData.put("busiTypeId", mServiceInfo.hasChoosedBusiType.busiTypeId);
			mRequestData.put("templateInstId", mServiceInfo.templateInstId);
			mRequestData.put("userId", UserInfoPreferences.getInstance().getUserId());
			// Missing customer and house ids are sent as empty strings rather than left out.
			mRequestData.put("custId", TextUtils.isEmpty(mUserInfo.custId) ? "" : mUserInfo.custId);
			mRequestData.put("houseId", TextUtils.isEmpty(mUserInfo.houseId) ? "" : mUserInfo.houseId);
			mRequestData.put("houseInfo", (!TextUtils.isEmpty(mUserInfo.houseName)) ? mUserInfo.houseName : "");
			mRequestData.put("contactName", mUserInfo.custName);
			mRequestData.put("contactTel", mUserInfo.custPhone);

			if(1 == mServiceInfo.isBespeak){
				mRequestData.put("bespeakDate", mChooseDate.getText().toString());
				ReservePeriodInfo periodInfo = (ReservePeriodInfo) mChooseTimes.getTag();
				mRequestData.put("bespeakTimes", periodInfo.code);
			}
			mRequestData.put("variables",variables);

			if (mIsUrgent) {
				mRequestData.put("isUrgent", "1");
			} else {
				mRequestData.put("isUrgent", "0");
			}

			processNetAction(OrderProcessorV2.getInstance(), OrderRequestSetting.AGENT_SUBMIT_ORDER, mRequestData.toString());
		} catch (JSONException e) {
			e.printStackTrace();
			dismissLoadingDialog();
		}
	}

	/**
	 * Dispatches clicks; the submit and picker branches return early when isDoubleRequest reports
	 * true.
	 */
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.LButton){
			finish();
		} else if (R.id.submit == v.getId()) {
			if (isDoubleRequest()) {
				return;
			}
			submitDataForTemplate();	//点击提交
		} else if (R.id.busiType == v.getId()) {	//选择服务类别
			if(isDoubleRequest()){
				return;
			}
			if(mServiceInfo == null || mServiceInfo.subTemplateInfoV2s == null){
				return;
			}

			BusiTypeChooseWindow window = new BusiTypeChooseWindow(this, new BusiTypeChooseWindow.SelectBusiTypeListener() {
				@Override
				public void callBackFromBusiType(ServiceSubTemplateInfoV2 busiInfo) {
					if(mServiceInfo == null){
						return;
					}
					// Picking the same busiTypeId as the current one leaves both the selection and
					// the text unchanged.
					if(mServiceInfo.hasChoosedBusiType == null || !mServiceInfo.hasChoosedBusiType.busiTypeId.equals(busiInfo.busiTypeId)) {
						mServiceInfo.hasChoosedBusiType = busiInfo;
						mChooseBusiType.setText(busiInfo.busiName);
					}
				}
			}, mServiceInfo.subTemplateInfoV2s,
					mServiceInfo.hasChoosedBusiType == null ? null : mServiceInfo.hasChoosedBusiType.busiTypeId);
			window.showWindow();

		} else if (R.id.chooseDate == v.getId()) {	//选择预约日期
			if(isDoubleRequest()){
				return;
			}

			// The picker opens on the current date text and returns year, month and day, which are
			// joined as year-month-day.
			CustomNumPickerDialog mTimePickerDialog = new CustomNumPickerDialog(this, findString(R.string.order_choose_date_title), PickerEnum.YYYYMMDD, new CustomNumPickerDialog.NumPickerListener() {
				@Override
				public void timeSelectedCallBack(String year, String month, String day, String minute, String second) {
					StringBuilder timeBuilder = new StringBuilder(year);
					timeBuilder.append("-").append(month).append("-").append(day);
					String time = timeBuilder.toString();
					// Only a date accepted by isAfterAndToday is kept; otherwise the previous date
					// stays and a tip is shown.
					if (TimeUtil.isAfterAndToday(time)) {
						mChooseDate.setText(time);
						// After a date change, the chosen period is dropped if it has already
						// ended on the new date, for example a morning period when today is picked
						// in the afternoon.
						ReservePeriodInfo periodInfo = (ReservePeriodInfo) mChooseTimes.getTag();
						if (periodInfo == null) return;
						long dateMills = TimeUtil.strToTimestamps(time);
						long realEndTime = dateMills + periodInfo.endTime;
						if (System.currentTimeMillis() > realEndTime) {
							mChooseTimes.setText("");
							mChooseTimes.setTag(null);
						}
					} else {
						show(R.string.order_bespeak_date_tip);
					}
				}
			}, mChooseDate.getText().toString());
			mTimePickerDialog.show();
		} else if (R.id.chooseTimes == v.getId()) {	//选择时段
			if(isDoubleRequest()){
				return;
			}

			// The period window is created once and reused. Each time it opens, it receives the
			// fetched period list, the current selection and the chosen date's timestamp.
			if(mReservateTimesWindow == null){
				mReservateTimesWindow = new ReservateTimesWindow(this, new ReservateTimesWindow.SelectReservateTimeListener() {
					@Override
					public void callBackFromReservateTime(ReservePeriodInfo periodInfo) {
						// The chosen period is stored both as display text and as the tag that
						// submission reads.
						mChooseTimes.setText(periodInfo.name);
						mChooseTimes.setTag(periodInfo);
					}
				});
			}
			mReservateTimesWindow.setSelectedId(mReservePeriodList, (ReservePeriodInfo) mChooseTimes.getTag(), TimeUtil.strToTimestamps(mChooseDate.getText().toString()));
			mReservateTimesWindow.showWindow();

		} else if (v.getId() == R.id.urgent_iv) {//加急操作
			// Each tap flips mIsUrgent and swaps the switch image to match.
			if (mIsUrgent) {
				mIsUrgent = false;
				((ImageView) findViewById(R.id.urgent_iv)).setImageResource(R.drawable.btn_handle_close);
			} else {
				mIsUrgent = true;
				((ImageView) findViewById(R.id.urgent_iv)).setImageResource(R.drawable.btn_handle_open);
			}
		} else if (v.getId() == R.id.urgent_tv) {
			showUrgentTipDialog();
		}

	}

	/**
	 * Lets the base class handle the response first, then branches on the action id.
	 */
	@Override
	public void onProcessSuccessResult(IRequest request, IResponse response) {
		super.onProcessSuccessResult(request, response);
		if(OrderRequestSetting.AGENT_QUERY_SERV_FORMLIST == request.getActionId()){
			// On a successful form query, a booking template also fetches the period options (only
			// when the network is available) and sets today as the date before the form views are
			// built. loadFinishCallBackToAct later hides the loading dialog.
			if(response.getResultCode() == 0){
				//判断是否支持预约
				if(mServiceInfo != null && 1 == mServiceInfo.isBespeak){
					//请求时段
					if (NetworkUtils.isAvailableInternet(InsteadUserCreateOrderActivity.this)) {
						processNetAction(OrderProcessorV2.getInstance(), OrderRequestSetting.GET_BESPEAK_OPTION, null);
					}

					//设当天为预约日期
					mChooseDate.setText(TimeUtil.getCurrentDate_yyyyMd());
				}

				initTemplateView((ArrayList<TemplateViewInfo>)response.getResultData(), new TemplateDealTheme(InsteadUserCreateOrderActivity.this, new JallatroPageInterface()), this);
			} else {
				// A failed form query hides the dialog and shows the server message; the submit
				// button is not revealed.
				dismissLoadingDialog();
				show(response.getResultDesc());
			}
		} else if(OrderRequestSetting.AGENT_SUBMIT_ORDER == request.getActionId()){
			dismissLoadingDialog();
			// The submit button is enabled again whether the order succeeded or not, so a failed
			// submission can be retried.
			setSubmitBtnEnable(true);
			if(response.getResultCode() == 0){
				// On success, a non-cancelable dialog offers two choices. One opens the owner
				// query page with FLAG_ACTIVITY_CLEAR_TOP and closes this page; the other just
				// closes this page.
				JallatroAlertDialog.Builder builder = new JallatroAlertDialog.Builder(this)
						.content(R.string.user_create_order_success)
						.lbtn(R.string.cancel)
						.rbtn(R.string.ok)
						.listener(new OnDailogListener(){

							@Override
							public void onPositiveButton() {
								ARouter.getInstance().build("/basicservices/user/activity/owner_query")
								.withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
								.navigation(InsteadUserCreateOrderActivity.this);
								finish();
							}

							@Override
							public void onNegativeButton() {
								finish();
							}
						}).isCancelable(false);
				builder.build().show();
			} else {
				show(response.getResultDesc());
			}

		} else if (OrderRequestSetting.GET_BESPEAK_OPTION == request.getActionId()) {//选择时段
			// Stores the list for the period window, then preselects the first period that has not
			// yet ended on the chosen date. With no date, or when every period has ended, nothing
			// is selected here.
			mReservePeriodList = (ArrayList<ReservePeriodInfo>) response.getResultData();
			String date = mChooseDate.getText().toString();
			if (TextUtils.isEmpty(date)) return;
			if (mReservePeriodList != null && mReservePeriodList.size() > 0) {
				long dateMills = TimeUtil.strToTimestamps(date);
				long localTime = System.currentTimeMillis() ;
				for (ReservePeriodInfo tempPeriod : mReservePeriodList) {
					// For example, with endTimes of 12:00 and 18:00 as millisecond offsets and the
					// date set to today at 14:00, the 12:00 period is skipped and the 18:00 one is
					// chosen.
					long realEndTime = dateMills + tempPeriod.endTime;  //判断当前的时间和此时段结束时间的大小
					if (localTime > realEndTime) continue;
					mChooseTimes.setText(tempPeriod.name);
					mChooseTimes.setTag(tempPeriod);
					break;
				}
			}
		}
	}

	/**
	 * Explains the urgent option; it opens from the urgent label, while the switch image toggles
	 * the flag.
	 */
	private void showUrgentTipDialog() {
		new JallatroAlertDialog.Builder(this)
				.title(R.string.order_urgent_tip)
				.content(R.string.order_urgent_tip_content)
				.rbtn(R.string.order_i_know)
				.build().show();
	}

	/**
	 * Nothing from the form is saved here.
	 */
	@Override
	protected void saveUserFillFormData() {

	}

	/**
	 * Called when the template views finish loading; the submit button appears only when loading
	 * succeeded.
	 */
	@Override
	public void loadFinishCallBackToAct(boolean isLoadSuccess, TemplateViewInfo info) {
		dismissLoadingDialog();
		setSubmitBtnVisibility(isLoadSuccess ? View.VISIBLE : View.GONE);
	}
}
