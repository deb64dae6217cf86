/*
 * Shows pending orders in a pull-to-refresh list with two tabs: type 1 (djd) and type 2 (dcl).
 * Each tab has a filter popup and a red dot. A pull-down sends QUERY_PENDING_ORDER to the server.
 * Success or failure then reads the order types from the local database (QUERY_PENDING_TYPE_DB),
 * and refreshOrderTypeListAndUI updates the dots and tab titles before querying the local order
 * list (QUERY_PENDING_ORDER_DB) with the selected tab and filter id. A long press on a dcl row
 * enters a multi-select sync mode: mIsSync and mSelectedNum track it, the parent fragment is told
 * of it, and the checked orders are handed to BatchSynActivity. As a red-dot observer the fragment
 * also reacts to pushed single orders and to local reload events.
 */
package com.jallatro.order.module.order.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.framework.lib.adapter.recycler.BaseQuickAdapter;
import com.framework.lib.fragment.FragmentMessageListener;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.lib.popup.quick.QuickPopupBuilder;
import com.framework.lib.popup.quick.QuickPopupConfig;
import com.framework.lib.util.NetworkUtils;
import com.framework.lib.util.StringUtils;
import com.framework.view.refresh.PullToRefreshBase;
import com.framework.view.refresh.PullToRefreshRecyclerView;
import com.jallatro.base.base.BaseFragment;
import com.jallatro.base.db.CommonPreferences;
import com.jallatro.base.db.UserInfoPreferences;
import com.jallatro.base.module.owner.action.UserRequestSetting;
import com.jallatro.base.module.owner.logic.UserProcessor;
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
import com.jallatro.order.module.order.model.OrderSreeningEntity;
import com.jallatro.order.module.order.ui.BatchSynActivity;
import com.jallatro.order.module.order.util.OrderOperUtil;
import com.jallatro.order.module.order.view.window.OrderSreeningPopupWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PendingOrderChildFragment extends BaseFragment implements View.OnClickListener,
        BaseQuickAdapter.OnItemLongClickListener, BaseQuickAdapter.OnItemClickListener,
        RedDotObserver
{
    /**
     * A filter title other than "全部" is cut to this many characters plus "...". For example, a
     * six-character type name keeps its first four characters.
     */
    private static final int TITLE_MAX_LENGTH = 4;      //筛选标签最长显示字符长度
    protected OrderAdapter mOrderAdapter;

    /**
     * The adapter is built on this same instance, so results are cleared and refilled in place
     * rather than reassigned.
     */
    protected ArrayList<OrderInfoV2> mOrdersData;
    private PullToRefreshRecyclerView mPullToRefreshRecyclerView;
    private RecyclerView mRecyclerView;
    private Button mSubmitSynchronize;

    /**
     * True while in multi-select sync mode. A long press turns it on; cancel, a successful batch
     * sync, or a type refresh turns it off.
     */
    protected boolean mIsSync = false;
    /**
     * Kept equal to the number of rows with isChecked set by onItemClick, onItemLongClick and
     * notifySelectAll. The submit button only proceeds when it is nonzero.
     */
    protected int mSelectedNum = 0; //记录选中的数量

    /**
     * Replaced by entries 1 and 2 of the type query result. The first entry's isAddRedPoint drives
     * the tab's red dot.
     */
    private List<OrderSreeningEntity> typeDataDjd;//待竣单的筛选类型
    private List<OrderSreeningEntity> typeDataDcl;//待处理的筛选类型
    /**
     * Which tab is active. screen() clears both and then sets exactly one, and djd is active at
     * start.
     */
    private boolean isSelectedDjd = true;
    private boolean isSelectedDcl = false;
    /**
     * Whether the filter popup is open for a tab. It is toggled back in the popup's dismiss
     * callback to repaint the tab icon.
     */
    private boolean isScreeningDjd = false;
    private boolean isScreeningDcl = false;

    private OrderSreeningPopupWindow mOrderSreeningPopupWindow;
    private ImageView ivdcl;
    private TextView tvdcl;
    private ImageView ivdjd;
    private TextView tvdjd;
    /**
     * The filter id sent with the current local query. The per-tab copies below remember each
     * tab's choice, so switching tabs restores it; "全部" means no filter.
     */
    private String screenTypeId = "全部";
    private String screenTypeIdDjd = "全部";
    private String screenTypeIdDcl = "全部";
    private static final int REFRESH_PENDING_REDPOINT=1;

    @Override
    protected int bindLayoutId() {
        return R.layout.order_pending_fragment;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Registers for order red-dot updates delivered to onUpdate; onDestroy removes the
        // registration.
        RedDotManager.addObserverForOrder(this);
        ivdcl = (ImageView) findViewById(R.id.iv_dcl);
        tvdcl = (TextView) findViewById(R.id.tv_dcl);
        ivdjd = (ImageView) findViewById(R.id.iv_djd);
        tvdjd = (TextView) findViewById(R.id.tv_djd);
        mPullToRefreshRecyclerView = (PullToRefreshRecyclerView) findViewById(R.id.refresh_rv);
        // Only pull-down refresh is used; the pull-up callback is left empty.
        mPullToRefreshRecyclerView.setPullLoadEnabled(false);
        mPullToRefreshRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView = mPullToRefreshRecyclerView.getRefreshableView();

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mSubmitSynchronize= (Button) findViewById(R.id.submitSynchronize);
        createLoadingDialog(true, R.string.loading);
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.btn_dcl).setOnClickListener(this);
        findViewById(R.id.btn_djd).setOnClickListener(this);
        mSubmitSynchronize.setOnClickListener(this);
        mPullToRefreshRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Starts the server fetch. The list itself is refilled later through the chain in
                // onProcessSuccessResult.
                getPendingOrderList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {

            }
        });
    }

    @Override
    protected void initDatas() {
        mOrdersData = new ArrayList<>();
        typeDataDjd = new ArrayList<>();
        typeDataDcl = new ArrayList<>();
        mOrderAdapter = new OrderAdapter(mOrdersData);
        mOrderAdapter.bindToRecyclerView(mRecyclerView);
        mOrderAdapter.setOnItemClickListener(this);
        mOrderAdapter.setOnItemLongClickListener(this);
        // Asks UserProcessor for the unread-message count as a local action, with no request data.
        processLocalAction(UserProcessor.getInstance(), UserRequestSetting.MESSAGE_NOT_READ_NUMS, null);
        // Online, a programmatic pull refresh starts the server fetch. Offline, the server is
        // skipped and the types, and then the orders, are read from the local database.
        if(NetworkUtils.isAvailableInternet(getContext())){
            mPullToRefreshRecyclerView.doPullRefreshing(true, 300);
        } else {
            queryOrderTypeList();
        }

    }

    /*******************************************************
     * request
     ********************************************************/
    /**
     * 查询待处理工单
     */
    private void getPendingOrderList(){
        Map<String, String> request = new HashMap<>();
        // organId is always "0". The map is sent as a JSON string, while getPendingOneOrder passes
        // the JSONObject itself.
        request.put("organId", "0");
        request.put("userId", UserInfoPreferences.getInstance().getUserId());
        processNetAction(OrderProcessorV2.getInstance(), OrderRequestSetting.QUERY_PENDING_ORDER, new JSONObject(request).toString());
    }

    /**
     * 查询工单类型
     */
    private void queryOrderTypeList(){
        processLocalAction(OrderProcessorV2.getInstance(),OrderRequestSetting.QUERY_PENDING_TYPE_DB,null);
    }

    /**
     * 根据条件查询工单列表
     */
    private void queryOrderListDataBy() {
        Map<String,String> requestData = new HashMap();
        // Sends "1" for djd, "2" for dcl, or "" if neither is selected. The success handler parses
        // this back to drop stale results, and "" fails to parse, leaving type 0.
        requestData.put("type", isSelectedDjd ? Integer.toString(1) : isSelectedDcl ? Integer.toString(2) : "");
        requestData.put("typeId", screenTypeId);
        // The map itself is the request data; onProcessSuccessResult reads it back with
        // request.getRequestData().
        processLocalAction(OrderProcessorV2.getInstance(),OrderRequestSetting.QUERY_PENDING_ORDER_DB,requestData);
    }

    /**
     * 获取单个待处理工单
     * @param orderId serviceOrderId
     */
    private void getPendingOneOrder(String orderId) {
        // Pushes without a service order id are ignored.
        if (TextUtils.isEmpty(orderId)) {
            return;
        }
        Map<String, String> request = new HashMap<>();
        request.put("organId", "0");
        request.put("userId", UserInfoPreferences.getInstance().getUserId());
        request.put("serviceOrderId", orderId);
        // On success this only reloads the local types. On failure nothing is shown to the user.
        processNetAction(OrderProcessorV2.getInstance(), OrderRequestSetting.QUERY_PENDING_ONE_ORDER, new JSONObject(request));
    }

    /**
     * button点击事件
     * @param v
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_djd) {
            // Tapping the tab that is already active opens its filter; tapping the other tab
            // switches to it.
            screen(1,isSelectedDjd,typeDataDjd);
        } else if (id == R.id.btn_dcl) {
            // The guide popup appears only on the first dcl tap, because the preference is cleared
            // right after it is shown.
            if(CommonPreferences.getInstance()
                    .isNeedPendingGuide()){
                QuickPopupBuilder.with(getContext())
                        .config(new QuickPopupConfig()
                                .gravity(Gravity.CENTER)
                                .backgroundColor(findColor(R.color.transparent_half)))
                        .layout(R.layout.view_pending_tips)
                        .show();
                CommonPreferences.getInstance()
                        .setNeedPendingGuide(false);
            }
            screen(2,isSelectedDcl,typeDataDcl);
        } else if (id == R.id.submitSynchronize) {//同步
            // Collects the checked rows in display order. BatchSynActivity reports back through
            // onActivityResult with SYN_DATA_REQ_CODE.
            if (mOrdersData != null && mSelectedNum != 0) {
                ArrayList<OrderInfoV2> selectedOrders = new ArrayList<>();
                for(OrderInfoV2 orderInfoV2 : mOrdersData) {
                    if(orderInfoV2.isChecked) {
                        selectedOrders.add(orderInfoV2);
                    }
                }
                BatchSynActivity.goIntoBatchSyncActivity(this, selectedOrders);
            } else {
                show("您没选中要同步的工单");
            }
        } else if (id == R.id.normal_empty) {  //重新刷新
            showLoadingDialog();
            getPendingOrderList();
        }
    }

    /**
     * 点击筛选条件方法
     * @param type 类型代码（待竣单还是待处理单)
     * @param isSelecte 是否选中
     * @param list 筛选的类型集合
     */
    private void screen(final int type,final boolean isSelecte,List<OrderSreeningEntity> list){
        // There are two paths. Tapping the active tab opens the filter popup; tapping the inactive
        // tab switches to it and restores that tab's remembered filter. Both paths end by
        // repainting both tabs.
        if (isSelecte) {//选中
            if (type == 1) {
                isScreeningDjd = true;
            }else if (type == 2){
                isScreeningDcl = true;
            }
            /**判断数据是否已经拉取**/
            if (list == null || list.size() <= 0) {
                return;
            }
            /**弹框选择类型**/
            if(mOrderSreeningPopupWindow == null) {
                mOrderSreeningPopupWindow = new OrderSreeningPopupWindow(getContext());
                mOrderSreeningPopupWindow.setCallBackListener(new OrderSreeningPopupWindow.CallBackListener() {
                    @Override
                    public void callBack(String id) {
                        // Stores the picked id for whichever tab is active, and queries again only
                        // when it differs from the current filter, so picking the same type does
                        // nothing.
                        if (!StringUtils.isEmpty(id)) {
                            if(isSelectedDjd) {
                                screenTypeIdDjd = id;
                            } else if(isSelectedDcl) {
                                screenTypeIdDcl = id;
                            }
                            if(!screenTypeId.equals(id)) {
                                screenTypeId = id;
                                queryOrderListDataBy();
                            }
                        }
                    }

                    @Override
                    public void dismiss(int index) {
                        // Index 1 or 2 matches the tab type. The toggle clears the screening flag
                        // set in screen(), and the tab is repainted with it.
                        if(index == 1) {
                            isScreeningDjd = !isScreeningDjd;
                        } else if(index == 2) {
                            isScreeningDcl = !isScreeningDcl;
                        }
                        changeTabStatus(index,isSelecte,index==1? isScreeningDjd : (index==2 ? isScreeningDcl : false));
                    }
                });
            }
            // Type and current id are passed on every show, so the popup marks the right list and
            // selection.
            mOrderSreeningPopupWindow.updateData(list, type, screenTypeId);
            mOrderSreeningPopupWindow.showWindow(findViewById(R.id.layout_top));
        }else{//点击筛选条件,刷新
            // Switching tabs clears all selection and screening flags, then selects the tapped tab
            // and loads with its remembered filter.
            isSelectedDjd = false;
            isSelectedDcl = false;
            isScreeningDcl = false;
            isScreeningDjd = false;
            if (type == 1) {
                isSelectedDjd = true;
                screenTypeId = screenTypeIdDjd;
            }else if (type == 2){
                isSelectedDcl = true;
                screenTypeId = screenTypeIdDcl;
            }
            queryOrderListDataBy();
        }
        changeTabStatus(1,isSelectedDjd,isScreeningDjd);
        changeTabStatus(2,isSelectedDcl,isScreeningDcl);
    }

    /**
     * 改变tab状态
     * @param type 类型代码（待竣单还是待处理单)
     * @param select 是否选中
     * @param isScreening 是否正在筛选
     */
    private void changeTabStatus(int type, boolean select, boolean isScreening) {
        // Any type other than 1 or 2 falls back to the djd views.
        ImageView tabIcon = ivdjd;
        TextView tabTitle = tvdjd;
        if(type ==  1) {
            tabIcon = ivdjd;
            tabTitle = tvdjd;
        } else if(type ==  2) {
            tabIcon = ivdcl;
            tabTitle = tvdcl;
        }
        OrderOperUtil.setTabStatus(getContext(),select,isScreening,tabIcon,tabTitle);
    }


    /**
     * 根据请求的数据更新滑动条的筛选状态及标题文字
     * @param data 各个筛选条件的工单数量
     */
    private void refreshOrderTypeListAndUI(Map<Integer, ArrayList<OrderSreeningEntity>> data) {
        // A null map is ignored. Keys 1 and 2 hold the djd and dcl type lists, and a missing key
        // yields null, which is treated as empty.
        if (data == null)
            return;
        typeDataDjd = data.get(1);
        typeDataDcl = data.get(2);
        boolean ignoreDjd = typeDataDjd == null || typeDataDjd.size() == 0 ;
        if (ignoreDjd) {
            findViewById(R.id.dotImage_djd).setVisibility(View.GONE);
        } else {
            // For example, if the first djd entry has isAddRedPoint true, the djd dot is shown; an
            // empty list always hides it.
            final OrderSreeningEntity entity = typeDataDjd.get(0);
            findViewById(R.id.dotImage_djd).setVisibility(entity.isAddRedPoint ? View.VISIBLE : View.GONE);
        }
        boolean ignoreDcl = typeDataDcl == null || typeDataDcl.size() == 0 ;
        if (ignoreDcl) {
            findViewById(R.id.dotImage_dcl).setVisibility(View.GONE);
        } else {
            final OrderSreeningEntity entity = typeDataDcl.get(0);
            findViewById(R.id.dotImage_dcl).setVisibility(entity.isAddRedPoint ? View.VISIBLE : View.GONE);
        }

        /**类别列表更新**/
        if (mOrderSreeningPopupWindow != null && mOrderSreeningPopupWindow.isShowing()){
            if(isSelectedDjd) {
                mOrderSreeningPopupWindow.updateData(typeDataDjd,0,screenTypeId);
            } else if(isSelectedDcl){
                mOrderSreeningPopupWindow.updateData(typeDataDcl,0,screenTypeId);
            }
        }
        ignoreDjd = typeDataDjd == null || typeDataDjd.size() == 0 ;
        ignoreDcl = typeDataDcl == null || typeDataDcl.size() == 0 ;
        // Sync mode is left here because the list is reloaded at the end of this method, so
        // selections would not survive.
        if (mIsSync) {
            mIsSync = false;
            mSelectedNum = 0;
            handEditStatu();
            notifySyncStatus();
        }
        // With no types in either tab, only the current filter falls back to "全部"; the per-tab
        // memories keep their values.
        if(ignoreDjd && ignoreDcl) {
            screenTypeId = "全部";
        }
        changeScreenUI();
        // Every type refresh ends with the local order query, which is the step that actually
        // fills the list.
        queryOrderListDataBy();
    }

    /**
     * 改变筛选条件的 名称和工单数量
     */
    private void changeScreenUI() {
        // A tab with no types shows its name with a count of 0.
        boolean ignoreDcl = typeDataDcl == null || typeDataDcl.size() == 0 ;
        if(ignoreDcl) {
            tvdcl.setText(getString(R.string.order_dcl)+String.format(getString(R.string.order_suffix),0));
        }
        boolean ignoreDjd = typeDataDjd == null || typeDataDjd.size() == 0 ;
        if(ignoreDjd) {
            tvdjd.setText(getString(R.string.order_djd)+String.format(getString(R.string.order_suffix),0));
        }
        // Finds the entry whose id equals the tab's remembered filter. The "全部" entry shows the
        // tab's own name with its count; any other entry shows its shortened name. If nothing
        // matches, the title is left unchanged.
        if (typeDataDjd != null){
            for (OrderSreeningEntity entity :typeDataDjd) {
                if (!TextUtils.isEmpty(screenTypeIdDjd) && screenTypeIdDjd.equals(entity.id)) {
                    if(screenTypeIdDjd.equals("全部")) {
                        tvdjd.setText(getString(R.string.order_djd)+String.format(getString(R.string.order_suffix),entity.num));
                    }else {
                        String title = entity.name;
                        if(entity.name.length() > TITLE_MAX_LENGTH) {
                            title = entity.name.substring(0,TITLE_MAX_LENGTH)+"...";
                        }
                        tvdjd.setText(title+String.format(getString(R.string.order_suffix),entity.num));
                    }
                    break;
                }
            }
        }
        if (typeDataDcl != null){
            for (OrderSreeningEntity entity :typeDataDcl) {
                if (!TextUtils.isEmpty(screenTypeIdDcl) && screenTypeIdDcl.equals(entity.id)) {
                    if(screenTypeIdDcl.equals("全部")) {
                        tvdcl.setText(getString(R.string.order_dcl)+String.format(getString(R.string.order_suffix),entity.num));
                    }else {
                        String title = entity.name;
                        if(entity.name.length() > TITLE_MAX_LENGTH) {
                            title = entity.name.substring(0,TITLE_MAX_LENGTH)+"...";
                        }
                        tvdcl.setText(title+String.format(getString(R.string.order_suffix),entity.num));
                    }
                    break;
                }
            }
        }
    }


    /**
     * 请求成功之后
     * @param request
     * @param response
     */
    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {
        // The loading dialog is dismissed on every success path, including result codes other than
        // 0.
        dismissLoadingDialog();
        // A result code of 0 is success. Any other code shows the server's description to the
        // user.
        if (response.getResultCode() == 0) {
            if (OrderRequestSetting.QUERY_PENDING_TYPE_DB == request.getActionId()){//查询工单类型）
                if(response.getResultData() != null) {
                    Map<Integer, ArrayList<OrderSreeningEntity>> data = (Map<Integer, ArrayList<OrderSreeningEntity>>) response.getResultData();
                    refreshOrderTypeListAndUI(data);
                }
                //查询工单
            }else if(OrderRequestSetting.QUERY_PENDING_ORDER_DB == request.getActionId()) {/*查询工单*/
                // Recovers the tab type from the request map, defaulting to 0 when it is missing
                // or cannot be parsed.
                int orderType = 0;
                Map<String, String> querydata = (Map<String, String>) request.getRequestData();
                if (querydata != null && querydata.containsKey("type")) {
                    try {
                        orderType = Integer.parseInt(querydata.get("type"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                //如果查询的返回数据是当前显示的数据，就替换，否则就取消
                if ((isSelectedDjd && orderType == 2) || (isSelectedDcl && orderType == 1)) {
                    return;
                }else{
                    //筛选结果为空且不是筛选全部时，重置为全部并重新查询
                    mPullToRefreshRecyclerView.onPullDownRefreshComplete();
                    dismissLoadingDialog();
                    // The empty view is built only once. Its click listener routes to the
                    // normal_empty branch of onClick.
                    if (mOrderAdapter.getEmptyView() == null){
                        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.common_empty, null);
                        TextView normal_emptytxt = (TextView)emptyView.findViewById(R.id.normal_emptytxt);
                        normal_emptytxt.setText(R.string.order_refresh_tip);
                        emptyView.setOnClickListener(this);
                        mOrderAdapter.setEmptyView(emptyView);
                    }
                    // The list is cleared first, so each result replaces the list instead of
                    // appending to it.
                    mOrdersData.clear();
                    if (response.getResultData() != null){
                        ArrayList<OrderInfoV2> orderInfoDates = (ArrayList<OrderInfoV2>)response.getResultData();
                        if (orderInfoDates.size()>0){
                            mOrdersData.addAll(orderInfoDates);
                            changeScreenUI();
                        }else{
                            // An empty result under a specific filter resets the active tab to
                            // "全部" and reloads the types, which runs the order query again. On
                            // that second pass the filter is already "全部", so this does not
                            // repeat.
                            if(!"全部".equals(screenTypeId)) {
                                screenTypeId = "全部";
                                if (isSelectedDjd) screenTypeIdDjd = "全部";
                                if (isSelectedDcl) screenTypeIdDcl = "全部";
                                queryOrderTypeList();
                            }
                        }
                    }
                    // Runs even when the result data is null; in that case the list stays cleared
                    // and the empty view shows.
                    mOrderAdapter.notifyDataSetChanged();
                }
            }else if(OrderRequestSetting.QUERY_PENDING_ORDER == request.getActionId()) {//获取待处理的数据
                //获取待处理的数据之后再查询本地的工单类型
                queryOrderTypeList();
            }else if(OrderRequestSetting.QUERY_PENDING_ONE_ORDER == request.getActionId()) {//推送的单个工单
                // A pushed single order is followed by a reload of the local types, which in turn
                // rebuilds the list.
                queryOrderTypeList();
            }
        }else{
            dismissLoadingDialog();
            show(response.getResultDesc());
            // Only the server list fetch has a pull-refresh animation to end.
            if(OrderRequestSetting.QUERY_PENDING_ORDER == request.getActionId()) {
                mPullToRefreshRecyclerView.onPullDownRefreshComplete();
            }
        }
    }

    /**
     * 请求失败之后
     * @param request
     * @param response
     */
    @Override
    public void onProcessFailResult(IRequest request, IResponse response) {
        // Failures other than the pushed single order go to the base handling first.
        if(OrderRequestSetting.QUERY_PENDING_ONE_ORDER == request.getActionId()) {
            //推送的单个工单查询失败时不提示用户
        } else {
            super.onProcessFailResult(request, response);
            if(OrderRequestSetting.QUERY_PENDING_ORDER == request.getActionId()) {
                mPullToRefreshRecyclerView.onPullDownRefreshComplete();
                // Even when the server fetch fails, the local types and orders are loaded, so
                // stored data still shows.
                queryOrderTypeList();
            }
        }
    }

    /*******************
     * 数据处理
     *********************/
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After a successful batch sync, sync mode is left, the parent is told, and the list is
        // reloaded with the current filter.
        if (resultCode == Activity.RESULT_OK && requestCode == BatchSynActivity.SYN_DATA_REQ_CODE) {
            mIsSync = false;
            mSelectedNum = 0;
            handEditStatu();
            notifySyncStatus();
            queryOrderListDataBy();
        }
    }

    @Override
    protected void visibleToRefreshData() {

    }

    /*****************
     * ListViewListener
     *******************/
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Positions past the end of the list are ignored.
        if (mOrdersData != null){
            if (position < mOrdersData.size()){
                OrderInfoV2 simpleOrderInfo = mOrdersData.get(position);
                if(mIsSync) {//数据同步
                    // In sync mode a tap toggles the check, adjusts the count, and tells the
                    // parent whether this tap added or removed a row.
                    simpleOrderInfo.isChecked = !simpleOrderInfo.isChecked;
                    if(simpleOrderInfo.isChecked) {//选中的做累加
                        mSelectedNum++;
                    } else {//未选中的做累减
                        mSelectedNum--;
                    }
                    notifyNumChange(simpleOrderInfo.isChecked);
                    mOrderAdapter.notifyDataSetChanged();
                }else{
                    // Only supported category ids open the detail screen, with the PENDING_ORDER
                    // entrance type.
                    if (NavigateUtil.isSupportOrderType(simpleOrderInfo.categoryId) ) {//只支持部分工单
                        OrderOperUtil.jumpIntoOrderInfoActivity(getActivity(), simpleOrderInfo, 2, OrderEntranceType.PENDING_ORDER, 0);
                    }else{
                        show(R.string.order_detail_cannot_support);
                    }
                }
            }
        }
    }

    @Override
    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        // On the djd tab a long press only shows a tip. On the dcl tab it clears every check,
        // checks the pressed row, sets the count to 1, and enters sync mode.
        OrderInfoV2 orderInfoDate = mOrdersData.get(position);
        if (isSelectedDjd){
            show(R.string.order_onlongclick_error_djd_tips);
        } else {
            for(OrderInfoV2 entity : mOrdersData) {
                entity.isChecked = false;
            }
            orderInfoDate.isChecked = true;
            mIsSync = true;
            mSelectedNum = 1;//先记录选中的是多少
            handEditStatu();//修改屏幕界面的状态
            notifySyncStatus();
        }
        // Returns true on both branches, consuming the long press.
        return true;
    }


    private void handEditStatu() {//编辑还是取消编辑
        // In sync mode the submit button shows, and pull refresh and both tabs are disabled, so
        // the list cannot be reloaded under a selection. Leaving sync mode clears every check.
        mSubmitSynchronize.setVisibility(mIsSync ? View.VISIBLE : View.GONE);
        if(!mIsSync){  //取消编辑
            for(OrderInfoV2 entity : mOrdersData) {
                entity.isChecked = false;
            }
            mPullToRefreshRecyclerView.setPullRefreshEnabled(true);
            findViewById(R.id.btn_dcl).setEnabled(true);
            findViewById(R.id.btn_djd).setEnabled(true);
        } else {
            mPullToRefreshRecyclerView.setPullRefreshEnabled(false);
            findViewById(R.id.btn_dcl).setEnabled(false);
            findViewById(R.id.btn_djd).setEnabled(false);
        }
        mOrderAdapter.setEditStatus(mIsSync);
    }

    /**
     * 通知父Fragment当前的同步状态
     */
    private void notifySyncStatus() {
        // Sends message code 1 with the sync flag, but only when the parent implements
        // FragmentMessageListener.
        if(getParentFragment() instanceof FragmentMessageListener) {
            ((FragmentMessageListener) getParentFragment()).handleFragmentMessage(PendingOrderChildFragment.class.getName(),1, mIsSync);
        }
    }


    /**
     * 输出当前参与同步选中的数量
     * @param isAdd
     */
    private void notifyNumChange(boolean isAdd) {
        // Sends message code 2 with whether this tap checked or unchecked a row.
        if(getParentFragment() instanceof FragmentMessageListener) {
            ((FragmentMessageListener) getParentFragment()).handleFragmentMessage(PendingOrderChildFragment.class.getName(),2, isAdd);
        }
    }


    /**
     * 取消编辑
     */
    public void notifyCancelEdit() {
        // Leaves sync mode without notifying the parent or reloading the list.
        mIsSync = false;
        mSelectedNum = 0;
        handEditStatu();
    }

    /**
     * 全选选中或非选中
     * @param isSelectAll
     * @return 选中的数量
     */
    public int notifySelectAll(boolean isSelectAll) {
        // Checks every row and counts it, so five rows return 5. Deselecting returns 0.
        if(isSelectAll) {
            mSelectedNum = 0;
            for(OrderInfoV2 entity : mOrdersData) {
                entity.isChecked = true;
                mSelectedNum = mSelectedNum +1;
            }
        } else {
            for(OrderInfoV2 entity : mOrdersData) {
                entity.isChecked = false;
            }
            mSelectedNum = 0;
        }
        mOrderAdapter.notifyDataSetChanged();
        return mSelectedNum;
    }

    @Override
    public void onUpdate(NotiyUiInfo actionInfo) {
        // A push of service type "100700" fetches that one order by its serviceId.
        // "pending_order_local" reloads the local types on the UI thread, but only while an
        // activity is attached.
        if ("100700".equals(actionInfo.serviceType)) {
            getPendingOneOrder(actionInfo.serviceId);
        } else if ("pending_order_local".equals(actionInfo.serviceType)) {
            if (getActivity() == null)
                return;
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    queryOrderTypeList(); //查询本地数据库的工单类型
                }
            });

        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the observer so red-dot updates stop reaching a destroyed fragment.
        RedDotManager.removeObserver(this);
    }

    public void refresh() {
        // Returns if called before initViews has set up the refresh view.
        if (mPullToRefreshRecyclerView == null)
            return;
        mPullToRefreshRecyclerView.doPullRefreshing(true, 300);
    }
}
