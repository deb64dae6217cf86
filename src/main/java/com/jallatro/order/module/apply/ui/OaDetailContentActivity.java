/*
 * Shows a read-only detail template described by an InitDataT. The params JSON text from the
 * intent, plus its href, is posted as DETAIL_CONTENT, and a successful reply is rendered with
 * initTemplateView. Any non-zero reply or failed request reveals the empty view. The submit hooks
 * do nothing, and beforeSubmitDataForTemplate returns false.
 */
package com.jallatro.order.module.apply.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.template.listener.LoadFinishListener;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.init.InitDataT;
import com.jallatro.base.config.theme.TemplateDealTheme;
import com.jallatro.order.R;
import com.jallatro.order.base.BaseTemplateActivityV2;
import com.jallatro.order.base.JallatroPageInterface;
import com.jallatro.order.module.apply.action.ApplyRequestSetting;
import com.jallatro.order.module.apply.logic.ApplyProcessor;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OaDetailContentActivity extends BaseTemplateActivityV2 implements LoadFinishListener
{
	private View mEmptyView;

	/**
	 * Read in initDatas from the "initDataT" extra; its params must be JSON object text.
	 */
	private InitDataT mInitDataT;

	private Button mBtnBack;

	/**
	 * Puts the InitDataT under "initDataT" and opens the page with startActivity.
	 */
	public static void start(Context context, InitDataT initDataT, int requestCode)
	{
		Intent intent = new Intent(context, OaDetailContentActivity.class);
		intent.putExtra("initDataT", initDataT);
		context.startActivity(intent);
	}

	@Override
	protected int bindLayoutId()
	{
		return R.layout.oa_detail_content_activity;
	}

	@Override
	protected void initSelfContainView()
	{
		initGroupLinearLayout(R.id.contain);
		TextView title = (TextView) findViewById(R.id.title);
		mBtnBack = (Button) findViewById(R.id.LButton);
		mEmptyView = findViewById(R.id.empty_view);
		title.setText(R.string.plan_detail);
		createLoadingDialog(true, R.string.loading);
	}

	@Override
	protected void initDatas()
	{
		mInitDataT = (InitDataT) getIntent().getSerializableExtra("initDataT");
		requestTemplateDetailData();
	}

	@Override
	protected void initEvents()
	{
		mBtnBack.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
	}

	@Override
	protected void requestTemplateDetailData()
	{
		showLoadingDialog();
		try
		{
			// Example: params {"a":"1"} and href "x" post {"a":"1","href":"x"}. If params cannot
			// be parsed, no request is sent.
			JSONObject jsonObject = new JSONObject(mInitDataT.params);
			jsonObject.put("href", mInitDataT.href);
			processNetAction(ApplyProcessor.getInstance(), ApplyRequestSetting.DETAIL_CONTENT, jsonObject.toString());
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onProcessSuccessResult(IRequest request, IResponse response)
	{
		super.onProcessSuccessResult(request, response);
		// The dialog is closed for every reply before the result code is checked; a non-zero code
		// shows the empty view and the server's message.
		dismissLoadingDialog();
		if(response.getResultCode() != 0)
		{
			mEmptyView.setVisibility(View.VISIBLE);
			show(response.getResultDesc());
			return;
		}
		if(request.getActionId() == ApplyRequestSetting.DETAIL_CONTENT)
		{
			initTemplateView((ArrayList) response.getResultData(), new TemplateDealTheme(OaDetailContentActivity.this,
					new JallatroPageInterface()), this);
		}

	}

	@Override
	public void onProcessFailResult(IRequest request, IResponse response)
	{
		super.onProcessFailResult(request, response);
		// A failed request also reveals the empty view.
		mEmptyView.setVisibility(View.VISIBLE);
	}

	@Override
	public void loadFinishCallBackToAct(boolean success, TemplateViewInfo templateViewInfo)
	{

	}

	@Override
	protected String getTemplateType()
	{
		return null;
	}

	@Override
	protected void requestSubmitTemplate(JSONArray jsonArray)
	{

	}

	@Override
	protected void saveUserFillFormData()
	{

	}

	@Override
	protected boolean beforeSubmitDataForTemplate()
	{
		return false;
	}
}
