/*
 * Shows the hang track history of one service order as a list. initDatas reads the order id and
 * sends one QUERY_HANG_TRACK_INFO request, using community and track ids taken from
 * CommonPreferences. The reply fills the list or shows its message.
 */
package com.jallatro.order.module.order.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.jallatro.base.base.BaseActivity;
import com.jallatro.base.db.CommonPreferences;
import com.jallatro.order.R;
import com.jallatro.order.module.order.action.OrderRequestSetting;
import com.jallatro.order.module.order.adapter.HangTrackAdapter;
import com.jallatro.order.module.order.logic.OrderProcessorV2;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HangTrackDetailActivity extends BaseActivity {

    /**
     * Read from extra_data1; null if that extra is absent.
     */
    String mServiceOrderId;
    ListView mTrackList;

    @Override
    protected int bindLayoutId() {
        return R.layout.common_page_with_lv;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.title)).setText(R.string.order_hang_track_title);
        mTrackList = (ListView) findViewById(R.id.list);
        mTrackList.setDivider(null);
        mTrackList.setBackgroundResource(R.color.white);
        // Created here and shown by getHangTrackDetail.
        createLoadingDialog(false, R.string.loading);
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.LButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initDatas() {
        Bundle extras = getIntent().getExtras();
        // Without extras nothing is requested, and the list stays empty with no empty view
        // attached.
        if(extras == null){
            return;
        }
        mServiceOrderId = extras.getString("extra_data1");
        // The JSONException can only come from building params; it is logged and no request is
        // sent.
        try {
            getHangTrackDetail();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void getHangTrackDetail() throws JSONException {
        showLoadingDialog();
        JSONObject params = new JSONObject();
        params.put("organId", CommonPreferences.getInstance().getOrderCommunityId());
        params.put("serviceOrderId", mServiceOrderId);
        // trackId comes from preferences, not from the intent.
        params.put("trackId", CommonPreferences.getInstance().getOrderTrackId());
        processNetAction(OrderProcessorV2.getInstance(), OrderRequestSetting.QUERY_HANG_TRACK_INFO, params.toString());
    }

    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {
        dismissLoadingDialog();
        if(response.getResultCode() == 0){
            List hangTrackList = (List) response.getResultData();
            // The adapter is set even for a null or empty list; the empty view is attached only in
            // that case.
            mTrackList.setAdapter(new HangTrackAdapter(this, hangTrackList));
            if(hangTrackList == null || hangTrackList.isEmpty()){
                mTrackList.setEmptyView(findViewById(R.id.list_empty));
            }
        } else {
            show(response.getResultDesc());
        }
    }

    @Override
    public void onProcessFailResult(IRequest request, IResponse response) {
        super.onProcessFailResult(request, response);
        // After base handling, the empty placeholder is attached so that a failed load shows it.
        mTrackList.setEmptyView(findViewById(R.id.list_empty));
    }
}
