/*
 * Cancels a work order. The order passed in under ORDER_INFO_EXTRA is sent to UNDO_ORDER together
 * with the cause typed in the form. On success, RESULT_OK is returned to the caller.
 */
package com.jallatro.order.module.order.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.framework.form.view.InputFormView;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.jallatro.base.base.BaseActivity;
import com.jallatro.order.R;
import com.jallatro.order.module.order.action.OrderRequestSetting;
import com.jallatro.order.module.order.logic.OrderProcessorV2;
import com.jallatro.order.module.order.model.OrderBaseInfoV2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 工单撤单
 */
public class OrderUndoActivity extends BaseActivity implements View.OnClickListener {
	public static final String ORDER_INFO_EXTRA = "orderInfo";
	/**
	 * Filled from the parcelable extra in initDatas; it stays null if the extra is missing.
	 */
	private OrderBaseInfoV2 mOrderInfo;

	private InputFormView mUndoIfv;

	@Override
	protected int bindLayoutId() {
		return R.layout.order_undo_activity;
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		((TextView) findViewById(R.id.title)).setText(R.string.order_undo);
		mUndoIfv = (InputFormView) findViewById(R.id.undo_suggestion_ifv);

		createLoadingDialog(true, R.string.loading);
	}

	@Override
	protected void initEvents() {
		findViewById(R.id.LButton).setOnClickListener(this);
		findViewById(R.id.submit_btn).setOnClickListener(this);
	}

	@Override
	protected void initDatas() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			if (bundle.containsKey(ORDER_INFO_EXTRA)) {
				mOrderInfo = (OrderBaseInfoV2) bundle.getParcelable(ORDER_INFO_EXTRA);
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.LButton) {
			finish();
		} else if (id == R.id.submit_btn) {
			// Submission stops when the cause field reports itself empty.
			if (mUndoIfv.isEmptyForTip()) {
				return;
			}
			undoOrderRequest();
		}
	}

	/**
	  * @Describe 撤单请求
	  */
	private void undoOrderRequest() {
		showLoadingDialog();
		// The dialog cannot be cancelled while the undo request is running.
		setLoadingDialogCanelable(false);
		JSONObject jsonObject = new JSONObject();
		try {
			// Without order info, only the cause is sent.
			if (mOrderInfo != null) {
				jsonObject.put("organId", mOrderInfo.organId);
				jsonObject.put("serviceOrderId", mOrderInfo.serviceOrderId);
			}
			jsonObject.put("cause", mUndoIfv.getUserInputData());
			processNetAction(OrderProcessorV2.getInstance(), OrderRequestSetting.UNDO_ORDER, jsonObject.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onProcessSuccessResult(IRequest request, IResponse response) {
		dismissLoadingDialog();
		// A result code of 0 means the undo succeeded; any other code shows the server's
		// description and keeps the screen open.
		if (response.getResultCode() == 0) {
			if (OrderRequestSetting.UNDO_ORDER == request.getActionId()) {
				setResult(RESULT_OK);
				finish();
				show(response.getResultDesc());
			}
		} else {
			show(response.getResultDesc());
		}
	}
}
