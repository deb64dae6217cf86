/*
 * Builds an approval-application form for the type chosen in a menu and submits it. initDatas
 * reads the title, type code, general-process flag and process definition id from the launch
 * extras, then requestTemplateDetailData asks ApplyProcessor for that type's field template. A
 * successful template reply goes to initTemplateView, which calls back loadFinishCallBackToAct to
 * show or hide the submit button. Tapping submit leads to requestSubmitTemplate, which wraps the
 * filled values and picks a submit action by type. onProcessSuccessResult closes the screen after
 * a successful submit and stays open on failure, so the type branches in these three methods must
 * be kept in step.
 */
package com.jallatro.order.module.apply.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.template.listener.LoadFinishListener;
import com.framework.template.model.TemplateViewInfo;
import com.jallatro.base.config.theme.TemplateDealTheme;
import com.jallatro.base.db.UserInfoPreferences;
import com.jallatro.order.R;
import com.jallatro.order.base.BaseTemplateActivityV2;
import com.jallatro.order.base.JallatroPageInterface;
import com.jallatro.order.module.apply.action.ApplyRequestSetting;
import com.jallatro.order.module.apply.logic.ApplyProcessor;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements LoadFinishListener so the activity can pass itself to initTemplateView and learn when
 * the form has been drawn.
 */
public class OaApplyActivity extends BaseTemplateActivityV2 implements LoadFinishListener{
	/**
	 * Set from the "extra_menu_callurl" extra. Unless mIsGeneralProcess is true it must be
	 * non-null, because every routing branch calls equals on it.
	 */
	private String mTemplateType;
	/**
	 * Set from the "extra_menu_rescode" extra. It is sent only for the general process, both when
	 * fetching the template and when submitting.
	 */
	private String mProcessDefinitionId;
	/** 是否是通用审批 **/
	private boolean mIsGeneralProcess = false;
	/**
	 * Extra key for the general-process flag; a missing key reads as false.
	 */
	public static final String IS_GENERAL_PROCESS_EXTRA = "is_general_process_extra";

	/**
	 * These codes are matched against mTemplateType. Several are not sent as is: BACK_LEAVE_REQ
	 * asks the server for template "ANNUL_LEAVE_REQ", for example.
	 */
	private static final String LEAVE_REQ = "LEAVE_REQ";//请假申请
	private static final String BACK_LEAVE_REQ = "BACK_LEAVE_REQ";//销假申请
	private static final String BUSINESS_TRAVEL_REQ = "BUSINESS_TRAVEL_REQ";//出差申请
	private static final String OVERTIME_REQ = "OVERTIME_REQ";//加班申请
	private static final String CHANGE_WORK_REQ = "CHANGE_WORK_REQ";//变更上班申请
	private static final String BUSINESS_OUT_REQ = "BUSINESS_OUT_REQ";//外出申请
	private static final String LIMIT_RES_MEETINGROOM = "LIMIT_RES_MEETINGROOM";//会议室预约

	private static final String HR_ENTRY = "HR_ENTRY";//员工入职
	private static final String HR_CONVERSION = "HR_CONVERSION";//转正申请
	private static final String HR_OUT = "HR_OUT";//员工离职

	/**
	 * Returns null; the type this screen routes on is kept in mTemplateType instead.
	 */
	@Override
	protected String getTemplateType() {
		return null;
	}

	@Override
	protected void initSelfContainView() {
	}

	@Override
	protected void initDatas() {
		// Without extras no field is set and no template is requested, so the form stays empty.
		if(getIntent().getExtras() != null){
			Bundle extras = getIntent().getExtras();
			String menuName = extras.getString("extra_menu_name");
			TextView titleTv = (TextView)findViewById(R.id.title);
			// A missing menu name shows an empty title rather than null.
			titleTv.setText(TextUtils.isEmpty(menuName) ? "" : menuName);
			mTemplateType = extras.getString("extra_menu_callurl");
			mIsGeneralProcess = extras.getBoolean(IS_GENERAL_PROCESS_EXTRA,false);
			mProcessDefinitionId = extras.getString("extra_menu_rescode");
			// Must run after the three fields above are set, since every branch reads them.
			requestTemplateDetailData();
		}
	}

	@Override
	public void onClick(android.view.View view) {
		super.onClick(view);
		if(view.getId()==R.id.submit){
			// Drops repeated taps while a request is in flight, so the form is not submitted
			// twice.
			if(isDoubleRequest())return;
			submitDataForTemplate();
		}
	}

	@Override
	protected void saveUserFillFormData() {
	}

	@Override
	protected void requestTemplateDetailData() {
		HashMap<String,String> json = new HashMap<>();
		// The general-process flag is checked before any type match: it sends the raw type as
		// templateCode together with processDefinitionId, whatever the type is.
		if(mIsGeneralProcess){
			showLoadingDialog();
			json.put("templateCode", mTemplateType);
			json.put("processDefinitionId", mProcessDefinitionId);
			processNetAction(ApplyProcessor.getInstance(), ApplyRequestSetting.OA_APPLY_TEMPLATE,json);
		}else if(mTemplateType.equals(LEAVE_REQ)){
			// The leave type hands off to LeaveApplyActivity and closes this screen, so no
			// template is fetched here.
			LeaveApplyActivity.start(this);
			finish();
		}else if(mTemplateType.equals(BACK_LEAVE_REQ)){
			showLoadingDialog();
			json.put("templateCode", "ANNUL_LEAVE_REQ");
			processNetAction(ApplyProcessor.getInstance(), ApplyRequestSetting.OA_APPLY_TEMPLATE,json);
		}else if(mTemplateType.equals(BUSINESS_TRAVEL_REQ)){
			showLoadingDialog();
			json.put("templateCode", "BUSINESS_TRIP_REQ");
			processNetAction(ApplyProcessor.getInstance(), ApplyRequestSetting.OA_APPLY_TEMPLATE,json);
		}else if(mTemplateType.equals(OVERTIME_REQ)){
			showLoadingDialog();
			json.put("templateCode", "WORK_OVERTIME_REQ");
			processNetAction(ApplyProcessor.getInstance(), ApplyRequestSetting.OA_APPLY_TEMPLATE,json);
		}else if(mTemplateType.equals(CHANGE_WORK_REQ)){
			showLoadingDialog();
			json.put("templateCode", "SWITCH_SHIFT_REQ");
			processNetAction(ApplyProcessor.getInstance(), ApplyRequestSetting.OA_APPLY_TEMPLATE,json);
		}else if(mTemplateType.equals(BUSINESS_OUT_REQ)){
			showLoadingDialog();
			json.put("templateCode", "BUSINESS_OUT_REQ");
			processNetAction(ApplyProcessor.getInstance(), ApplyRequestSetting.OA_APPLY_TEMPLATE,json);
		}else if(mTemplateType.equals(LIMIT_RES_MEETINGROOM)){
			showLoadingDialog();
			// The meeting-room type uses a separate template action, keyed by the user's job
			// community id as organId and by the type itself as resCode instead of templateCode.
			json.put("organId", UserInfoPreferences.getInstance().getJobCommunityId());
			json.put("resCode", mTemplateType);
			processNetAction(ApplyProcessor.getInstance(), ApplyRequestSetting.RESINS_APPLY_TEMPLATE, json);
		}else if(mTemplateType.equals(HR_ENTRY)){
			showLoadingDialog();
			json.put("templateCode", "HR_ENTRY");
			processNetAction(ApplyProcessor.getInstance(), ApplyRequestSetting.OA_APPLY_TEMPLATE,json);
		}else if(mTemplateType.equals(HR_CONVERSION)){
			showLoadingDialog();
			json.put("templateCode", "HR_CONVERSION");
			processNetAction(ApplyProcessor.getInstance(), ApplyRequestSetting.OA_APPLY_TEMPLATE,json);
		}else if(mTemplateType.equals(HR_OUT)){
			showLoadingDialog();
			json.put("templateCode", "HR_OUT");
			processNetAction(ApplyProcessor.getInstance(), ApplyRequestSetting.OA_APPLY_TEMPLATE,json);
		}else {
			// An unrecognised type shows a "module unavailable" message and closes the screen.
			show(R.string.cannt_use_module);
			finish();
		}
	}
	
	@Override
	protected boolean beforeSubmitDataForTemplate() {
        // The dialog is made non-cancelable so the user cannot dismiss it while the submit is
        // pending; this method always returns true.
        setLoadingDialogMessage(R.string.submiting);
        setLoadingDialogCanelable(false);
        showLoadingDialog();
		return true;
	}

	@Override
	protected void requestSubmitTemplate(JSONArray json) {
		// The form values go under "variables", for example
		// {"variables":[...],"processDefinitionId":"..."} for the general process.
		mRequestData = new JSONObject();
		try {
			mRequestData.put("variables", json);
			if(mIsGeneralProcess){
				mRequestData.put("processDefinitionId", mProcessDefinitionId);
				processNetAction(ApplyProcessor.getInstance(), ApplyRequestSetting.APPLY_GENERAL_PROCESS, mRequestData.toString());
			}else if(mTemplateType.equals(LEAVE_REQ)){
				processNetAction(ApplyProcessor.getInstance(), ApplyRequestSetting.OA_APPLY_LEAVE_SUBMIT, mRequestData.toString());
			}else if(mTemplateType.equals(BACK_LEAVE_REQ)){
				processNetAction(ApplyProcessor.getInstance(), ApplyRequestSetting.OA_BACK_LEAVE_SUBMIT, mRequestData.toString());
			}else if(mTemplateType.equals(BUSINESS_TRAVEL_REQ)){
				processNetAction(ApplyProcessor.getInstance(), ApplyRequestSetting.OA_BUSINESS_TRAVEL_SUBMIT, mRequestData.toString());
			}else if(mTemplateType.equals(OVERTIME_REQ)){
				processNetAction(ApplyProcessor.getInstance(), ApplyRequestSetting.OA_OVERTIME_SUBMIT, mRequestData.toString());
			}else if(mTemplateType.equals(CHANGE_WORK_REQ)){
				processNetAction(ApplyProcessor.getInstance(), ApplyRequestSetting.OA_CHANGE_WORK_SUBMIT, mRequestData.toString());
			}else if(mTemplateType.equals(BUSINESS_OUT_REQ)){
				processNetAction(ApplyProcessor.getInstance(), ApplyRequestSetting.OA_BUSINESS_OUT_SUBMIT, mRequestData.toString());
			}else if(mTemplateType.equals(LIMIT_RES_MEETINGROOM)){
				// The meeting-room submit also carries the applying user's id and organ id from
				// UserInfoPreferences.
				mRequestData.put("applyUserId", UserInfoPreferences.getInstance().getUserId());
				mRequestData.put("organId", UserInfoPreferences.getInstance().getJobCommunityId());
				processNetAction(ApplyProcessor.getInstance(), ApplyRequestSetting.RESINS_APPLY_SUBMIT, mRequestData.toString());
			}else if(mTemplateType.equals(HR_ENTRY)){
				processNetAction(ApplyProcessor.getInstance(), ApplyRequestSetting.OA_HR_ENTRY_SUBMIT, mRequestData.toString());
			}else if(mTemplateType.equals(HR_CONVERSION)){
				processNetAction(ApplyProcessor.getInstance(), ApplyRequestSetting.OA_HR_CONVERSION_SUBMIT, mRequestData.toString());
			}else if(mTemplateType.equals(HR_OUT)){
				processNetAction(ApplyProcessor.getInstance(), ApplyRequestSetting.OA_HR_DIMISSION_SUBMIT, mRequestData.toString());
			}
		} catch (JSONException e) {
			e.printStackTrace();
			dismissLoadingDialog();
		}
	}

	@Override
	public void onProcessSuccessResult(IRequest req, IResponse rep) {
		super.onProcessSuccessResult(req, rep);
		// A result code of 0 means success; any other code takes the else branch.
		if(rep.getResultCode() == 0){
			if(ApplyRequestSetting.RESINS_APPLY_TEMPLATE == req.getActionId() || ApplyRequestSetting.OA_APPLY_TEMPLATE == req.getActionId()) {
				// Both template actions return a list that initTemplateView renders. Passing this
				// as the listener leads to loadFinishCallBackToAct.
				initTemplateView((ArrayList) rep.getResultData(), new TemplateDealTheme(this, new JallatroPageInterface()), this);
			}else if(ApplyRequestSetting.RESINS_APPLY_SUBMIT == req.getActionId()
					|| ApplyRequestSetting.OA_APPLY_LEAVE_SUBMIT == req.getActionId()
					|| ApplyRequestSetting.OA_BACK_LEAVE_SUBMIT == req.getActionId()
					|| ApplyRequestSetting.OA_BUSINESS_TRAVEL_SUBMIT == req.getActionId()
					|| ApplyRequestSetting.OA_OVERTIME_SUBMIT == req.getActionId()
					|| ApplyRequestSetting.OA_CHANGE_WORK_SUBMIT == req.getActionId()
					|| ApplyRequestSetting.APPLY_GENERAL_PROCESS == req.getActionId()
					|| ApplyRequestSetting.OA_BUSINESS_OUT_SUBMIT == req.getActionId()
					|| ApplyRequestSetting.OA_HR_ENTRY_SUBMIT == req.getActionId()
					|| ApplyRequestSetting.OA_HR_CONVERSION_SUBMIT == req.getActionId()
					|| ApplyRequestSetting.OA_HR_DIMISSION_SUBMIT == req.getActionId()){
				// After any submit action succeeds, the server's message is shown and the screen
				// closes.
				dismissLoadingDialog();
				show(rep.getResultDesc());
				finish();
			}
		}else{
			// On failure the submit button is enabled again and the screen stays open, so the user
			// can correct the form and retry.
			dismissLoadingDialog();
			setSubmitBtnEnable(true);
			show(rep.getResultDesc());
		}
	}


	@Override
	public void loadFinishCallBackToAct(boolean isSuccess, TemplateViewInfo tvs) {
		// Closes the loading dialog opened in requestTemplateDetailData.
		dismissLoadingDialog();
		//如果有这些类型的业务，需要显示提交按钮，否则不显示提交按钮
		boolean hasBusiessType = mIsGeneralProcess || mTemplateType.equals(LEAVE_REQ)|| mTemplateType.equals(LIMIT_RES_MEETINGROOM)
				|| mTemplateType.equals(BACK_LEAVE_REQ) || mTemplateType.equals(BUSINESS_TRAVEL_REQ)
				|| mTemplateType.equals(OVERTIME_REQ) || mTemplateType.equals(CHANGE_WORK_REQ)
				|| mTemplateType.equals(BUSINESS_OUT_REQ) || mTemplateType.equals(HR_ENTRY)
				|| mTemplateType.equals(HR_CONVERSION) || mTemplateType.equals(HR_OUT);
		// The button shows only when the type is known and the form loaded; for HR_OUT with
		// isSuccess false, for example, it is set to GONE.
		setSubmitBtnVisibility(hasBusiessType && isSuccess ? View.VISIBLE : View.GONE);
	}
}
