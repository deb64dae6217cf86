/*
 * Drives a name search for devices and returns the chosen one to the caller. The search button,
 * pull-down and pull-up all go through requestData, which posts the typed name, organ id and page
 * to DeviceProcessor. The answer comes back in onProcessSuccessResult, which either replaces or
 * extends mListData and refreshes the list. Tapping a row packs the device's type, code and name
 * into an AttrValueT, sets it as the RESULT_OK data and finishes. mPageNo is shared by all three
 * triggers and the success handler, so the order of reset, request and increment decides which
 * page is shown.
 */
package com.jallatro.order.module.device.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.framework.lib.adapter.recycler.BaseQuickAdapter;
import com.framework.lib.adapter.recycler.divider.HorizontalDividerItemDecoration;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.template.model.value.AttrValueT;
import com.framework.view.refresh.PullToRefreshBase;
import com.framework.view.refresh.PullToRefreshRecyclerView;
import com.jallatro.base.base.BaseActivity;
import com.jallatro.base.db.UserInfoPreferences;
import com.jallatro.order.R;
import com.jallatro.order.module.device.action.DeviceSetting;
import com.jallatro.order.module.device.adapter.SearchDeviceAdapter;
import com.jallatro.order.module.device.logic.DeviceProcessor;
import com.jallatro.order.module.device.model.DeviceInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 按名称查找设备
 */

public class SearchDeviceActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener {
    private EditText mSearchContentEt;
    private TextView mSearchTv;

    /**
     * Taken from the "extra_data1" extra when present; otherwise the user's job community id is
     * used.
     */
    private String mOrganId;//community organId

    private SearchDeviceAdapter mSearchDeviceAdapter;

    private PullToRefreshRecyclerView mPullToRefreshRecyclerView;
    private RecyclerView mRecyclerView;
    /**
     * Rows shown by the list; the success handler clears or extends this list in place.
     */
    private List<DeviceInfo> mListData;

    /**
     * Next page to request, starting at 1. A new search or pull-down resets it to 1, and it only
     * moves forward when a page comes back non-empty.
     */
    private int mPageNo = 1;
    private int mPageLength = 20;

    @Override
    protected void initBundles(Bundle bundle) {
        super.initBundles(bundle);
        if(bundle != null){
            mOrganId = bundle.getString("extra_data1");
        }
        // Covers both a null bundle and a missing or empty extra, so every request carries an
        // organ id from one of the two sources.
        if(TextUtils.isEmpty(mOrganId)){
            mOrganId = UserInfoPreferences.getInstance().getJobCommunityId();
        }
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.device_search_by_name_activity;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.title)).setText(R.string.device_search_device_title);
        mPullToRefreshRecyclerView = (PullToRefreshRecyclerView) findViewById(R.id.refresh_rv);
        mPullToRefreshRecyclerView.setPullRefreshEnabled(true);
        mPullToRefreshRecyclerView.setPullLoadEnabled(true);
        mRecyclerView = mPullToRefreshRecyclerView.getRefreshableView();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        mSearchContentEt = (EditText) findViewById(R.id.search_content_et);
        mSearchContentEt.setHint(R.string.device_search_hint);
        mSearchTv = (TextView) findViewById(R.id.search_tv);
        mSearchTv.setText(R.string.search_text);

        // The dialog is created once here so that requestData and the result handlers can show and
        // dismiss it.
        createLoadingDialog(true, R.string.loading);
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.LButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchDeviceActivity.this.finish();
            }
        });
        findViewById(R.id.search_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new search always starts again from the first page, so the old rows are
                // cleared when the answer arrives.
                mPageNo = 1;
                requestData();
            }
        });
        mPullToRefreshRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                mPageNo = 1;
                requestData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Pull-up keeps mPageNo, so it asks for the page after the last non-empty one
                // received.
                requestData();
            }
        });
    }

    @Override
    protected void initDatas() {
        // Must exist before any response arrives, because the success handler clears it and adds
        // to it without a null check.
        mListData = new ArrayList<>();
    }

    private void requestData(){
        showLoadingDialog();
        // The trimmed text is sent even when empty, so an empty box still sends a request with an
        // empty name.
        String searchContent = mSearchContentEt.getText().toString().trim();
        Map<String, String> para = new HashMap<>();
        para.put("code", "getEquipmentInfo2");
        para.put("organId", mOrganId);
        para.put("equipmentInstName", searchContent);
        para.put("pageLength", String.valueOf(mPageLength));
        para.put("pageNo", String.valueOf(mPageNo));
        JSONObject data = new JSONObject(para);
        // The action id sent here is what the success handler checks to recognise this response.
        processNetAction(DeviceProcessor.getInstance(), DeviceSetting.SEARCH_DEVICE_BY_NAME, data);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Drops clicks whose position is outside the current list, for example after a new first
        // page has shrunk it.
        if(mListData == null || mListData.isEmpty() || mListData.size() <= position){
            return;
        }
        DeviceInfo deviceInfo = mListData.get(position);
        AttrValueT attrValueT = new AttrValueT();
        attrValueT.type = deviceInfo.typeName;
        attrValueT.code = deviceInfo.code;
        attrValueT.name = deviceInfo.name;
        Intent intent = new Intent();
        // The result uses the same "extra_data1" key that this screen reads its organ id from.
        intent.putExtra("extra_data1", attrValueT);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {
        dismissLoadingDialog();
        // Both refresh indicators are closed on every success, because the handler cannot tell
        // which gesture started the request.
        mPullToRefreshRecyclerView.onPullDownRefreshComplete();
        mPullToRefreshRecyclerView.onPullUpRefreshComplete();
        if(DeviceSetting.SEARCH_DEVICE_BY_NAME == request.getActionId()){
            if(response.getResultCode() == 0){
                List<DeviceInfo> newListData = (List<DeviceInfo>) response.getResultData();
                // Example with page length 20: a search sets page 1, 20 rows arrive, and the list
                // is replaced and mPageNo becomes 2. A pull-up then asks for page 2 and appends
                // what comes back.
                if(mPageNo == 1){
                    mListData.clear();
                }
                // An empty or null page leaves both the rows and mPageNo as they were, so the next
                // pull-up asks for the same page again.
                if (newListData != null && !newListData.isEmpty()) {
                    mPageNo++;
                    mListData.addAll(newListData);
                }
                // The adapter is built on the first successful answer, which also attaches the
                // divider and row click listener once. Later answers only notify it of the change.
                if(mSearchDeviceAdapter == null) {
                    mSearchDeviceAdapter = new SearchDeviceAdapter(mListData);
                    mSearchDeviceAdapter.bindToRecyclerView(mRecyclerView, new HorizontalDividerItemDecoration.Builder(this).sizeResId(R.dimen.x20).colorResId(R.color.transparent).build());
                    mSearchDeviceAdapter.setOnItemClickListener(this);
                }else {
                    mSearchDeviceAdapter.notifyDataSetChanged();
                }
            }else {
                // A non-zero result code shows the server's message and keeps the current rows.
                show(response.getResultDesc());
            }
        }
    }

    @Override
    public void onProcessFailResult(IRequest request, IResponse response) {
        // Unlike the success path, this one leaves dialog handling to the base class and only
        // closes the two refresh indicators.
        super.onProcessFailResult(request, response);
        mPullToRefreshRecyclerView.onPullUpRefreshComplete();
        mPullToRefreshRecyclerView.onPullDownRefreshComplete();
    }
}
