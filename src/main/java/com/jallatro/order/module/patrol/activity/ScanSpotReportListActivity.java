/*
 * Lists the patrol reports of one spot, page by page. It is opened with the spot id in extra_data1
 * and the organ id in extra_data2, as ScanSpotDetailActivity's right button does. initDatas checks
 * both ids, creates the list and requests the first page, and each pull-up requests the next one.
 * Every response adds its rows to mReportList and moves mPageNo on. Tapping a report opens its
 * order details through OrderOperUtil.
 */
package com.jallatro.order.module.patrol.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.view.refresh.PullToRefreshBase;
import com.framework.view.refresh.PullToRefreshListView;
import com.jallatro.base.base.BaseActivity;
import com.jallatro.order.R;
import com.jallatro.order.module.order.model.OrderInfoV2;
import com.jallatro.order.module.order.util.OrderOperUtil;
import com.jallatro.order.module.patrol.action.PatrolRequestSetting;
import com.jallatro.order.module.patrol.adapter.SpotReportAdapter;
import com.jallatro.order.module.patrol.logic.PatrolProcessor;
import com.jallatro.order.module.patrol.model.PatrolSpotReportInfo;

import java.util.ArrayList;
import java.util.HashMap;

public class ScanSpotReportListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ArrayList<PatrolSpotReportInfo> mReportList;
    private PullToRefreshListView mPullToRefreshLv;
    private ListView mReportLv;
    private SpotReportAdapter mSpotReportAdapter;
    private String mSpotId;
    private String mOrganId;
    /**
     * Not given a starting value, so it begins at Java's int default of 0 and the first request
     * sends pageNo 0. It grows only when a page returns rows.
     */
    private int mPageNo;

    @Override
    protected int bindLayoutId() {
        return R.layout.common_page_with_refresh_lv;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.title)).setText(R.string.patrol_report_history_title);
        mPullToRefreshLv = (PullToRefreshListView)findViewById(R.id.refresh_listview);
        mReportLv = mPullToRefreshLv.getRefreshableView();
        mReportLv.setSelector(R.drawable.listview_selector);
        mReportLv.setDivider(ContextCompat.getDrawable(this, R.color.common_line2));
        mReportLv.setDividerHeight(1);
        mReportLv.setBackgroundResource(R.color.white);
        // Only pull-up loading is on; the pull-down callback is empty.
        mPullToRefreshLv.setPullRefreshEnabled(false);
        mPullToRefreshLv.setPullLoadEnabled(true);
        createLoadingDialog(true, R.string.loading);
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.LButton).setOnClickListener(this);
        mReportLv.setOnItemClickListener(this);
        mPullToRefreshLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                requestReportData();
            }
        });
    }

    @Override
    protected void initDatas() {
        // If the bundle or either id is missing, the method returns before mReportList is created,
        // and no request is sent.
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        mSpotId = bundle.getString("extra_data1");
        mOrganId = bundle.getString("extra_data2");
        if (TextUtils.isEmpty(mSpotId)) {
            return;
        }
        if (TextUtils.isEmpty(mOrganId)) {
            return;
        }
        mReportList = new ArrayList<PatrolSpotReportInfo>();
        showLoadingDialog();
        requestReportData();
    }
    /**
     * Uses the same paging arguments as the spot history request: the current mPageNo and a fixed
     * page length of 20.
     */
    private void requestReportData(){
        HashMap<String, String> actionArgs = new HashMap<String, String>();
        actionArgs.put("spotId",mSpotId);
        actionArgs.put("organId",mOrganId);
        actionArgs.put("pageNo",Integer.toString(mPageNo));
        actionArgs.put("pageLength","20");
        super.processNetAction(PatrolProcessor.getInstance(),
                PatrolRequestSetting.GET_PATROL_SPOT_REPORT_LIST, actionArgs);
    }
    /**
     * The first call binds the adapter to mReportList. Later calls only notify it, because new
     * rows are added to that same list.
     */
    private void updateAdapter(){
        if(mSpotReportAdapter == null){
            mSpotReportAdapter = new SpotReportAdapter(this, mReportList);
            mReportLv.setAdapter(mSpotReportAdapter);
        }else{
            mSpotReportAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.LButton == id) {
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Builds an OrderInfoV2 that carries only serviceOrderId and organId. The three numbers
        // passed to jumpIntoOrderInfoActivity are sent as they are.
        PatrolSpotReportInfo reportInfo = (PatrolSpotReportInfo) parent.getAdapter().getItem(position);
        if (reportInfo != null) {
            OrderInfoV2 orderInfoV2 = new OrderInfoV2();
            orderInfoV2.serviceOrderId = reportInfo.serviceOrderId;
            orderInfoV2.organId = reportInfo.organId;
            OrderOperUtil.jumpIntoOrderInfoActivity(this, orderInfoV2, 1, 3, 0);
        }
    }

    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {
        // Closing the dialog, attaching the empty view once and ending the pull-up happen for
        // every response, before the result code is checked.
        dismissLoadingDialog();
        if(mReportLv.getEmptyView() == null){
            mReportLv.setEmptyView(findViewById(R.id.normal_empty));
        }
        mPullToRefreshLv.onPullUpRefreshComplete();
        if (response.getResultCode() == 0) {
            if (PatrolRequestSetting.GET_PATROL_SPOT_REPORT_LIST == request.getActionId()) {
                ArrayList<PatrolSpotReportInfo> dateList = (ArrayList<PatrolSpotReportInfo>) response.getResultData();
                // An empty or null page leaves mPageNo unchanged, so the next pull asks for the
                // same page again.
                if(dateList != null && dateList.size() >0){
                    mReportList.addAll(dateList);
                    mPageNo ++;
                }
                updateAdapter();
            }
        } else {
            show(response.getResultDesc());
        }
    }

    @Override
    public void onProcessFailResult(IRequest request, IResponse response) {
        // A failed request still ends the pull-up animation and attaches the empty view, so the
        // list does not stay in a loading state.
        super.onProcessFailResult(request, response);
        mPullToRefreshLv.onPullUpRefreshComplete();
        if(mReportLv.getEmptyView() == null){
            mReportLv.setEmptyView(findViewById(R.id.normal_empty));
        }
    }
}
