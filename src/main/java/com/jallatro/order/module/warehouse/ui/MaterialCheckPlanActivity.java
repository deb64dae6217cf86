/*
 * Shows a paged list of material check plans for one store and opens the check detail screen for a
 * tapped plan. Each request puts a JSON body as the single requestJson parameter and sends it
 * through WarehouseProcessor. That body holds the getGoodsCheckPlanList code, the job community id
 * from UserInfoPreferences, the store id, the page number and a page size of 10. The
 * pull-to-refresh callbacks and the success handler share mPageNo and mDatas: page 1 replaces the
 * list and later pages append to it. Every reply, success or failure, ends in setShowContentView.
 */
package com.jallatro.order.module.warehouse.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.view.refresh.PullToRefreshBase;
import com.framework.view.refresh.PullToRefreshScrollView;
import com.jallatro.base.base.BaseActivity;
import com.jallatro.base.db.UserInfoPreferences;
import com.jallatro.order.R;
import com.jallatro.order.module.warehouse.action.WarehouseSetting;
import com.jallatro.order.module.warehouse.adapter.MaterialCheckPlanAdapter;
import com.jallatro.order.module.warehouse.logic.WarehouseProcessor;
import com.jallatro.order.module.warehouse.model.MaterialCheckPlanInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MaterialCheckPlanActivity extends BaseActivity {
    private TextView mTitleTv;
    private Button mBackBtn;
    private PullToRefreshScrollView mPullToRefreshScrollView;
    private View mEmptyView;
    private ListView mListView;

    /**
     * Next page to request, starting at 1; it advances only after a non-empty page arrives, so
     * after each load it names the page that follows the last one appended.
     */
    private int mPageNo = 1;
    private String mStoreName, mStoreId;
    /**
     * Rows shown by mAdapter; onItemClick indexes this list by row position, so the adapter rows
     * must stay in this list's order.
     */
    private List<MaterialCheckPlanInfo.PlanInfo> mDatas = new ArrayList<>();
    private MaterialCheckPlanAdapter mAdapter;

    @Override
    protected int bindLayoutId() {
        return R.layout.material_check_plan_activity;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mTitleTv = (TextView) findViewById(R.id.title);
        mBackBtn = (Button) findViewById(R.id.LButton);

        mPullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.refresh_scrollview);

        ScrollView scrollView = mPullToRefreshScrollView.getRefreshableView();
        // The list sits inside the pull-to-refresh scroll view, so its content layout is inflated
        // here and added as the scroll view's child.
        View mContentLayout = LayoutInflater.from(this).inflate(R.layout.material_check_plan_content_layout, null);
        scrollView.addView(mContentLayout);

        mEmptyView = mContentLayout.findViewById(R.id.empty_view);
        mListView = (ListView) mContentLayout.findViewById(R.id.list_view);

        mTitleTv.setText(R.string.material_check_plan);
        createLoadingDialog(true, R.string.loading);

        mAdapter = new MaterialCheckPlanAdapter(this, mDatas, R.layout.material_check_plan_item);
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void initEvents() {
        mPullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-down restarts from page 1 without the dialog, since the pull indicator
                // already shows progress.
                mPageNo = 1;
                requestPlan(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-up keeps mPageNo, which already points past the last loaded page, and shows
                // the loading dialog.
                requestPlan(true);
            }
        });

        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String planId = mDatas.get(position).planId;
                MaterialCheckDetailActivity.startForResult(MaterialCheckPlanActivity.this, mStoreName, mStoreId, planId);
            }
        });
    }

    @Override
    protected void initDatas() {
        // The store name and id arrive as the intent extras "name" and "data" and are passed on
        // unchanged to the detail screen.
        mStoreName = getIntent().getStringExtra("name");
        mStoreId = getIntent().getStringExtra("data");
        requestPlan(true);
    }

    private void requestPlan(boolean showDialog) {

        if (showDialog) {
            showLoadingDialog();
        }

        int action = WarehouseSetting.WAREHOUSE_CHECK_PLAN;

        JSONObject json = new JSONObject();
        try {
            json.put("code", "getGoodsCheckPlanList");
            json.put("organId", UserInfoPreferences.getInstance().getJobCommunityId());
            json.put("storeId", mStoreId);
            json.put("pageNo", mPageNo);
            json.put("pageLength", 10);

            HashMap<String, String> params = new HashMap<String, String>();
            params.put("requestJson", json.toString());
            processNetAction(WarehouseProcessor.getInstance(), action, params);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {
        // A non-zero result code counts as a failure: its description is shown and the views are
        // restored, with mDatas and mPageNo left untouched.
        if (response.getResultCode() != 0) {
            show(response.getResultDesc());
            setShowContentView();
            return;
        }

        int action = request.getActionId();
        if (action == WarehouseSetting.WAREHOUSE_CHECK_PLAN) {
            MaterialCheckPlanInfo planInfo = (MaterialCheckPlanInfo) response.getResultData();
            // A missing or empty page changes nothing, so further pull-ups ask for the same page
            // again; for example, after pages 1 and 2 mPageNo is 3, and an empty page 3 leaves it
            // at 3.
            if (planInfo != null && planInfo.resultList != null && planInfo.resultList.size() > 0) {
                // Rows are cleared only here, once a non-empty page-1 reply has arrived, so a
                // failed pull-down keeps the old rows on screen.
                if (mPageNo == 1) {
                    mDatas.clear();
                }
                mPageNo++;
                mDatas.addAll(planInfo.resultList);
                mAdapter.notifyDataSetChanged();
            }
        }
        setShowContentView();
    }

    @Override
    public void onProcessFailResult(IRequest request, IResponse response) {
        super.onProcessFailResult(request, response);
        setShowContentView();
    }

    /**
     * Both refresh indicators and the loading dialog are released whichever gesture started the
     * request. With no rows the empty view shows and both pull gestures are turned off; with rows
     * they are turned back on.
     */
    private void setShowContentView() {
        mPullToRefreshScrollView.onPullUpRefreshComplete();
        mPullToRefreshScrollView.onPullDownRefreshComplete();
        dismissLoadingDialog();

        if (mDatas.size() == 0) {
            mEmptyView.setVisibility(View.VISIBLE);
            mPullToRefreshScrollView.setPullRefreshEnabled(false);
            mPullToRefreshScrollView.setPullLoadEnabled(false);
        } else {
            mEmptyView.setVisibility(View.INVISIBLE);
            mPullToRefreshScrollView.setPullRefreshEnabled(true);
            mPullToRefreshScrollView.setPullLoadEnabled(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK from the check detail screen closes this list as well.
        if (requestCode == MaterialCheckDetailActivity.REQUEST_CODE && resultCode == RESULT_OK) {
            finish();
        }
    }
}
