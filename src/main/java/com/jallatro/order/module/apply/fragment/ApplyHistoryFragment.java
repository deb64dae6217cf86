/*
 * Shows one pageable list of approval orders, chosen by the order source and template code passed
 * through newInstance. Pull-down resets mPageNo to 1 and pull-up reuses it. requestData builds the
 * query from the two screen conditions or the template code and sends it through ApplyProcessor.
 * onProcessSuccessResult then replaces or appends rows and advances the page. Tapping a row opens
 * a detail screen and clears its red dot, and an OK result from that screen removes the order and
 * reloads. Red-dot state is reported to a parent through AddRedPointInterface, and RedDotManager
 * updates trigger a reload.
 */
package com.jallatro.order.module.apply.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.framework.lib.adapter.CommonAdapter;
import com.framework.lib.adapter.ViewHolder;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.lib.util.NetworkUtils;
import com.framework.view.refresh.PullToRefreshBase;
import com.framework.view.refresh.PullToRefreshListView;
import com.jallatro.base.base.BaseFragment;
import com.jallatro.base.thridparty.notice.reddot.NotiyUiInfo;
import com.jallatro.base.thridparty.notice.reddot.RedDotManager;
import com.jallatro.base.thridparty.notice.reddot.RedDotObserver;
import com.jallatro.order.R;
import com.jallatro.order.module.apply.action.ApplyRequestSetting;
import com.jallatro.order.module.apply.logic.ApplyProcessor;
import com.jallatro.order.module.apply.model.OrderInfo;
import com.jallatro.order.module.apply.model.OrderSourceInterface;
import com.jallatro.order.module.apply.model.ScreenCondition;
import com.jallatro.order.module.apply.ui.ApplyMeetingDetailActivity;
import com.jallatro.order.module.apply.ui.OaApplyDetailActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ApplyHistoryFragment extends BaseFragment implements AdapterView.OnItemClickListener, RedDotObserver {

    /**
     * Request code for both detail activities; onActivityResult acts only on results that carry
     * it.
     */
    public static final int REQUEST_CODE = 1000;
    PullToRefreshListView mPullToRefreshListView;
    ListView mListView;
    /**
     * Next page to request: while it is 1 the next response replaces the list, and it grows by one
     * only after a non-empty page arrives.
     */
    int mPageNo = 1;
    ArrayList<OrderInfo> mHistoryOrderData;
    OrderAdapter mOrderAdapter;
    /**
     * Default used until initViews reads the argument; it selects the endpoint and actionType in
     * requestData.
     */
    int mOrderSource = OrderSourceInterface.CREATE_PENDING;
    ScreenCondition mCondition1, mCondition2;
    /**
     * When non-empty, requestData sends it as templateCode instead of the second screen condition.
     */
    String mTemplateCode = null;

    private int addIndex;
    private AddRedPointInterface pointInterface;

    /**
     * Both values travel in the arguments bundle so they survive fragment re-creation; initViews
     * reads them back under the same keys.
     */
    public static ApplyHistoryFragment newInstance(int orderSource, String templateCode) {
        ApplyHistoryFragment fragment = new ApplyHistoryFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("extra_data1", orderSource);
        arguments.putString("extra_data2", templateCode);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * 添加红点后刷新fragment红点状态
     */
    public interface AddRedPointInterface {
        /**
         * Receives true with the registered index when any listed order carries a red dot,
         * otherwise false.
         */
        void isAddRedPoint(boolean isAdd, int index);
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.common_refresh_list;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.refresh_listview);
        mPullToRefreshListView.setPullRefreshEnabled(true);
        mPullToRefreshListView.setPullLoadEnabled(true);
        mListView = mPullToRefreshListView.getRefreshableView();
        mListView.setBackgroundResource(R.color.common_bg);
        mListView.setDivider(getResources().getDrawable(R.color.common_line2));
        mListView.setDividerHeight(1);
        mListView.setVerticalScrollBarEnabled(false);
        mListView.setSelector(R.drawable.listview_selector);
        mListView.setCacheColorHint(getResources().getColor(R.color.transparent));

        mOrderSource = getArguments().getInt("extra_data1");
        mTemplateCode = getArguments().getString("extra_data2");
    }

    @Override
    protected void initEvents() {
        mListView.setOnItemClickListener(this);
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts paging; pull-up keeps mPageNo, which already points past the
                // last page loaded.
                mPageNo = 1;
                requestData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                requestData();
            }
        });

        // Registered here and removed in onDestroy so that onUpdate can reload the list.
        RedDotManager.addObserver(this);
    }

    @Override
    protected void initDatas() {
        // These defaults send byTime=0 and byTemplate=0 until refreshData(condition1, condition2)
        // replaces them; they must exist before the first request because requestData reads
        // mCondition1 without a null check.
        mCondition1 = new ScreenCondition();
        mCondition1.code = "byTime";
        mCondition1.id = "0";

        mCondition2 = new ScreenCondition();
        mCondition2.code = "byTemplate";
        mCondition2.id = "0";

        mHistoryOrderData = new ArrayList<>();
        mListView.setAdapter(mOrderAdapter = new OrderAdapter(getActivity(), mHistoryOrderData, R.layout.apply_order_item));
        // The first load goes through the pull-down path, so paging starts from page 1.
        mPullToRefreshListView.doPullRefreshing(true, 50);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Ends both pull states so the list is not left showing a refresh in progress while the
        // fragment is stopped.
        if (mPullToRefreshListView != null) {
            mPullToRefreshListView.onPullUpRefreshComplete();
            mPullToRefreshListView.onPullDownRefreshComplete();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RedDotManager.removeObserver(this);
    }

    @Override
    protected void visibleToRefreshData() {

    }

    public void refreshData() {
        // Can be called from outside before initViews has run; without a network connection
        // nothing is reloaded.
        if (mPullToRefreshListView == null) {
            return;
        }
        if (NetworkUtils.isAvailableInternet()) {
            mPullToRefreshListView.doPullRefreshing(true, 50);
        }
    }

    public void refreshData(ScreenCondition condition1, ScreenCondition condition2) {
        mCondition1 = condition1;
        // A null second condition keeps the current one, and clearing mTemplateCode makes
        // requestData send both screen conditions from now on.
        mCondition2 = condition2 != null ? condition2 : mCondition2;
        mTemplateCode = "";
        refreshData();
    }

    public void setAddRedPointInterface(AddRedPointInterface pointInterface, int index) {
        this.pointInterface = pointInterface;
        this.addIndex = index;
    }

    private void notifyRedPoint() {
        // Any flagged order makes isAdd true; an empty list reports false.
        boolean isAdd = false;
        for (OrderInfo info : mHistoryOrderData) {
            if (info.isAddRedPoint) {
                isAdd = true;
                break;
            }
        }

        if (pointInterface != null) {
            pointInterface.isAddRedPoint(isAdd, addIndex);
        }
    }

    private void requestData() {
        HashMap<String, String> params = new HashMap<>();
        // templateId and pageLimit are always sent as empty strings.
        params.put("templateId", "");
        params.put("pageLimit", "");
        params.put(mCondition1.code, mCondition1.id);
        if (TextUtils.isEmpty(mTemplateCode)) {
            params.put(mCondition2.code, mCondition2.id);
        } else {
            params.put("templateCode", mTemplateCode);
        }

        params.put("pageNo", Integer.toString(mPageNo));
        // actionType 1 goes with the pending sources and 2 with the processed ones; CREATE sources
        // use ORDER_CREATE_LIST, RECEIVE sources use ORDER_RECEIVE_LIST, and any other source
        // sends no request.
        if (mOrderSource == OrderSourceInterface.CREATE_PENDING) {
            params.put("actionType", "1");
            processNetAction(ApplyProcessor.getInstance(), ApplyRequestSetting.ORDER_CREATE_LIST, params);
        } else if (mOrderSource == OrderSourceInterface.CREATE_PROCESSED) {
            params.put("actionType", "2");
            processNetAction(ApplyProcessor.getInstance(), ApplyRequestSetting.ORDER_CREATE_LIST, params);
        } else if (mOrderSource == OrderSourceInterface.RECEIVE_PENDING) {
            params.put("actionType", "1");
            processNetAction(ApplyProcessor.getInstance(), ApplyRequestSetting.ORDER_RECEIVE_LIST, params);
        } else if (mOrderSource == OrderSourceInterface.RECEIVE_PROCESSED) {
            params.put("actionType", "2");
            processNetAction(ApplyProcessor.getInstance(), ApplyRequestSetting.ORDER_RECEIVE_LIST, params);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Ignores positions past the loaded rows.
        if (mHistoryOrderData == null || mHistoryOrderData.size() <= position) {
            return;
        }
        OrderInfo info = mHistoryOrderData.get(position);
        // Orders with template code wh_meeting_appoint open ApplyMeetingDetailActivity and all
        // others open OaApplyDetailActivity, each given the order and this list's source.
        if (TextUtils.equals("wh_meeting_appoint", info.templateCode)) {//老签单审批跳新页面
            Intent intent = new Intent(getActivity(), ApplyMeetingDetailActivity.class);
            intent.putExtra("extra_data1", info);
            intent.putExtra("extra_data2", mOrderSource);
            startActivityForResult(intent, REQUEST_CODE);
        } else {//原审批流程
            Intent intent = new Intent(getActivity(), OaApplyDetailActivity.class);
            intent.putExtra("extra_data1", info);
            intent.putExtra("extra_data2", mOrderSource);
            startActivityForResult(intent, REQUEST_CODE);
        }

        // Opening an order clears its dot locally, redraws the row and updates the parent tab.
        if (info.isAddRedPoint) {
            info.isAddRedPoint = !info.isAddRedPoint;
            mOrderAdapter.notifyDataSetChanged();
            notifyRedPoint();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The returned order is matched by orderId and removed at once, so it disappears before
        // the reload started below completes.
        if (REQUEST_CODE == requestCode && Activity.RESULT_OK == resultCode && data != null && data.getExtras() != null) {
            OrderInfo orderInfo = (OrderInfo) data.getExtras().getSerializable("extra_data1");
            for (OrderInfo info : mHistoryOrderData) {
                if (info.orderId == orderInfo.orderId) {
                    mHistoryOrderData.remove(info);
                    break;
                }
            }

            mOrderAdapter.notifyDataSetChanged();
            mPullToRefreshListView.doPullRefreshing(true, 150);
        }
    }

    public void refreshRedPointData() {
        // With no rows, the adapter is not redrawn and the parent is not notified, so a tab dot
        // set earlier stays.
        if (mHistoryOrderData == null || mHistoryOrderData.size() == 0) {
            return;
        }

        mOrderAdapter.notifyDataSetChanged();
        notifyRedPoint();
    }

    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {
        // The empty view is attached only after the first response, so no empty state shows during
        // the initial load.
        if (mListView.getEmptyView() == null) {
            mListView.setEmptyView(findViewById(R.id.normal_empty));
        }
        // mPageNo is still 1 for a pull-down or the first load, so old rows are cleared only then,
        // even when the response then fails its result code.
        if (mPageNo == 1) {
            mHistoryOrderData.clear();
            mPullToRefreshListView.onPullDownRefreshComplete();
        } else {
            mPullToRefreshListView.onPullUpRefreshComplete();
        }
        if (response.getResultCode() == 0 && (response.getResultData() != null)) {
            ArrayList<OrderInfo> datas = (ArrayList<OrderInfo>) response.getResultData();
            // An empty or missing page leaves mPageNo unchanged, so the next pull-up asks for the
            // same page again; after pages 1 and 2 have loaded, mPageNo is 3, and an empty reply
            // keeps it at 3.
            if (datas != null && datas.size() > 0) {
                mPageNo++;
                mHistoryOrderData.addAll(datas);
                refreshRedPointData();
            }
        }
        mOrderAdapter.notifyDataSetChanged();
    }

    @Override
    public void onProcessFailResult(IRequest request, IResponse response) {
        super.onProcessFailResult(request, response);
        mListView.setEmptyView(findViewById(R.id.normal_empty));
        // Rows and mPageNo stay as they were; only the matching pull indicator is stopped.
        if (mPageNo == 1) {
            mPullToRefreshListView.onPullDownRefreshComplete();
        } else {
            mPullToRefreshListView.onPullUpRefreshComplete();
        }
    }

    @Override
    public void onUpdate(NotiyUiInfo notiyUiInfo) {
        // Only these two service types trigger a reload.
        if ("1130207".equals(notiyUiInfo.serviceType) || "1130318".equals(notiyUiInfo.serviceType)) {
            refreshData();
        }
    }

    /**
     * Binds each order's template name, creation date, status name, user name and red-dot flag to
     * an apply_order_item row.
     */
    class OrderAdapter extends CommonAdapter<OrderInfo> {

        public OrderAdapter(Context context, List<OrderInfo> datas, int layoutId) {
            super(context, datas, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, OrderInfo item, int position) {
            holder.setText(R.id.serviceName, item.templateName);
            holder.setText(R.id.orderTime, item.createDate);
            holder.setText(R.id.desc, item.statusName);

            // Set in both branches because rows are recycled.
            if (item.isAddRedPoint) {
                holder.getView(R.id.red_dotImage).setVisibility(View.VISIBLE);
            } else {
                holder.getView(R.id.red_dotImage).setVisibility(View.GONE);
            }


            holder.setText(R.id.userName, item.userName);

        }
    }
}
