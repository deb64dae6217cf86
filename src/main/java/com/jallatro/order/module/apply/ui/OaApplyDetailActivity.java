/*
 * Shows one OA application order and lets the user withdraw it, claim it, submit its filled
 * template, or approve or reject it. initDatas reads the OrderInfo and source type from the
 * intent, sets the title and submit button, and sorts the template code into billing, device or
 * patrol groups. It then sends two requests back to back: one for the order template and one for
 * its audit history. onProcessSuccessResult routes each reply by action id, and template replies
 * go to initTemplateView, whose completion in loadFinishCallBackToAct closes the loading dialog
 * and picks the visible buttons. A successful withdrawal, submission or pass/reject finishes the
 * page with RESULT_OK.
 */
package com.jallatro.order.module.apply.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.template.listener.LoadFinishListener;
import com.framework.template.model.TemplateViewInfo;
import com.framework.view.dialog.listener.OnDailogListener;
import com.framework.view.scroll.NoScrollListView;
import com.jallatro.base.config.theme.TemplateDealTheme;
import com.jallatro.base.db.CommonPreferences;
import com.jallatro.base.db.UserInfoPreferences;
import com.jallatro.base.view.dialog.JallatroAlertDialog;
import com.jallatro.order.R;
import com.jallatro.order.base.BaseTemplateActivityV2;
import com.jallatro.order.base.JallatroPageInterface;
import com.jallatro.order.module.apply.action.ApplyRequestSetting;
import com.jallatro.order.module.apply.adapter.TrackAdapter;
import com.jallatro.order.module.apply.logic.ApplyProcessor;
import com.jallatro.order.module.apply.model.OrderInfo;
import com.jallatro.order.module.apply.model.OrderSourceInterface;
import com.jallatro.order.module.apply.model.OrderTacheAuditHisInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OaApplyDetailActivity extends BaseTemplateActivityV2 implements LoadFinishListener
{
	/**
	 * Order read from the "extra_data1" extra; its orderId is sent as serviceOrderId or procInstId
	 * in every request, and its assignee is overwritten with the current user after a successful
	 * claim.
	 */
	private OrderInfo mOrderInfo;

	private NoScrollListView mOrderHistoryList;

	/**
	 * Filled from the OA_ORDER_HISTORY reply and shown through TrackAdapter.
	 */
	public ArrayList<OrderTacheAuditHisInfo> mHistoryData;

	/**
	 * Source list of the order, read from "extra_data2"; it decides the submit button's role,
	 * which detail endpoint is called and the actionType sent. getInt yields 0 when the extra is
	 * absent.
	 */
	private int mFromType;

	/**
	 * Pass / no-pass row, shown only by loadFinishCallBackToAct for the grouped businesses once
	 * the submit label reads the plain submit text.
	 */
	private LinearLayout mPassProcessLl;

	//是否席位/退费相关业务
	private boolean isBillingBusiness = false;

	//是否设备保养相关业务
	private boolean isDeviceBusiness = false;

	//是否仅提供  同意  不同意  批注功能的业务
	private boolean isPatrolBusiness = false;

	/**
	 * Made visible only for billing templates in initDatas, otherwise gone.
	 */
	private LinearLayout mBillingTitleLl;

	//通过
	private Button mPassBtn;
	//不通过
	private Button mNoPassBtn;

	@Override
	protected int bindLayoutId()
	{
		return R.layout.apply_order_detail;
	}

	@Override
	protected void initSelfContainView()
	{
		initGroupLinearLayout(R.id.contain);

		initSubmitBtn(R.id.submit);

		mOrderHistoryList = (NoScrollListView) findViewById(R.id.historyList);

		// Both title-bar buttons are handled in onClick; RButton is only made visible for overtime
		// templates in initDatas.
		findViewById(R.id.LButton).setOnClickListener(this);
		findViewById(R.id.RButton).setOnClickListener(this);

		mPassProcessLl = (LinearLayout)findViewById(R.id.pass_process_ll);

		mBillingTitleLl = (LinearLayout)findViewById(R.id.billing_title_ll);

		mPassBtn = (Button)findViewById(R.id.pass_btn);
		mNoPassBtn = (Button)findViewById(R.id.no_pass_btn);

	}

	@Override
	protected void initDatas()
	{

		// Without extras no request is sent and the page stays empty.
		if(getIntent().getExtras() != null)
		{
			Bundle bundle = getIntent().getExtras();
			// extra_data1 must hold an OrderInfo with a non-null templateName, because the next
			// line searches that name.
			mOrderInfo = (OrderInfo) bundle.getSerializable("extra_data1");
			// A template name containing 加班 turns RButton into the entry to
			// OvertimePunchHisActivity.
			if(-1 != mOrderInfo.templateName.indexOf("加班"))
			{
				((TextView)findViewById(R.id.RButton)).setText("打卡记录");
				findViewById(R.id.RButton).setVisibility(View.VISIBLE);
			}
			// An explicit "title" extra wins; an empty or missing one falls back to the template
			// name.
			String title = bundle.getString("title");
			if(!TextUtils.isEmpty(title))
			{
				((TextView) findViewById(R.id.title)).setText(title);
			}
			else
			{
				((TextView) findViewById(R.id.title)).setText(mOrderInfo.templateName);
			}
			mFromType = bundle.getInt("extra_data2");

			// Only pending sources get the submit button here: CREATE_PENDING always shows it as
			// withdraw, RECEIVE_PENDING only when nobody is assigned, as claim. An assigned
			// RECEIVE_PENDING order keeps the default label, and its visibility is settled in
			// loadFinishCallBackToAct.
			if(mFromType == OrderSourceInterface.CREATE_PENDING || mFromType == OrderSourceInterface.RECEIVE_PENDING)
			{
				if(mFromType == OrderSourceInterface.CREATE_PENDING)
				{
					// 我的申请
					if(getSubmitBtn() != null)
					{
						((Button) getSubmitBtn()).setText(R.string.oa_claim_cancel);
					}
					setSubmitBtnVisibility(View.VISIBLE);
				}
				else if(TextUtils.isEmpty(mOrderInfo.assignee))
				{
					// 申请单
					if(getSubmitBtn() != null)
					{
						((Button) getSubmitBtn()).setText(R.string.oa_claim_task);
					}
					setSubmitBtnVisibility(View.VISIBLE);
				}
			}

			// Billing, device and patrol templates are later loaded through NEW_OA_APPLY_DETAIL
			// and, when pending and claimable for submit, get pass / no-pass buttons instead of
			// submit.
			isBillingBusiness = "CTBILL_YSTZ".equals(mOrderInfo.templateCode)//应收调整
					|| "CTBILL_WYJJM".equals(mOrderInfo.templateCode)//物业减减免
					|| "CTBILL_FYZY".equals(mOrderInfo.templateCode)//费用自营
					|| "CTBILL_KZFHX".equals(mOrderInfo.templateCode)//欠费核销
					|| "CTBILL_JFJLFX".equals(mOrderInfo.templateCode)//缴费记录废弃
					|| "CTBILL_YWTK".equals(mOrderInfo.templateCode)//已完退款
					|| "CTBILL_YJTK".equals(mOrderInfo.templateCode)//预缴退款
					|| "CTBILL_YCTK".equals(mOrderInfo.templateCode)//预存退款
					|| "CTBILL_JFJLTK".equals(mOrderInfo.templateCode)//缴费记录退款
					|| "CTBILL_PPKJ".equals(mOrderInfo.templateCode)//批量抗减
					|| "CTBILL_ZPKJ".equals(mOrderInfo.templateCode)//指配抗减
					|| "CTBILL_ZTTZ".equals(mOrderInfo.templateCode)//账套调整
					|| "CTBILL_QFGQ".equals(mOrderInfo.templateCode)//欠费估清
					|| "CTBILL_QFHX".equals(mOrderInfo.templateCode)//欠费核销
					|| "CTBILL_JSJLTZ".equals(mOrderInfo.templateCode)//结算记录调整
					|| "CTBILL_YCYEZY".equals(mOrderInfo.templateCode);//预存余额转移

			isDeviceBusiness = "EQUIPMENT_NIANJIAN".equals(mOrderInfo.templateCode)//设备年检
					|| "EQUIPMENT_XUNJIAN".equals(mOrderInfo.templateCode)//设备巡检
					|| "EQUIPMENT_BAOYANG".equals(mOrderInfo.templateCode);//设备保养

			isPatrolBusiness = "PATROL_PLAN_CODE".equals(mOrderInfo.templateCode);//巡查业务
			//席位审批的时候，隐藏掉标题的题目
			if(isBillingBusiness)
			{
				mBillingTitleLl.setVisibility(View.VISIBLE);
			}
			else
			{
				mBillingTitleLl.setVisibility(View.GONE);
			}

			// Must run after the three flags are set, since requestOrderData picks its endpoint
			// from them.
			requestTemplateDetailData();
		}
	}

	@Override
	protected void initEvents()
	{
		super.initEvents();

		mPassBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// Opens HandlePassActivity with the order id as text and true for approval; its
				// RESULT_OK is handled in onActivityResult.
				HandlePassActivity.startForResult(OaApplyDetailActivity.this, mOrderInfo.orderId + "", true);
			}
		});

		mNoPassBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// Same screen with false for rejection.
				HandlePassActivity.startForResult(OaApplyDetailActivity.this, mOrderInfo.orderId + "", false);
			}
		});
	}

	@Override
	protected void requestTemplateDetailData()
	{
		//加载详情
		setLoadingDialogMessage(R.string.loading);
		// The dialog is closed by loadFinishCallBackToAct or by a failed detail reply, not by the
		// history reply.
		showLoadingDialog();
		requestOrderData();
		requestHistoryData();
	}

	@Override
	protected boolean beforeSubmitDataForTemplate()
	{
		// Not cancelable, so the dialog stays up until the submit reply arrives.
		setLoadingDialogMessage(R.string.submiting);
		setLoadingDialogCanelable(false);
		showLoadingDialog();
		return true;
	}

	@Override
	protected void requestSubmitTemplate(JSONArray jsonArray)
	{
		// Body is {"serviceOrderId": id, "variables": the filled form}; the reply shares the
		// OA_ORDER_DELETE branch in onProcessSuccessResult.
		mRequestData = new JSONObject();
		try
		{
			mRequestData.put("serviceOrderId", mOrderInfo.orderId);
			mRequestData.put("variables", jsonArray);
			processNetAction(ApplyProcessor.getInstance(), ApplyRequestSetting.OA_CHECK_SUBMIT, mRequestData.toString());
		}
		catch (JSONException e)
		{
			// Nothing was sent, so the dialog opened in beforeSubmitDataForTemplate is closed
			// here.
			dismissLoadingDialog();
			e.printStackTrace();
		}
	}

	@Override
	protected void saveUserFillFormData()
	{

	}

	@Override
	public void onClick(View v)
	{
		// The submit button's three roles are checked in the same order initDatas used to label
		// it: withdraw, claim, then template submit.
		if(v.getId() == R.id.LButton)
		{
			finish();
		}
		else if(v.getId() == R.id.submit)
		{
			//删除申请
			if(mFromType == OrderSourceInterface.CREATE_PENDING)
			{
				// 撤回提交
				if(isDoubleRequest())
				{
					return;
				}
				// Withdrawal needs confirmation; only the positive button sends the delete, and
				// the dialog cannot be dismissed by cancelling.
				JallatroAlertDialog.Builder cancelDialog = new JallatroAlertDialog.Builder(OaApplyDetailActivity.this).content(R.string.cancel_process_or_not)
						.lbtn(R.string.cancel).rbtn(R.string.ok).listener(new OnDailogListener()
						{

							@Override
							public void onPositiveButton()
							{
								submitDeleteOrder();
							}

							@Override
							public void onNegativeButton()
							{

							}
						}).isCancelable(false);
				cancelDialog.build().show();
			}
			else if(TextUtils.isEmpty(mOrderInfo.assignee))
			{
				// 领取当前申请
				if(isDoubleRequest())
				{
					return;
				}
				// Claiming is sent straight away without confirmation.
				submitClaimTask();
			}
			else
			{
				//申请单详情提交按钮
				if(isDoubleRequest())
				{
					return;
				}
				submitDataForTemplate();
			}
		}
		else if(v.getId() == R.id.RButton)
		{
			//加班打开记录
			Intent intentOverTime = new Intent(this, OvertimePunchHisActivity.class);
			// The whole OrderInfo is passed under the key OvertimePunchHisActivity reads.
			intentOverTime.putExtra("extra_data1", mOrderInfo);
			startActivity(intentOverTime);
		}
	}

	private void submitDeleteOrder()
	{
		setLoadingDialogMessage(R.string.submiting);
		showLoadingDialog();
		HashMap<String, String> map = new HashMap<>();
		map.put("serviceOrderId", Integer.toString(mOrderInfo.orderId));
		// Withdrawal is sent as action "-1" on the delete endpoint.
		map.put("action", "-1");
		processNetAction(ApplyProcessor.getInstance(), ApplyRequestSetting.OA_ORDER_DELETE, map);
	}

	private void submitClaimTask()
	{
		setLoadingDialogMessage(R.string.submiting);
		// The claim dialog cannot be dismissed until the reply arrives.
		setLoadingDialogCanelable(false);
		showLoadingDialog();
		HashMap<String, String> map = new HashMap<>();
		map.put("serviceOrderId", Integer.toString(mOrderInfo.orderId));
		processNetAction(ApplyProcessor.getInstance(), ApplyRequestSetting.OA_CLAIM_TASK, map);
	}


	private void requestHistoryData()
	{
		//加载历史数据
		HashMap<String, String> map = new HashMap<>();
		// History is always fetched with a form map, whatever the business group.
		map.put("serviceOrderId", Integer.toString(mOrderInfo.orderId));
		processNetAction(ApplyProcessor.getInstance(), ApplyRequestSetting.OA_ORDER_HISTORY, map);
	}

	private void requestOrderData()
	{
		//主业加载数据 新接口
		if(isBillingBusiness || isDeviceBusiness || isPatrolBusiness)
		{
			JSONObject paramObj = new JSONObject();
			try
			{
				paramObj.put("procInstId",Integer.toString(mOrderInfo.orderId));
				Map<String,String> paramsParamsMap = new HashMap<>();
				paramsParamsMap.put("communityId",UserInfoPreferences.getInstance().getJobCommunityId());
				paramsParamsMap.put("trackId",mOrderInfo.trackId!=0?Integer.toString(mOrderInfo.trackId):"");
				paramObj.put("paramMap",new JSONObject(paramsParamsMap));
				processNetAction(ApplyProcessor.getInstance(), ApplyRequestSetting.NEW_OA_APPLY_DETAIL, paramObj.toString());
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			//主业的  暂不分 是否 是流程中 已经处理完 默认全走主业接口
		}
		else
		{
			HashMap<String, String> map = new HashMap<>();
			map.put("serviceOrderId", Integer.toString(mOrderInfo.orderId));
			map.put("trackId", mOrderInfo.trackId != 0 ? Integer.toString(mOrderInfo.trackId) : "");
			map.put("templateId", mOrderInfo.templateId);
			// Both processed sources call OA_APPLY_PROCESSED_DETAIL with the same map and no
			// actionType.
			if(mFromType == OrderSourceInterface.CREATE_PROCESSED || mFromType == OrderSourceInterface.RECEIVE_PROCESSED)
			{
				if(mFromType == OrderSourceInterface.RECEIVE_PROCESSED)
				{
					// 更改申请页面
					//加载数据
					processNetAction(ApplyProcessor.getInstance(), ApplyRequestSetting.OA_APPLY_PROCESSED_DETAIL, map);
				}
				else
				{
					//加载数据
					processNetAction(ApplyProcessor.getInstance(), ApplyRequestSetting.OA_APPLY_PROCESSED_DETAIL, map);
				}
			}
			else
			{
				// CREATE_PROCESSED is handled above, so actionType 0 is sent only for
				// CREATE_PENDING; RECEIVE_PENDING and any other value, including the default 0,
				// send 1.
				if(mFromType == OrderSourceInterface.CREATE_PENDING || mFromType == OrderSourceInterface.CREATE_PROCESSED)
				{
					// 我的申请 个人处理历史
					map.put("actionType", "0");
				}
				else
				{
					// 申请单 待处理单据
					map.put("actionType", "1");
				}
				//加载数据
				processNetAction(ApplyProcessor.getInstance(), ApplyRequestSetting.OA_APPLY_DETAIL, map);
			}
		}

	}

	@Override
	public void onProcessSuccessResult(IRequest request, IResponse response)
	{
		super.onProcessSuccessResult(request, response);
		// Both older detail endpoints render the template the same way; a non-zero code closes the
		// dialog and shows the server's description.
		if(ApplyRequestSetting.OA_APPLY_DETAIL == request.getActionId() || ApplyRequestSetting.OA_APPLY_PROCESSED_DETAIL == request.getActionId())
		{
			if(response.getResultCode() == 0)
			{
				initTemplateView((ArrayList) response.getResultData(), new TemplateDealTheme(OaApplyDetailActivity.this,
						new JallatroPageInterface()), this);
			}
			else
			{
				dismissLoadingDialog();
				show(response.getResultDesc());
			}
		}
		else if(ApplyRequestSetting.NEW_OA_APPLY_DETAIL == request.getActionId())
		{
			if(response.getResultCode() == 0)
			{
				//席位的exmappid 是通过 CommonPreferences.getInstance().getProcInstId中取的 因此需要将业务id存进去
				if(isBillingBusiness){
					// Stored before initTemplateView so the value is already in preferences while
					// the billing template is built.
					CommonPreferences.getInstance().setProcInstId(mOrderInfo.orderId+"");
				}
				initTemplateView((ArrayList) response.getResultData(), new TemplateDealTheme(OaApplyDetailActivity.this,
						new JallatroPageInterface()), this);
			}
			else
			{
				dismissLoadingDialog();
				show(response.getResultDesc());
			}

		}
		else if(ApplyRequestSetting.OA_CLAIM_TASK == request.getActionId())
		{
			// 申请单 领取当前申请
			dismissLoadingDialog();
			// The description is shown and submit re-enabled whether or not the claim succeeded.
			show(response.getResultDesc());
			//申请单详情提交按钮
			setSubmitBtnEnable(true);
			if(response.getResultCode() == 0)
			{
				//刷新之前设置按钮不显示  加载数据后设置正常流程详情页按钮
				mOrderInfo.assignee = UserInfoPreferences.getInstance().getUserId();
				if(getSubmitBtn() != null)
				{
					((TextView) getSubmitBtn()).setText(R.string.submit);
				}
				requestTemplateDetailData();
			}
		}
		else if(ApplyRequestSetting.OA_ORDER_DELETE == request.getActionId() || ApplyRequestSetting.OA_CHECK_SUBMIT == request.getActionId())
		{
			// 删除申请
			dismissLoadingDialog();
			show(response.getResultDesc());
			//申请单详情提交按钮
			if(response.getResultCode() == 0)
			{
				// The caller gets its own intent back with RESULT_OK.
				setResult(Activity.RESULT_OK, getIntent());
				finish();
			}
			else
			{
				// On failure the button is re-enabled so the user can retry.
				setSubmitBtnEnable(true);
			}
		}
		else if(ApplyRequestSetting.OA_ORDER_HISTORY == request.getActionId())
		{
			//加载处理
			if(response.getResultData() != null)
			{
				mHistoryData = (ArrayList<OrderTacheAuditHisInfo>) response.getResultData();
				mOrderHistoryList.setAdapter(new TrackAdapter(this, mHistoryData));
			}
			else
			{
				show(response.getResultDesc());
			}
		}
	}

	@Override
	public void loadFinishCallBackToAct(boolean success, TemplateViewInfo templateViewInfo)
	{
		dismissLoadingDialog();
		// Worked case: a billing code from RECEIVE_PENDING with an assignee reads the submit
		// label, so the pass row appears and submit hides; if unassigned the label is the claim
		// text and submit stays visible. For CREATE_PENDING the label is withdraw, so submit stays
		// visible for any template except GD_WLPD.
		if(mFromType == OrderSourceInterface.CREATE_PENDING || mFromType == OrderSourceInterface.RECEIVE_PENDING)
		{
			String submitString = ((Button) getSubmitBtn()).getText().toString().trim();
			//以上业务 直接显示 通过  不通过 按钮
			if(getString(R.string.submit).equals(submitString) && (isBillingBusiness || isDeviceBusiness || isPatrolBusiness))
			{
				mPassProcessLl.setVisibility(View.VISIBLE);
				setSubmitBtnVisibility(View.GONE);
			}
			else if("GD_WLPD".equals(mOrderInfo.templateCode))
			{
				//该模板不可提交
				setSubmitBtnVisibility(View.GONE);
			}
			else
			{
				setSubmitBtnVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	protected String getTemplateType()
	{
		return null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// A pass or reject that succeeded in HandlePassActivity ends this page the same way a
		// submit does.
		if(requestCode == HandlePassActivity.REQUEST_CODE && resultCode == Activity.RESULT_OK)
		{
			setResult(Activity.RESULT_OK, getIntent());
			finish();
		}
	}

}
