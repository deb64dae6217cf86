/*
 * Shows the current user's notification orders in a pull-to-refresh list filled from the order
 * processor. initDatas relies on the views from initViews; it sets the title, binds the adapter to
 * a shared list and starts a programmatic pull-down, whose listener calls getNotifyOrderList. The
 * result handlers end the refresh animation, replace the list contents in place and install a
 * retry empty view once. A tap on that empty view, a matching red-dot update or a manual pull-down
 * fetches the list again. The activity registers as a red-dot observer in initEvents and
 * unregisters in onDestroy.
 */
package com.jallatro.order.module.order.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.framework.lib.adapter.recycler.BaseQuickAdapter;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.view.refresh.PullToRefreshBase;
import com.framework.view.refresh.PullToRefreshRecyclerView;
import com.jallatro.base.base.BaseActivity;
import com.jallatro.base.db.UserInfoPreferences;
import com.jallatro.base.thridparty.notice.reddot.NotiyUiInfo;
import com.jallatro.base.thridparty.notice.reddot.RedDotManager;
import com.jallatro.base.thridparty.notice.reddot.RedDotObserver;
import com.jallatro.base.utils.NavigateUtil;
import com.jallatro.order.R;
import com.jallatro.order.module.order.action.OrderRequestSetting;
import com.jallatro.order.module.order.adapter.OrderAdapter;
import com.jallatro.order.module.order.logic.OrderProcessorV2;
import com.jallatro.order.module.order.model.OrderEntranceType;
import com.jallatro.order.module.order.model.OrderInfoV2;
import com.jallatro.order.module.order.util.OrderOperUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 通知单
 */
public class NotifyOrderActivity extends BaseActivity implements RedDotObserver, BaseQuickAdapter.OnItemClickListener, View.OnClickListener{
    /**
     * Wrapper that supplies the inner RecyclerView; both result handlers must end its pull-down
     * state.
     */
    private PullToRefreshRecyclerView mPullToRefreshRecyclerView;
    private RecyclerView mRecyclerView;

    private OrderAdapter mOrderAdapter;
    /**
     * Owned by this activity and shared with the adapter, so it is changed in place and never
     * reassigned.
     */
    private ArrayList<OrderInfoV2> mOrderDatas;

    @Override
    protected int bindLayoutId() {
        return R.layout.common_page_with_refresh_rv;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mPullToRefreshRecyclerView = findViewById(R.id.refresh_rv);
        // Only pull-down refresh is used; the pull-up callback below is empty.
        mPullToRefreshRecyclerView.setPullLoadEnabled(false);
        mPullToRefreshRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView = mPullToRefreshRecyclerView.getRefreshableView();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        // Prepares the loading dialog that onClick shows and onProcessSuccessResult dismisses.
        createLoadingDialog(true, R.string.loading);
    }

    @Override
    protected void initEvents() {
        // Paired with removeObserver in onDestroy, so onUpdate stops reaching a destroyed
        // activity.
        RedDotManager.addObserver(this);
        findViewById(R.id.LButton).setOnClickListener(this);

        mPullToRefreshRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Each pull-down, including the programmatic one from initDatas, fetches the whole
                // list again.
                getNotifyOrderList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
            }
        });
    }

    @Override
    protected void initDatas() {
        if(getIntent().getExtras() != null){
            // The default title is used only when there are no extras at all; extras without this
            // key give a null title.
            String menuName = getIntent().getExtras().getString("extra_menu_name");
            ((TextView)findViewById(R.id.title)).setText(menuName);
        } else {
            ((TextView)findViewById(R.id.title)).setText(R.string.order_notify_title);
        }

        mOrderDatas = new ArrayList<>(10);
        mOrderAdapter = new OrderAdapter(mOrderDatas);
        mOrderAdapter.bindToRecyclerView(mRecyclerView);
        mOrderAdapter.setOnItemClickListener(this);

        // initDatas makes no direct request, so the first load comes only from this delayed
        // pull-down through the refresh listener.
        mPullToRefreshRecyclerView.doPullRefreshing(true, 300L);
    }

    /**
     * 获取通知单
     */
    private void getNotifyOrderList() {
        JSONObject jsonObject = new JSONObject();
        try {
            // organId is always the string "0" and userId comes from stored preferences; the body
            // is sent as a JSON string.
            jsonObject.put("organId", "0");
            jsonObject.put("userId", UserInfoPreferences.getInstance().getUserId());
            // The reply arrives later in onProcessSuccessResult or onProcessFailResult with
            // NOTIFY_ORDER_LIST as the action id.
            processNetAction(OrderProcessorV2.getInstance(), OrderRequestSetting.NOTIFY_ORDER_LIST, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if(R.id.LButton == v.getId()){
            finish();
        } else if(R.id.normal_empty == v.getId()){
            // A retry from the empty view has no pull-down animation, so the dialog shows progress
            // instead.
            showLoadingDialog();
            getNotifyOrderList();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The bounds check drops clicks on positions that a refresh has since removed.
        if(mOrderDatas != null && position < mOrderDatas.size()){
            OrderInfoV2 orderInfo = mOrderDatas.get(position);
            //去掉红点
            orderInfo.hasRedPoint = false;
            if(mOrderAdapter != null){
                // The cleared dot is only a local flag; the next refresh replaces it with whatever
                // the server returns.
                mOrderAdapter.notifyDataSetChanged();
            }

            // Unsupported categories still lose their red dot but show a message instead of
            // opening the detail page.
            if(NavigateUtil.isSupportOrderType(orderInfo.categoryId)){
                OrderOperUtil.jumpIntoOrderInfoActivity(this, orderInfo,1,OrderEntranceType.NOTIFY_ORDER,0);
            } else {
                show(R.string.order_detail_cannot_support);
            }
        }
    }

    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {
        dismissLoadingDialog();
        mPullToRefreshRecyclerView.onPullDownRefreshComplete();
        // On a nonzero code only the description is shown and the old rows stay.
        if(response.getResultCode() == 0){
            if(OrderRequestSetting.NOTIFY_ORDER_LIST == request.getActionId()){
                ArrayList<OrderInfoV2> result = (ArrayList<OrderInfoV2>) response.getResultData();
                // Replace, not append: five rows followed by a three-item response leave three
                // rows; a null or empty result leaves none.
                mOrderDatas.clear();
                if(result != null && !result.isEmpty()){
                    mOrderDatas.addAll(result);
                }
                mOrderAdapter.notifyDataSetChanged();
            }
        } else {
            //处理错误
            show(response.getResultDesc());
        }
        // Runs after every success reply, but setEmptyView installs the view only once.
        setEmptyView();
    }

    @Override
    public void onProcessFailResult(IRequest request, IResponse response) {
        // Base failure handling runs first; the list keeps its previous rows.
        super.onProcessFailResult(request, response);
        mPullToRefreshRecyclerView.onPullDownRefreshComplete();
        setEmptyView();
    }

    /**
     * Adapter空提示
     */
    private void setEmptyView(){
        if(mOrderAdapter == null){
            return;
        }
        if(mOrderAdapter.getEmptyView() != null){
            return;
        }
        View emptyView = LayoutInflater.from(this).inflate(R.layout.common_empty, null);
        TextView textView = emptyView.findViewById(R.id.normal_emptytxt);
        textView.setText(R.string.order_refresh_tip);
        // Routes taps to onClick, which retries the request when the tapped view's id is
        // normal_empty.
        emptyView.setOnClickListener(this);
        mOrderAdapter.setEmptyView(emptyView);
    }

    @Override
    public void onUpdate(NotiyUiInfo uiInfo) {
        // Only updates whose serviceType is "100702" reload the list, and none while the activity
        // is finishing.
        if("100702".equals(uiInfo.serviceType) && !isFinishing()){
            //通知单
            getNotifyOrderList();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RedDotManager.removeObserver(this);
    }
}
