/*
 * Shows a paged, pull-to-refresh list of OrderInfo application records of one record type, and
 * opens a detail screen when a row is tapped. newInstance stores the state and record type in the
 * arguments, and initDatas reads them back before triggering the refresh control. Each pull calls
 * requestData, which posts a paged list request through ApplyProcessor. The success and failure
 * callbacks stop the pull animation, merge pages into mDatas (shared with the adapter) and toggle
 * the empty view, with mPageNo deciding whether a result replaces or extends the list.
 */
package com.jallatro.order.module.warehouse.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.view.refresh.PullToRefreshBase;
import com.framework.view.refresh.PullToRefreshListView;
import com.jallatro.base.base.BaseFragment;
import com.jallatro.order.R;
import com.jallatro.order.module.apply.action.ApplyRequestSetting;
import com.jallatro.order.module.apply.logic.ApplyProcessor;
import com.jallatro.order.module.apply.model.OrderInfo;
import com.jallatro.order.module.apply.ui.OaApplyDetailActivity;
import com.jallatro.order.module.warehouse.adapter.MyApplyRecordAdapter;
import com.jallatro.order.module.warehouse.ui.MyApplyRecordActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ApplyRecordFragment extends BaseFragment {

    /**
     * Request code for the detail screen; onActivityResult only reacts to results that carry it.
     */
    public static final int REQUEST_CODE = 1000;
    private PullToRefreshListView mPullToRefreshListView;
    private ListView mListView;
    private View mEmptyView;
    /**
     * List state taken from the arguments; the values 3 and 4 select the actionType sent with each
     * request.
     */
    private int mState;
    private String mRecordType;
    /**
     * Next page to request, starting at 1. It advances only after a page with items arrives, so a
     * value of 1 also marks a full reload.
     */
    private int mPageNo = 1;
    /**
     * Backing list shared with mAdapter; row positions index straight into it.
     */
    private List<OrderInfo> mDatas = new ArrayList<>();
    private MyApplyRecordAdapter mAdapter;

    /**
     * 我的申请单
     * @param recordType
     *      维修领料：GD_WXSL,GD_ZCLY
     *      报废退库：GD_CCPTK
     *      正常归还：GD_ZCGH
     */
    public static ApplyRecordFragment newInstance(int state,String recordType) {
        // The keys written here must match the ones initDatas reads back.
        Bundle bundle = new Bundle();
        bundle.putInt("state",state);
        bundle.putString("recordType",recordType);
        ApplyRecordFragment mMyApplyRecordFragment = new ApplyRecordFragment();
        mMyApplyRecordFragment.setArguments(bundle);
        return mMyApplyRecordFragment;
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.apply_record_fragment;
    }

    @Override
    protected void visibleToRefreshData() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mEmptyView = findViewById(R.id.normal_empty);
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.refresh_listview);
        mListView = mPullToRefreshListView.getRefreshableView();
        mListView.setBackgroundResource(R.color.common_bg);
        mListView.setDivider(findDrawable(R.color.common_line));
        mListView.setDividerHeight(1);
        mListView.setVerticalScrollBarEnabled(false);
        mListView.setSelector(R.drawable.listview_selector);
        mListView.setCacheColorHint(findColor(R.color.transparent));
        mAdapter = new MyApplyRecordAdapter(getContext(),mDatas, R.layout.my_apply_record_item);
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void initEvents() {
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting to page 1 makes the success callback clear the old rows before adding
                // the new ones.
                mPageNo = 1;
                requestData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Keeps the current mPageNo, which already points one past the last non-empty page
                // loaded.
                requestData();
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The title depends on mRecordType, which must be non-null because a switch on a
                // null String throws. Record types not listed leave the title empty.
                String title = "";
                switch (mRecordType) {
                    case "GD_WXSL,GD_ZCLY":
                        title = findString(R.string.apply_record);
                        break;
                    case "GD_CCPTK":
                        title = findString(R.string.scrap_record);
                        break;
                    case "GD_ZCGH":
                        title = findString(R.string.refund_record);
                        break;
                }
                Intent intent = new Intent(getActivity(), OaApplyDetailActivity.class);
                // The position indexes mDatas directly, since no header rows are added to the
                // list. The cast requires OrderInfo to be Serializable.
                intent.putExtra("extra_data1", (Serializable) mDatas.get(position));
                intent.putExtra("extra_data2", mState);
                intent.putExtra("title", title);
                startActivityForResult(intent, REQUEST_CODE);
            }
        });
    }

    @Override
    protected void initDatas() {
        Bundle bundle = getArguments();
        mState = bundle.getInt("state");
        mRecordType = bundle.getString("recordType");
        // Runs after the arguments are read, so the first request is built with the right state
        // and record type. It needs mPullToRefreshListView to have been set in initViews.
        mPullToRefreshListView.doPullRefreshing(true, 50);
    }

    private void requestData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("templateId","");
        params.put("pageLimit","");
        params.put("byTime","0");
        // Only states 3 and 4 add actionType; any other state sends the request without it.
        if(mState == 3){
            params.put("actionType","1");
        } else if(mState == 4){
            params.put("actionType","2");
        }
        params.put("templateCode",mRecordType);
        // Example: after two non-empty pages mPageNo is 3, so a pull-up sends pageNo "3".
        params.put("pageNo", "" + mPageNo);
        processNetAction(ApplyProcessor.getInstance(), ApplyRequestSetting.ORDER_CREATE_LIST, params);
    }

    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {
        // Page 1 means a reload, so the old rows are cleared here even when the result code turns
        // out to be non-zero.
        if (mPageNo == 1) {
            mDatas.clear();
            mAdapter.notifyDataSetChanged();
            mPullToRefreshListView.onPullDownRefreshComplete();
        } else {
            mPullToRefreshListView.onPullUpRefreshComplete();
        }
        /**
         * 初始化订单列表信息
         */
        if (response.getResultCode() == 0) {
            if (response.getResultData() != null) {
                ArrayList<OrderInfo> datas = (ArrayList<OrderInfo>) response.getResultData();
                if (datas != null && datas.size() > 0) {
                    // The cursor advances only for a non-empty page. An empty page leaves it in
                    // place, so the next pull-up asks for the same page again.
                    mPageNo++;
                    mDatas.addAll(datas);
                    mAdapter.notifyDataSetChanged();
                }
            }
            // Only reached on result code 0; any other code leaves the empty view as it was.
            setEmptyView();
        }
    }

    @Override
    public void onProcessFailResult(IRequest request, IResponse response) {
        super.onProcessFailResult(request, response);
        // Uses the same page test as the success path to stop whichever pull animation is running.
        if (mPageNo == 1) {
            mPullToRefreshListView.onPullDownRefreshComplete();
        } else {
            mPullToRefreshListView.onPullUpRefreshComplete();
        }
        setEmptyView();
    }

    private void setEmptyView() {
        // The empty view shows only when nothing is loaded and the cursor is still at page 1, and
        // pull-up loading is then switched off. Once rows exist, both pull directions are switched
        // back on.
        if (mDatas.size() == 0 && mPageNo == 1) {
            mEmptyView.setVisibility(View.VISIBLE);
            mPullToRefreshListView.setPullLoadEnabled(false);
            //列表为空时关闭上拉加载
            mPullToRefreshListView.setPullLoadEnabled(false);
        } else {
            mEmptyView.setVisibility(View.GONE);
            //刷新控件列表视图，可以下拉事件
            mPullToRefreshListView.setPullRefreshEnabled(true);
            mPullToRefreshListView.setPullLoadEnabled(true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for REQUEST_CODE with a non-null intent triggers a refresh. The host
        // activity must be MyApplyRecordActivity, because it is cast to that type.
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            if (data == null) {
                return;
            }
            ((MyApplyRecordActivity) getActivity()).refreshFragment();
        }
    }
}
