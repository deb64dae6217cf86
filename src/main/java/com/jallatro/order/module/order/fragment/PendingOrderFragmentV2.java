/*
 * Builds one pager tab per order status read from local storage, each backed by a child fragment
 * from the router, and keeps the tab red points in sync. Becoming visible starts a local status
 * read. The first result creates mStatusTypes, starts the network query for pending orders and
 * builds the pager. Later results only copy red-point flags onto tabs with a matching resultCode.
 * Whether the network query succeeds or fails, every child implementing PendingOrderInterface gets
 * refreshFinished and the statuses are read again. Red-dot events and the filter window also
 * re-read statuses or pass filter codes to the children.
 */
package com.jallatro.order.module.order.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.router.launcher.ARouter;
import com.framework.view.scroll.ControlScrollViewPager;
import com.jallatro.base.base.BaseFragment;
import com.jallatro.base.db.UserInfoPreferences;
import com.jallatro.base.module.home.listener.PendingCommunicateInterface;
import com.jallatro.base.thridparty.notice.reddot.NotiyUiInfo;
import com.jallatro.base.thridparty.notice.reddot.RedDotManager;
import com.jallatro.base.thridparty.notice.reddot.RedDotObserver;
import com.jallatro.base.view.tab.PagerSlidingTabStrip;
import com.jallatro.order.R;
import com.jallatro.order.module.order.action.OrderRequestSetting;
import com.jallatro.order.module.order.listener.PendingOrderInterface;
import com.jallatro.order.module.order.logic.OrderProcessorV2;
import com.jallatro.order.module.order.model.OrderStatusTypeInfo;
import com.jallatro.order.module.order.view.window.PendingOrderFilterWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * <p>待办工单容器页面</p>
 *
 */
public class PendingOrderFragmentV2 extends BaseFragment implements View.OnClickListener,PendingOrderInterface,RedDotObserver {

    protected boolean	mIsLoadFromActivity;
    /**
     * Sent as categoryId in the network query and passed to the filter window and every child. A
     * known menu URL overrides the argument value.
     */
    protected int mFromType;

    private ControlScrollViewPager mVp;
    private PagerSlidingTabStrip mTabs;
    /**
     * Null until the first status result, which is how onProcessSuccessResult tells the first load
     * from later ones. Indexes match tab positions.
     */
    private List<OrderStatusTypeInfo> mStatusTypes;

    private PendingOrderFragmentAdapter mPendingFragmentAdapter;
    /**
     * The last codes picked in the filter window; null until the filter is used. They are handed
     * back to the window when it reopens.
     */
    private List<String> mSelectedTypes;

    @Override
    protected int bindLayoutId()
    {
        return R.layout.order_pending_fragment_v2;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Removes the observer registered in initViews.
        RedDotManager.removeObserverForOrder(this);
    }

    @Override
    protected void initViews(Bundle savedInstanceState)
    {
        //监听红点刷新，用于刷新标签右上角的红点
        RedDotManager.addObserverForOrder(this);

        if(getArguments()!=null)
        {
            Bundle arguments = getArguments();
            // Missing keys give false and 0.
            mIsLoadFromActivity = arguments.getBoolean("is_load_from_activity");
            mFromType = arguments.getInt("from_type_key");

            String url = arguments.getString("extra_menu_url");
            // Example: the patrol URL sets 6. An unknown URL keeps the from_type_key value.
            if(!TextUtils.isEmpty(url)){
                if ("/order/order/fragment/pending_order_fragment_v2".equals(url)) {
                    mFromType = 1;
                } else if ("/order/patrol/fragment/patrol_order_fragment".equals(url)) {
                    mFromType = 6;
                } else if("/order/device/fragment/device_order_fragment".equals(url)){
                    mFromType = 4;
                }
            }
        }

        mTabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        mVp = (ControlScrollViewPager) findViewById(R.id.vp);
    }

    @Override
    protected void initDatas()
    {

    }

    @Override
    protected void initEvents()
    {
        findViewById(R.id.filter_iv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        if(R.id.filter_iv == v.getId())
        {
            // The filter does nothing until statuses are loaded.
            if(mStatusTypes == null)
                return;
            // Marks only the current tab as selected so the window opens on it.
            int curIndex = mVp.getCurrentItem();
            for (int i = 0; i < mStatusTypes.size(); i++)
            {
                mStatusTypes.get(i).hasSelected = i == curIndex;
            }
            PendingOrderFilterWindow filterWindow = new PendingOrderFilterWindow(getContext(), mStatusTypes,mSelectedTypes,getFromType());
            filterWindow.setOnFilterCallBack(new PendingOrderFilterWindow.OnFilterCallBack() {
                @Override
                public void filterCallBack(int tabPosition, List<String> resultCodes) {
                    // Stores the codes, jumps to the chosen tab and passes the codes to each child
                    // that implements PendingOrderInterface.
                    mSelectedTypes = resultCodes;
                    mVp.setCurrentItem(tabPosition);
                    List<Fragment> fragments = getChildFragmentManager().getFragments();
                    if(fragments!=null)
                    {
                        for (int i = 0; i < fragments.size(); i++)
                        {
                            if(fragments.get(i) instanceof PendingOrderInterface)
                                ((PendingOrderInterface)fragments.get(i)).filterOrderTypes(resultCodes);
                        }
                    }
                }
            });
            filterWindow.showWindow(mTabs);

        }
    }

    @Override
	protected void visibleToRefreshData() {
        // Each visibility change re-reads statuses. On the first load this also starts the network
        // query.
        requestOrderStatusDb();
	}

    private void addStatusOrderPage(){
        // The adapter is created once; later calls only notify it and rebind the tabs.
        if(mPendingFragmentAdapter == null){
            mPendingFragmentAdapter = new PendingOrderFragmentAdapter(getChildFragmentManager());
            mVp.setAdapter(mPendingFragmentAdapter);
            mVp.setCurrentItem(0);
        }
        mPendingFragmentAdapter.notifyDataSetChanged();
        mTabs.setViewPager(mVp);

        updateTabRedPoint();
    }


    /**
     * 更新tab右上角的红点
     */
    private void updateTabRedPoint(){
        // Loop positions equal tab indexes because the adapter reads from the same list.
        if(mStatusTypes != null && !mStatusTypes.isEmpty()){
            //更新红点显示
            for(int position = 0;position<mStatusTypes.size();position++)
            {
                mTabs.updateTopRightRedPoint(position,mStatusTypes.get(position).hasRedPoint);
            }
        }
    }
	
    public void requestOrderListNet()
    {
        Map<String, String> params = new HashMap<>();
        // organId is fixed to "0". The from type is also passed as extra request data.
        params.put("organId", "0");
        params.put("userId", UserInfoPreferences.getInstance().getUserId());
        params.put("categoryId", String.valueOf(getFromType()));
        processNetAction(OrderProcessorV2.getInstance(), OrderRequestSetting.QUERY_PENDING_ORDER, new JSONObject(params),getFromType());
    }

    public void requestOrderStatusDb(){
        processLocalAction(OrderProcessorV2.getInstance(),OrderRequestSetting.QUERY_PENDING_ORDER_STATUS_DB, getFromType());
    }

	public int getFromType()
	{
		return mFromType;
	}

    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response)
    {
        if(OrderRequestSetting.QUERY_PENDING_ORDER == request.getActionId()){
            // Children get a null info to end their refresh, and the statuses are re-read to pick
            // up new red points.
            refreshFinished(null);
            requestOrderStatusDb();
        }else if(OrderRequestSetting.QUERY_PENDING_ORDER_STATUS_DB == request.getActionId()){
            dismissLoadingDialog();
            List<OrderStatusTypeInfo> statusTypeList = (List<OrderStatusTypeInfo>)response.getResultData();
            // First load: the network query starts, the list is copied (left empty if none came
            // back), the filter icon is hidden when there are no statuses, and the pager is built.
            if(mStatusTypes == null){
                requestOrderListNet();
                mStatusTypes = new ArrayList<>();
                if(statusTypeList!=null && !statusTypeList.isEmpty())
                    mStatusTypes.addAll(statusTypeList);
                findViewById(R.id.filter_iv).setVisibility(mStatusTypes.isEmpty()?View.GONE:View.VISIBLE);
                addStatusOrderPage();
            }else{
                //用数据库中的状态同步已显示标签的红点
                int resultCodePosition=0;
                if(statusTypeList!=null && !statusTypeList.isEmpty()){
                    for (OrderStatusTypeInfo localStatus:mStatusTypes)
                    {
                        for (OrderStatusTypeInfo dbStatusType:statusTypeList)
                        {
                            if(TextUtils.equals(localStatus.resultCode,dbStatusType.resultCode)){
                                localStatus.hasRedPoint = dbStatusType.hasRedPoint;
                                mTabs.updateTopRightRedPoint(resultCodePosition,localStatus.hasRedPoint);
                                break;
                            }
                        }
                        resultCodePosition++;
                    }
                }
            }

        }
    }

    public class PendingOrderFragmentAdapter extends FragmentPagerAdapter
    {
        public PendingOrderFragmentAdapter(FragmentManager fm)
        {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position)
        {
            // Positions past the list get a null title.
            if(mStatusTypes != null && mStatusTypes.size() > position)
            {
                return mStatusTypes.get(position).resultCodeName;
            }
            return null;
        }

        @Override
        public int getCount()
        {
            // Reports 0 before the first status result, so the pager starts empty.
            if(mStatusTypes != null)
            {
                return mStatusTypes.size();
            }
            return 0;
        }

        @Override
        public Fragment getItem(int position)
        {
            // Each tab page is built from the status at that position.
            OrderStatusTypeInfo info = mStatusTypes.get(position);
            return createChildFragment(info);
        }
    }

    public String getFragmentRoute(){
        return "/order/order/fragment/pending_order_child_fragment";
    }



    private BaseFragment createChildFragment(OrderStatusTypeInfo info){
        // Passes the status code, the load-from flag and the from type to the child as arguments.
        BaseFragment orderChildFragment = (BaseFragment) ARouter.getInstance().build(getFragmentRoute())
                .withString("result_code_key", info.resultCode)
                .withBoolean("is_load_from_activity", mIsLoadFromActivity)
                .withInt("from_type_key", getFromType())
                .navigation();
        return orderChildFragment;
    }

    @Override
    public void onProcessFailResult(IRequest request, IResponse response) {
        super.onProcessFailResult(request, response);
        // A failed network query also ends the children's refresh and re-reads statuses. Other
        // failures reach only the super handler.
        if(OrderRequestSetting.QUERY_PENDING_ORDER == request.getActionId()){
            refreshFinished(null);
            requestOrderStatusDb();
        }
    }

    @Override
    public void notifyRefreshData() {
        // Re-fetches from the network; its result then triggers the status re-read.
        requestOrderListNet();
    }

    @Override
    public void refreshFinished(NotiyUiInfo info) {
        // Forwards to every child that implements PendingOrderInterface.
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if(fragments!=null){
            for (Fragment fragment : fragments) {
                if(fragment instanceof  PendingOrderInterface){
                    ((PendingOrderInterface)fragment).refreshFinished(info);
                }
            }
        }
    }

    @Override
    public void controlViewPagerScroll(boolean isCanScrollLR) {
        // Lets a child lock horizontal paging.
        mVp.setIsCanLRScroll(isCanScrollLR);
    }

    @Override
    public void filterOrderTypes(List<String> list) {

    }

    @Override
    public void notifySync(boolean isSync) {
        // While syncing, the tabs and the filter icon stop taking taps. The state is forwarded to
        // the parent if it implements PendingCommunicateInterface.
        mTabs.setCanClickable(!isSync);
        findViewById(R.id.filter_iv).setClickable(!isSync);
        Fragment parentFragment = getParentFragment();
        if(parentFragment==null)
            return;
        if(parentFragment instanceof PendingCommunicateInterface){
            ((PendingCommunicateInterface)parentFragment).notifySync(isSync);
        }
    }

    //红点刷新业务逻辑
    @Override
    public void onUpdate(NotiyUiInfo notiyUiInfo) {

        // A local pending-order notice re-reads statuses and passes the info to the children.
        if("pending_order_local".equals(notiyUiInfo.serviceType)){
            requestOrderStatusDb();
            refreshFinished(notiyUiInfo);
        }else if("100702".equals(notiyUiInfo.serviceType)){
            // This service type is acted on only when the current tab's code is NOTIFY_ORDER.
            if(mStatusTypes == null || mStatusTypes.isEmpty()){
                return;
            }
            OrderStatusTypeInfo statusTypeInfo = mStatusTypes.get(mVp.getCurrentItem());
            if(statusTypeInfo==null || TextUtils.isEmpty(statusTypeInfo.resultCode)){
                return;
            }
            if("NOTIFY_ORDER".equals(statusTypeInfo.resultCode)){
                requestOrderStatusDb();
                refreshFinished(notiyUiInfo);
            }
        }
    }
}
