/*
 * Shows the approval history of one order as a list. start() puts the order id string under
 * "orderId", and initDatas sends it as serviceOrderId to the history action. A success with data
 * fills the list through TrackAdapter; any other outcome shows the server's description and leaves
 * the list empty. The loading dialog is shown before the request and dismissed in both callbacks.
 */
package com.jallatro.order.module.apply.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.framework.lib.net.ResponseListener;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.lib.net.simple.RequestBuilder;
import com.jallatro.base.base.BaseActivity;
import com.jallatro.order.R;
import com.jallatro.order.module.apply.action.ApplyRequestSetting;
import com.jallatro.order.module.apply.adapter.TrackAdapter;
import com.jallatro.order.module.apply.logic.ApplyProcessor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 流程详情
 */
public class ApplyTrackDetailActivity extends BaseActivity {
    private Button mBackBtn;
    private ListView mListView;

    /**
     * The id is carried as a string extra and started without a request code, so no result comes
     * back to the caller.
     */
    public static void start(Context context, String id)
    {
        Intent intent = new Intent(context, ApplyTrackDetailActivity.class);
        intent.putExtra("orderId", id);
        context.startActivity(intent);
    }

    @Override
    protected int bindLayoutId()
    {
        return R.layout.apply_track_detail_activity;
    }

    @Override
    protected void initViews(Bundle savedInstanceState)
    {
        TextView tv_title = (TextView) findViewById(R.id.title);
        mBackBtn = (Button) findViewById(R.id.LButton);
        mListView = (ListView) findViewById(R.id.list_view);
        tv_title.setText("审批流程详情");
        createLoadingDialog(true, R.string.loading);
    }

    @Override
    protected void initEvents()
    {
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
    }

    @Override
    protected void initDatas()
    {
        // Null when the activity was started without the "orderId" extra, in which case a null
        // serviceOrderId is put into the params.
        String serviceOrderId = getIntent().getStringExtra("orderId");
        Map<String, String> params = new HashMap<>();
        params.put("serviceOrderId", serviceOrderId);
        showLoadingDialog();
        RequestBuilder.factory(this)
                .processor(ApplyProcessor.class)
                .action(ApplyRequestSetting.OA_ORDER_HISTORY)
                .data(params)
                .listener(new ResponseListener()
                {
                    @Override
                    public void onProcessSuccessResult(IRequest request, IResponse response)
                    {
                        dismissLoadingDialog();
                        // Both result code 0 and non-null data are required before the result is
                        // cast and shown.
                        if (response.getResultCode() == 0 && response.getResultData() !=null) {
                            // The raw ArrayList's element type is whatever ApplyProcessor produces
                            // for OA_ORDER_HISTORY, and TrackAdapter must accept that type.
                            ArrayList arrayList = (ArrayList) response.getResultData();
                            TrackAdapter trackAdapter = new TrackAdapter(ApplyTrackDetailActivity.this, arrayList);
                            mListView.setAdapter(trackAdapter);
                        } else {
                            show(response.getResultDesc());
                        }
                    }

                    @Override
                    public void onProcessFailResult(IRequest request, IResponse response)
                    {
                        dismissLoadingDialog();
                        show(response.getResultDesc());
                    }
                })
                .startNet();
    }

    /**
     * Left empty because the history request uses its own listener.
     */
    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {
    }
}
