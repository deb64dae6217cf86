/*
 * Lets the user pick a new business type for the current service order from a list that the caller
 * passes in, then sends that choice to the server. initDatas fills the list from the intent
 * extras. onItemClick builds a JSON request from the tapped row plus the order and organ ids
 * stored in CommonPreferences. onProcessSuccessResult closes the page with RESULT_OK and the
 * server's result string only when the result code is 0.
 */
package com.jallatro.order.module.order.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.template.adapter.BusiTypeAdapter;
import com.framework.template.model.init.InitDataP;
import com.jallatro.base.base.BaseActivity;
import com.jallatro.base.db.CommonPreferences;
import com.jallatro.order.R;
import com.jallatro.order.module.order.action.OrderRequestSetting;
import com.jallatro.order.module.order.logic.OrderProcessorV2;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 切换工单小类的页面
 */
public class SwitchBusiTypeActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener{
    private TextView mTitleTv;
    private ListView mListView;
    private BusiTypeAdapter adapter;

    @Override
    protected int bindLayoutId() {
        return R.layout.common_page_with_lv;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mTitleTv = (TextView) findViewById(R.id.title);
        mListView = (ListView) findViewById(R.id.list);
        // This only prepares the dialog: onItemClick shows it and onProcessSuccessResult dismisses
        // it.
        createLoadingDialog(false, R.string.submiting);
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.LButton).setOnClickListener(this);
        mListView.setOnItemClickListener(this);
    }

    @Override
    protected void initDatas() {
        Bundle bundle = getIntent().getExtras();
        // Without extras no adapter is set, so the list has no rows, shows the empty view and
        // cannot be tapped.
        if(bundle != null) {
            mTitleTv.setText(bundle.getString("extra_data1"));
            ArrayList<InitDataP> busiTypes = bundle.getParcelableArrayList("extra_data2");
            String selBusiTypeId = bundle.getString("extra_data3");
            // The third extra is handed to the adapter together with the parcelable list from the
            // second extra.
            adapter = new BusiTypeAdapter(this, busiTypes, selBusiTypeId);
            mListView.setAdapter(adapter);
        }
        mListView.setEmptyView(findViewById(R.id.list_empty));
    }

    @Override
    public void onClick(View v) {
        if(R.id.LButton == v.getId()) {
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        showLoadingDialog();
        // The tapped row supplies only busiTypeId. The order id and organ id come from
        // CommonPreferences, not from this page's intent.
        InitDataP busiType = adapter.getItem(position);
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("serviceOrderId", CommonPreferences.getInstance().getOrderId());
        paramMap.put("organId", CommonPreferences.getInstance().getOrderCommunityId());
        paramMap.put("busiTypeId", busiType.busiTypeId);
        // The three string entries become one JSON object that forms the request body for
        // SWITCH_BUSI_TYPE.
        String json = new JSONObject(paramMap).toString();
        processNetAction(OrderProcessorV2.getInstance(), OrderRequestSetting.SWITCH_BUSI_TYPE, json);
    }

    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {
        // The dialog is dismissed before the action check, so any successful callback clears it.
        dismissLoadingDialog();
        if(OrderRequestSetting.SWITCH_BUSI_TYPE == request.getActionId()) {
            show(response.getResultDesc());
            // For a non-zero code the message is still shown and the page stays open, so the user
            // can tap another row.
            if(response.getResultCode() == 0) {
                Intent intent = new Intent();
                // The result data is cast to String and returned to the caller under extra_data1.
                intent.putExtra("extra_data1", (String)response.getResultData());
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }
}
