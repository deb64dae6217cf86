/*
 * Collects a free-text comment and submits it, with an organ id and a service order id, as a
 * transfer request. A result code of 0 ends the page with RESULT_OK. Submission is blocked when a
 * duplicate-request check fires or when the comment is empty. The loading dialog is created and
 * shown per submit and dismissed in the success callback.
 */
package com.jallatro.order.module.order.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.jallatro.base.base.BaseActivity;
import com.jallatro.order.R;
import com.jallatro.order.module.order.action.OrderRequestSetting;
import com.jallatro.order.module.order.logic.OrderProcessorV2;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 类描述：转派界面
 */
public class TransferOrderActivity extends BaseActivity implements View.OnClickListener {
    private EditText mContentEt;
    private String mOrganId;
    private String mServiceOrderId;

    @Override
    protected int bindLayoutId() {
        return R.layout.order_transfer_activity;
    }

    @Override
    protected void initBundles(Bundle savedInstanceState) {
        // Both ids are read only from savedInstanceState. When it is null, mOrganId and
        // mServiceOrderId stay null and are put into the request map as null.
        if (savedInstanceState == null)
            return;
        mOrganId = savedInstanceState.getString("extra_data1");
        mServiceOrderId = savedInstanceState.getString("extra_data2");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        TextView titleTv = (TextView) findViewById(R.id.title);
        titleTv.setText("转派");

        mContentEt = (EditText) findViewById(R.id.content_et);
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.LButton).setOnClickListener(this);
        findViewById(R.id.submit_btn).setOnClickListener(this);
    }

    @Override
    protected void initDatas() {

    }

    @Override
    public void onClick(View v) {
        if (R.id.LButton == v.getId()) {
            finish();
        } else if (R.id.submit_btn == v.getId()) {
            String content = mContentEt.getText().toString();
            // The duplicate-request guard runs before the text check, so a blocked tap shows no
            // prompt.
            if (isDoubleRequest()) {
                return;
            }
            // TextUtils.isEmpty tests for zero length only, so a comment of spaces is sent. An
            // empty field shows its own hint text as the prompt.
            if (TextUtils.isEmpty(content)) {
                show(mContentEt.getHint());
                return;
            }
            requestTransferOrder(content);
        }
    }

    private void requestTransferOrder(String comment) {
        // The dialog is created again on every submit that passes both checks.
        createLoadingDialog(false, R.string.submiting);
        showLoadingDialog();
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("organId", mOrganId);
        paramMap.put("serviceOrderId", mServiceOrderId);
        paramMap.put("comment", comment);
        JSONObject obj = new JSONObject(paramMap);
        processNetAction(OrderProcessorV2.getInstance(), OrderRequestSetting.TRANSFER_ORDER, obj.toString());
    }

    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {
        if(OrderRequestSetting.TRANSFER_ORDER == request.getActionId()) {
            show(response.getResultDesc());
            // The dismiss sits inside the action check, so a success callback for any other action
            // leaves the dialog showing.
            dismissLoadingDialog();
            if (response.getResultCode() == 0) {
                // This intent only carries result extras (0 and false) back through setResult.
                // OrderInfoActivity is not started from here.
                Intent intent = new Intent(this, OrderInfoActivity.class);
                intent.putExtra("extra_data1", 0);
                intent.putExtra("extra_data2", false);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }
}
