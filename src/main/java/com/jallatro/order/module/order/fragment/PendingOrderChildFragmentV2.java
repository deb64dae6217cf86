/*
 * Shows one pull-to-refresh list of pending orders. Ordinary lists come from a filtered local
 * query, and lists whose result code is "NOTIFY_ORDER" come from a network request for
 * notification orders. Both requests end in onProcessSuccessResult, which refills the single
 * mOrdersData list that the adapter renders. A long press enters batch-sync mode: handEditStatu
 * shows the header and button windows and turns off pull refresh, and item taps then toggle
 * selection, counted in mSelectedNum, until the sync activity returns OK or the user cancels. Pull
 * refresh, pager locking and sync-state signals are forwarded to a parent fragment that implements
 * PendingOrderInterface.
 */
package com.jallatro.order.module.order.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.framework.lib.adapter.recycler.BaseQuickAdapter;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.router.facade.annotation.Autowired;
import com.framework.router.launcher.ARouter;
import com.framework.view.refresh.PullToRefreshBase;
import com.framework.view.refresh.PullToRefreshRecyclerView;
import com.jallatro.base.base.BaseFragment;
import com.jallatro.base.db.UserInfoPreferences;
import com.jallatro.base.thridparty.notice.reddot.NotiyUiInfo;
import com.jallatro.base.utils.NavigateUtil;
import com.jallatro.order.R;
import com.jallatro.order.module.order.action.OrderRequestSetting;
import com.jallatro.order.module.order.adapter.OrderAdapterV2;
import com.jallatro.order.module.order.listener.PendingOrderInterface;
import com.jallatro.order.module.order.logic.OrderProcessorV2;
import com.jallatro.order.module.order.model.OrderEntranceType;
import com.jallatro.order.module.order.model.OrderInfoV2;
import com.jallatro.order.module.order.ui.BatchSynActivity;
import com.jallatro.order.module.order.util.OrderOperUtil;
import com.jallatro.order.module.order.view.window.SyncBtnWindow;
import com.jallatro.order.module.order.view.window.SyncHeaderWindow;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class PendingOrderChildFragmentV2 extends BaseFragment
        implements BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemLongClickListener, PendingOrderInterface, View.OnClickListener{

    /**
     * "NOTIFY_ORDER" switches every branch in this class to notification mode: a network fetch, no
     * reload on visibility, no filtering and no long press.
     */
    @Autowired(name = RESULT_CODE_KEY)
    protected String mResultCode;//订单列表类型

    @Autowired(name = IS_LOAD_FROM_ACTIVITY)
    protected boolean mIsLoadFromActivity;//是否从Activity加载

    /**
     * Set only by onItemLongClick, the cancel click and a successful sync result, and each of
     * these then calls handEditStatu so the UI follows.
     */
    protected boolean mIsSync = false;//是否批量同步

    /**
     * Sent to the local query under the "formType" key.
     */
    @Autowired(name = FROM_TYPE_KEY)
    protected int mFromType;//从那里跳转进入订单列表

    /**
     * These key strings must stay equal to the keys the injector reads from the argument Bundle.
     */
    public static final String FROM_TYPE_KEY = "from_type_key";
    public static final String RESULT_CODE_KEY = "result_code_key";
    public static final String IS_LOAD_FROM_ACTIVITY = "is_load_from_activity";

    private PullToRefreshRecyclerView mPullToRefreshRecyclerView;

    private RecyclerView mRecyclerView;

    protected OrderAdapterV2 mOrderAdapter;

    /**
     * Assigned once in initViews and handed to the adapter, then only cleared and refilled in
     * place, so the adapter always renders this same instance.
     */
    protected ArrayList<OrderInfoV2> mOrdersData;

    /**
     * Null until filterOrderTypes is first called; it is passed to the query as it is.
     */
    protected List<String> mTemplateDifIds;

    private SyncHeaderWindow mSyncHeaderWindow;

    /**
     * Kept by hand rather than recounted from isChecked: select-all sets it, taps add or subtract
     * 1, and a reload or leaving sync mode resets it to 0.
     */
    private int mSelectedNum;

    private SyncBtnWindow mSyncBtnWindow;

    /**
     * Holds the delayed button-window timer used below Android M, so that leaving sync mode or
     * destroying the view can cancel it.
     */
    private Disposable mSyncBtnDisposable;


    @Override
    protected int bindLayoutId() {
        return R.layout.order_pending_child_fragment;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Must run before any injected field is read, because initDatas and visibleToRefreshData
        // branch on mResultCode.
        ARouter.getInstance().inject(this);

        mPullToRefreshRecyclerView = (PullToRefreshRecyclerView) findViewById(R.id.refresh_rv);
        mPullToRefreshRecyclerView.setPullLoadEnabled(false);//关闭上拉加载
        mPullToRefreshRecyclerView.setPullRefreshEnabled(true);//打开下拉刷新

        mRecyclerView = mPullToRefreshRecyclerView.getRefreshableView();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(linearLayoutManager);

        mOrdersData = new ArrayList<>();
        mOrderAdapter = new OrderAdapterV2(mOrdersData);
        mOrderAdapter.bindToRecyclerView(mRecyclerView);

        // A blank footer with minimum height x20 leaves a gap below the last order.
        View emptyView = new View(getContext());
        emptyView.setMinimumHeight(findDimension(R.dimen.x20));
        mOrderAdapter.addFooterView(emptyView);
    }

    @Override
    protected void initEvents() {//添加事件
        mPullToRefreshRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                notifyRefreshData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {

            }
        });
        mOrderAdapter.setOnItemClickListener(this);
        mOrderAdapter.setOnItemLongClickListener(this);
    }

    @Override
    protected void initDatas() {//初始化数据

        // Notification lists start a pull refresh on entry, which reaches getNotifyOrderList
        // through notifyRefreshData. Other lists load in visibleToRefreshData instead.
        if ("NOTIFY_ORDER".equals(mResultCode)){
            //进入这个界面默认去请求消息列表数据
            mPullToRefreshRecyclerView.doPullRefreshing(true, 300);
        }
    }

    private void queryOrderListDataByFilter(){
        // The result comes back to onProcessSuccessResult under QUERY_PENDING_ORDER_BY_FILTER_DB.
        Map<Object, Object> params = new HashMap<>();
        params.put("resultCode", mResultCode);
        params.put("templateDifId", mTemplateDifIds);
        params.put("formType", mFromType);
        processLocalAction(OrderProcessorV2.getInstance(), OrderRequestSetting.QUERY_PENDING_ORDER_BY_FILTER_DB, params);
    }

    private void getNotifyOrderList(){
        //获取通知工单信息
        JSONObject jsonObject = new JSONObject();
        try {
            // The request body is this JSON text, with organId fixed to "0" and the stored user
            // id. The result comes back under NOTIFY_ORDER_LIST.
            jsonObject.put("organId", "0");
            jsonObject.put("userId", UserInfoPreferences.getInstance().getUserId());
            processNetAction(OrderProcessorV2.getInstance(), OrderRequestSetting.NOTIFY_ORDER_LIST, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void visibleToRefreshData() {
        if (! "NOTIFY_ORDER".equals(mResultCode)){//推送信息不需要自动刷新
            queryOrderListDataByFilter();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Ends any refresh still running when the fragment stops, so the indicator is not left
        // spinning.
        if (mPullToRefreshRecyclerView != null){
            mPullToRefreshRecyclerView.onPullDownRefreshComplete();
        }
    }

    @Override
    public void onDestroyView() {
        // Cancels a pending timer so its callback cannot build a SyncBtnWindow after the view is
        // gone.
        if (mSyncBtnDisposable != null){
            mSyncBtnDisposable.dispose();
        }
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        if (R.id.all_select_tv == v.getId()){//全选选事件
            // The clicked view's tag must hold a Boolean with the state to apply. For example, tag
            // true with 5 orders checks all 5 and sets the count to 5.
            boolean isChecked = (Boolean) v.getTag();

            if (mOrdersData != null){
                for (OrderInfoV2 info : mOrdersData){
                    info.isChecked = isChecked;
                }

                if (isChecked){
                    mSelectedNum = mOrdersData.size();
                }else {
                    mSelectedNum = 0;
                }

                mSyncHeaderWindow.updateSelectedNums(mSelectedNum);
                mOrderAdapter.notifyDataSetChanged();
            }
        }else if (R.id.cancel_tv == v.getId()){
            mIsSync = false;
            handEditStatu();
        }else if (R.id.sync_btn == v.getId()){
            // For example, 3 of 10 orders checked produces a 3-item list for BatchSynActivity,
            // whose OK result is handled in onActivityResult.
            if (mOrdersData != null && mSelectedNum != 0){
                ArrayList<OrderInfoV2> selectedOrders = new ArrayList<>();
                for (OrderInfoV2 info : mOrdersData){
                    if (info.isChecked){
                        selectedOrders.add(info);
                    }
                }

                BatchSynActivity.goIntoBatchSyncActivity(this, selectedOrders);
            }else {
                show("您没选中要同步的工单");
            }
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {//item 点击事件
        // Positions at or beyond the list size, such as the footer, are ignored.
        if (mOrdersData != null && position < mOrdersData.size()){
            OrderInfoV2 orderInfoV2 = mOrdersData.get(position);
            if (mIsSync){//批量同步
                // The count moves by one per tap. For example, with 2 selected, tapping an
                // unchecked order makes 3, and tapping it again gives 2.
                orderInfoV2.isChecked = !orderInfoV2.isChecked;
                mOrderAdapter.notifyDataSetChanged();
                if (orderInfoV2.isChecked){
                    mSelectedNum += 1;
                }else {
                    mSelectedNum -= 1;
                }

                if (mSyncHeaderWindow != null){
                    mSyncHeaderWindow.updateSelectedNums(mSelectedNum);
                }

                mOrderAdapter.notifyDataSetChanged();
            }else {//进入详情页面
                if (orderInfoV2.hasRedPoint) {
                    orderInfoV2.hasRedPoint = false;//进入列表详情关闭小红点
                    mOrderAdapter.notifyDataSetChanged();
                }

                // Unsupported categories show a message instead of opening details. The entrance
                // type follows the list mode.
                if (NavigateUtil.isSupportOrderType(orderInfoV2.categoryId)) {
                    OrderOperUtil.jumpIntoOrderInfoActivity(getActivity(), orderInfoV2, 2,"NOTIFY_ORDER".equals(mResultCode)? OrderEntranceType.NOTIFY_ORDER:OrderEntranceType.PENDING_ORDER, 0);
                } else {
                    show(R.string.order_detail_cannot_support);
                }
            }
        }
    }

    /**
     * Enters sync mode only when it is not already active and the list is not a notification list.
     * The pressed order is pre-checked to match the count of 1 that handEditStatu sets. Returns
     * true only when the mode was entered.
     */
    @Override
    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        //长按批量同步

        if (!mIsSync){
            //通知类型列表不可以长按
            if (! "NOTIFY_ORDER".equals(mResultCode)) {
                mOrdersData.get(position).isChecked = true;
                mIsSync = true;
                handEditStatu();
                return true;
            }else {
                return false;
            }

        }else {
            return false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result from the batch-sync request leaves sync mode, clears the checks and
        // reloads the list.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == BatchSynActivity.SYN_DATA_REQ_CODE) {//同步成功退出已选的状态
                mIsSync = false;
                handEditStatu();
                queryOrderListDataByFilter();
            }
        }
    }

    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {
        if (OrderRequestSetting.QUERY_PENDING_ORDER_BY_FILTER_DB == request.getActionId()||
                OrderRequestSetting.NOTIFY_ORDER_LIST == request.getActionId()) {

            // The empty tip is attached only after the first answer, so it does not show before
            // any data has loaded.
            showEmptyView();
            mPullToRefreshRecyclerView.onPullDownRefreshComplete();//停止刷新的icon

            // A non-zero result code keeps the current list but still stops the refresh indicator
            // above.
            if (response.getResultCode() == 0) {
                List<OrderInfoV2> orderInfoLs = (List<OrderInfoV2>) response.getResultData();

                mOrdersData.clear();
                // The count restarts at 0 with the new list, and the header window is updated only
                // if sync mode is open.
                mSelectedNum = 0;
                if (mSyncHeaderWindow != null){
                    mSyncHeaderWindow.updateSelectedNums(mSelectedNum);
                }
                if (orderInfoLs != null && !orderInfoLs.isEmpty()){
                    mOrdersData.addAll(orderInfoLs);
                }
                mOrderAdapter.notifyDataSetChanged();
            }
        }
    }

    private void showEmptyView(){//说明有请求后设置空提示
        if (mOrderAdapter.getEmptyView() == null){
            View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.common_empty, null);
            TextView noOrderTipsTv = (TextView) emptyView.findViewById(R.id.normal_emptytxt);
            noOrderTipsTv.setText(R.string.order_refresh_tip);
            mOrderAdapter.setEmptyView(emptyView);
        }
    }

    /**
     * Applies the current mIsSync to the UI, so callers set mIsSync first. Leaving the mode
     * unlocks the parent's pager, clears every check, dismisses and drops both windows, cancels
     * the delayed button and zeroes the count. Entering the mode locks the pager and turns off
     * pull refresh, so the list cannot reload while the user is selecting. The adapter's edit
     * status is set last, in both cases.
     */
    private void handEditStatu(){
        controlViewPagerScroll(!mIsSync);
        notifySync(mIsSync);
        if (!mIsSync){
            //置回初始状态
            for (OrderInfoV2 orderInfoV2 : mOrdersData){
                orderInfoV2.isChecked = false;
            }

            mPullToRefreshRecyclerView.setPullRefreshEnabled(true);
            mSyncHeaderWindow.dismiss();
            if (mSyncBtnDisposable != null){
                mSyncBtnDisposable.dispose();
            }
            if (mSyncBtnWindow != null){
                mSyncBtnWindow.dismiss();
            }

            mSyncHeaderWindow = null;
            mSyncBtnWindow = null;
            mSelectedNum = 0;
        }else {
            mPullToRefreshRecyclerView.setPullRefreshEnabled(false);
            mSyncHeaderWindow = new SyncHeaderWindow(getContext(),mIsLoadFromActivity, this);
            mSyncHeaderWindow.showWindow();

            // Below Android M, the button window is created 200 ms later on the main thread
            // through a timer. Its disposable lets leaving the mode or destroying the view cancel
            // it.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {//低版本延迟200毫秒再显示同步按钮
                mSyncBtnDisposable = Observable.timer(200, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(aLong -> {
                            mSyncBtnWindow = new SyncBtnWindow(getContext(), this);
                            mSyncBtnWindow.showWindow();
                        });
            }else {
                mSyncBtnWindow = new SyncBtnWindow(getContext(), this);
                mSyncBtnWindow.showWindow();
            }

            // Starts at 1 because onItemLongClick is the only way into this branch, and it has
            // already checked one order.
            mSelectedNum = 1;
        }

        mOrderAdapter.setEditStatus(mIsSync);
    }

    @Override
    public void filterOrderTypes(List<String> templateDifIds) {
        // The filter is stored in every case, but it reloads at once only when the fragment is
        // visible and not a notification list. Otherwise it applies at the next
        // visibleToRefreshData.
        mTemplateDifIds = templateDifIds;

        if (isFragmentVisible() && !"NOTIFY_ORDER".equals(mResultCode)) {//通知类型不需要filter
            queryOrderListDataByFilter();
        }
    }

    @Override
    public void notifyRefreshData() {
        if ("NOTIFY_ORDER".equals(mResultCode)){
            getNotifyOrderList();
        }else {
            // Ordinary lists hand pull refresh to the parent. With no parent implementing
            // PendingOrderInterface, nothing is requested.
            Fragment parentFragment = getParentFragment();
            if (parentFragment == null){
                return;
            }
            if (parentFragment instanceof PendingOrderInterface){
                ((PendingOrderInterface)parentFragment).notifyRefreshData();
            }
        }
    }

    @Override
    public void refreshFinished(NotiyUiInfo notiyUiInfo) {
        if (mPullToRefreshRecyclerView == null){
            return;
        }

        // Only a visible fragment ends its refresh indicator and reloads. Notification lists
        // refetch only when the info's serviceType equals "100702", and other lists always rerun
        // the local query.
        if (isFragmentVisible()) {
            mPullToRefreshRecyclerView.onPullDownRefreshComplete();

            if ("NOTIFY_ORDER".equals(mResultCode)){//如果进来是通知类型的
                if (notiyUiInfo != null && "100702".equals(notiyUiInfo.serviceType)) {
                    getNotifyOrderList();
                }
            }else {//其他的处理订单类型
                queryOrderListDataByFilter();
            }
        }
    }

    @Override
    public void controlViewPagerScroll(boolean isControl) {
        // Forwards to the parent fragment, and does nothing without one. handEditStatu passes
        // false while sync mode is open.
        Fragment parentFragment = getParentFragment();
        if (parentFragment == null){
            return;
        }
        if (parentFragment instanceof PendingOrderInterface){
            ((PendingOrderInterface)parentFragment).controlViewPagerScroll(isControl);
        }
    }

    @Override
    public void notifySync(boolean isSync) {
        // Forwards the sync state to the parent fragment in the same way, and does nothing if no
        // parent implements PendingOrderInterface.
        Fragment parentFragment = getParentFragment();
        if (parentFragment == null){
            return;
        }
        if (parentFragment instanceof PendingOrderInterface){
            ((PendingOrderInterface)parentFragment).notifySync(isSync);
        }
    }
}
