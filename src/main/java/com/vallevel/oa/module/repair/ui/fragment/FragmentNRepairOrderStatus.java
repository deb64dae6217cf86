/*
 * Shows a paged list of repair work orders for one status code, loaded by a JSON POST that carries
 * the paging, search text and filter values. When there is no network, states 2 and 3 fall back to
 * a list saved locally as JSON, and other states show the network error page. Taps on a row's
 * child views open detail, image, dial, reply, audit, handle, transfer and finish screens, or copy
 * the order number. Assign and execute call the API, then drop the row and post EventBus events.
 * Subscribed events either remove a row or reload the list and ask the host activity to recount
 * through queryAndFetch. On destroy, the loaded rows of states 2 and 3 are saved for offline use.
 */
package com.vallevel.oa.module.repair.ui.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jude.easyrecyclerview.decoration.DividerDecoration;
import com.vallevel.base.MMKVManager;
import com.vallevel.oa.R;
import com.vallevel.oa.Session;
import com.vallevel.oa.activity.PictureViewerActivity;
import com.vallevel.oa.api.ApiClient;
import com.vallevel.oa.fragment.lazyFragments.PtrRefreshLazyLoadFragment;
import com.vallevel.oa.module.repair.NRepairConstant;
import com.vallevel.oa.module.repair.adapter.RepairOrderAdapter;
import com.vallevel.oa.module.repair.adapter.RepairOrderStatusAdapter;
import com.vallevel.oa.module.repair.data.RepairOrder;
import com.vallevel.oa.module.repair.data.bus.EventFilterUpdated;
import com.vallevel.oa.module.repair.data.bus.EventOrderAssigned;
import com.vallevel.oa.module.repair.data.bus.EventOrderDo;
import com.vallevel.oa.module.repair.data.bus.EventOrderFinish;
import com.vallevel.oa.module.repair.data.bus.EventOrderHandle;
import com.vallevel.oa.module.repair.data.bus.EventOrderSubClassChanged;
import com.vallevel.oa.module.repair.data.bus.EventOrderTransfered;
import com.vallevel.oa.module.repair.data.bus.EventPaySucceed;
import com.vallevel.oa.module.repair.ui.activity.AddOrderFeeItemActivity;
import com.vallevel.oa.module.repair.ui.activity.AllRepairOrdersActivity;
import com.vallevel.oa.module.repair.ui.activity.AuditOrderActivity;
import com.vallevel.oa.module.repair.ui.activity.ExecuteOrder400Activity;
import com.vallevel.oa.module.repair.ui.activity.FinishRepairOrder400Activity;
import com.vallevel.oa.module.repair.ui.activity.FinishRepairOrderActivity;
import com.vallevel.oa.module.repair.ui.activity.HandleOrderActivity;
import com.vallevel.oa.module.repair.ui.activity.OrderDetailActivity;
import com.vallevel.oa.module.repair.ui.activity.ReplyOrderActivity;
import com.vallevel.oa.module.repair.ui.activity.TransferOrder400Activity;
import com.vallevel.oa.module.repair.ui.activity.TransferOrderActivity;
import com.vallevel.oa.utils.AppUtils;
import com.vallevel.oa.utils.DesityUtils;
import com.vallevel.oa.utils.JSONUtil;
import com.vallevel.oa.utils.MenuDialogUtil;
import com.vallevel.oa.utils.OkHttpJsonCallback;
import com.lzy.okhttputils.OkHttpUtils;

import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentNRepairOrderStatus extends PtrRefreshLazyLoadFragment<RepairOrder> {

    /**
     * Status code read from the arguments. It is sent as "state" in every list request and decides
     * which events this instance reacts to, whether it can fall back to offline data, and which
     * offline key it uses.
     */
    private int mState;
    /**
     * Sent as "likeContent" and empty until reLoadData stores a new key.
     */
    private String searchKey = "";
    /**
     * Sent as "dimension" and replaced whenever an EventFilterUpdated arrives.
     */
    private String filterPerson = "";
    /**
     * Set on first display. Until then reLoadData and a pending filter only store their values,
     * and the first load picks them up.
     */
    private boolean fragmentCreated = false;

    /**
     * Project and class id arrays taken from the filter event, sent with every list request and
     * handed to querySum.
     */
    private JSONArray mProjectIds = new JSONArray();
    private JSONArray mClassIds = new JSONArray();

    /**
     * Kept by callWhenVisible and callWhenInvisible so that a filter change while hidden is
     * deferred instead of loaded at once.
     */
    private boolean isVisible = false;

    /**
     * Marks a filter change that arrived while this page was hidden; callWhenVisible consumes it.
     */
    private boolean needFilterRefresh = false;


    /**
     * The state is stored as a boxed Integer under "data", and initContentView casts it back to
     * int.
     */
    public static FragmentNRepairOrderStatus newInstance(int state) {
        FragmentNRepairOrderStatus fragment = new FragmentNRepairOrderStatus();
        Bundle args = new Bundle();
        args.putSerializable("data", state);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A key equal to the current one returns early, so repeating the same search does not reload.
     * If the page has not been shown yet, the key is only stored and the first load uses it.
     */
    public void reLoadData(String key) {
        if (TextUtils.equals(key, searchKey)) {
            return;
        }
        searchKey = key;
        if (fragmentCreated) {
            pcfLayout.autoRefresh();
        }
    }

    @Override
    public void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        fragmentCreated = true;
    }

    /**
     * A filter change deferred while hidden is applied once here. The flag is cleared before the
     * reload so that it runs only once, and the progress dialog is shown first.
     */
    @Override
    protected void callWhenVisible() {
        super.callWhenVisible();
        isVisible = true;
        if (needFilterRefresh && fragmentCreated) {
            needFilterRefresh = false;
            showDialog();
            refreshData();
        }
    }

    @Override
    protected void callWhenInvisible() {
        super.callWhenInvisible();
        isVisible = false;
    }

    @Override
    public void initContentView(View contentView) {
        // mState is set before the superclass setup runs, and initAdapter passes it to the adapter
        // when the adapter is created.
        Bundle args = getArguments();
        if (args != null) {
            mState = (int) args.get("data");
        }
        super.initContentView(contentView);
    }

    @Override
    protected void initAdapter() {
        // The adapter and its listeners are built only once; later calls keep the existing
        // instance.
        if (mAdapter == null) {
            mAdapter = new RepairOrderStatusAdapter(R.layout.item_nrepair_status_order, dataList, mState);
            ((RepairOrderAdapter) mAdapter).setOnItemChildClickListener((adapter, view, position) -> {
                RepairOrder order = (RepairOrder) adapter.getItem(position);
                // The three image slots open the picture viewer at pages 1 to 3. The root view
                // opens the detail screen. The copy button and the number text both copy the work
                // order number. The remaining ids start the matching order action.
                switch (view.getId()) {
                    case R.id.img1:
                        scanImage(order, 1);
                        break;
                    case R.id.img2:
                        scanImage(order, 2);
                        break;
                    case R.id.img3:
                        scanImage(order, 3);
                        break;
                    case R.id.ll_root:
                        orderDetail(order);
                        break;
                    case R.id.rtv_copy:
                    case R.id.tv_order_num:
                        ClipboardManager clipboard = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                        // The clipboard text is the work order number; "playerId" is only the clip
                        // label.
                        ClipData clip = ClipData.newPlainText("playerId", order.getWorkOrderNo());
                        clipboard.setPrimaryClip(clip);
                        toast("复制成功");
                        break;
                    case R.id.tv_assign:
                        assignOrder(order);
                        break;
                    case R.id.tv_audit:
                        auditOrder(order);
                        break;
                    case R.id.tv_do:
                        doOrder(order);
                        break;
                    case R.id.tv_finish:
                        finishOrder(order);
                        break;
                    case R.id.tv_handle:
                        handleOrder(order);
                        break;
                    case R.id.tv_replay:
                        replayOrder(order);
                        break;
                    case R.id.tv_staff_name_tel:
                        makeCall(order);
                        break;
                    case R.id.tv_transfer:
                        transferOrder(order);
                        break;
                }
            });
            ((RepairOrderAdapter) mAdapter).setOnItemClickListener((adapter, view, position) -> {

            });
        }
    }

    @Override
    protected void initListView() {
        super.initListView();
        // Adds an 8 dp light grey gap between rows.
        getRecyclerView().addItemDecoration(new DividerDecoration(Color.parseColor("#f3f3f3"),
                DesityUtils.dip2px(8)));
    }

    /**
     * With a network the server is queried. Without one, the progress dialog is closed, states 2
     * and 3 read their saved list, and every other state shows the network error page.
     */
    @Override
    protected void queryData() {
        if (AppUtils.checkNet(mActivity)) {
            queryDataOnline();
        } else {
            dismissDialog();
            if (mState == 2 || mState == 3) {
                queryDataOffline();
            } else {
                showNetErrorPage();
            }
        }
    }

    private void queryDataOnline() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pageNum", pageNum);
            jsonObject.put("pageSize", pageSize);
            jsonObject.put("staffId", Session.getInstance().getUserId());
            jsonObject.put("state", mState);
            jsonObject.put("projectListList", mProjectIds);
            jsonObject.put("serviceTypePidList", mClassIds);
            // putOpt skips null values, so a null search key or person filter is left out of the
            // body, while an empty string is still sent.
            jsonObject.putOpt("likeContent", searchKey);
            jsonObject.putOpt("dimension", filterPerson);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only state 1 shows the blocking progress dialog for a list load.
        if (mState == 1)
            showDialog();

        // Cancels any list request still in flight for this fragment, so that an older page cannot
        // arrive after a newer one. onJsonError ignores those cancelled calls.
        OkHttpUtils.getInstance().cancelTag(this);

        OkHttpUtils.post("https://m.oa-service.example/ucsmanager/api/v1/staff/work/list")
                .tag(this)
                .postJson(jsonObject.toString())
                .execute(new OkHttpJsonCallback() {
                    @Override
                    public void onJsonResponse(boolean isFromCache, JSONObject object, Request request, Response response) {
                        // "jb_000000" is the success code. The rows are read from page.result,
                        // parsed by Gson into RepairOrder objects and passed to loadSucceed. A
                        // missing page or result goes to loadErr instead.
                        if (object.optString("stateCode").equals("jb_000000")) {
                            try {
                                JSONObject result = object.getJSONObject("page");
                                List<RepairOrder> orderList = new Gson().fromJson(result.getJSONArray("result").toString(), new TypeToken<List<RepairOrder>>() {
                                }.getType());
                                loadSucceed(orderList);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                loadErr();
                            }
                        } else {
                            // A failure on the first page replaces the list with the error state.
                            // On later pages the rows already loaded stay, the server description
                            // is shown, and the next load-more asks for the same page again.
                            if (pageNum != 1) {
                                toast(object.optString("description"));
                            }
                            loadErr();
                        }
                    }

                    @Override
                    public void onJsonError(boolean isFromCache, Call call, Response response, Exception e) {
                        // The error state is shown unless the request was cancelled because a
                        // newer list request replaced it.
                        if (response != null || !call.isCanceled()) {
                            loadErr();
                        }
                    }
                });
    }

    /**
     * State 2 uses the received-orders key and state 3 the pending key. A missing or empty stored
     * string shows the blank page.
     */
    private void queryDataOffline() {
        String mKey = mState == 2 ? NRepairConstant.USER_ORDER_RECEIVED_OFFLINE : NRepairConstant.USER_ORDER_PENDING_OFFLINE;
        String raw = MMKVManager.getMMKVManager().readString(mKey);
        if (!TextUtils.isEmpty(raw)) {
            List<RepairOrder> offlineData = new Gson().fromJson(raw, new TypeToken<List<RepairOrder>>() {
            }.getType());
            loadSucceed(offlineData);
            // The saved list is shown as a single complete page, so load-more is switched off.
            showLoadMore(false);
        } else {
            showBlankPagePage();
        }
    }

    /**
     * The state goes along so that the detail screen knows which list the order came from.
     */
    private void orderDetail(RepairOrder order) {
        Intent intent = new Intent(mActivity, OrderDetailActivity.class);
        intent.putExtra("data", order);
        intent.putExtra("State", mState);
        startActivity(intent);
    }

    /**
     * Does nothing when the phone number is empty. ACTION_DIAL only opens the dialer with the
     * number filled in and does not place the call.
     */
    private void makeCall(RepairOrder order) {
        if (!TextUtils.isEmpty(order.getPersonLiablePhone())) {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            Uri data = Uri.parse("tel:" + order.getPersonLiablePhone());
            intent.setData(data);
            startActivity(intent);
        }
    }

    /**
     * networkFilter returning false stops the action before any dialog appears. The dialog opened
     * here is closed in both the error and the response callback.
     */
    private void assignOrder(RepairOrder repairOrder) {
        if (!AppUtils.networkFilter(mActivity)) {
            return;
        }
        showDialog();
        ApiClient.assignOrder(mActivity, repairOrder.getId(), new OkHttpJsonCallback() {
            @Override
            public void onJsonError(boolean isFromCache, Call call, Response response, Exception e) {
                super.onJsonError(isFromCache, call, response, e);
                dismissDialog();
            }

            @Override
            public void onJsonResponse(boolean isFromCache, JSONObject object, Request request, Response response) {
                dismissDialog();
                if (object.optString("stateCode").equals("jb_000000")) {

                    String tip = "";
                    try {
                        JSONObject data = object.getJSONObject("data");
                        // When field d is non-empty, the tip is a, b and c followed by d wrapped
                        // in a red font tag, then e; for example, a "x", b "y", c "z", d "3", e
                        // "w" gives xyz, a red 3, then w. Otherwise the tip is just a, b and c.
                        if (!TextUtils.isEmpty(JSONUtil.optString(data, "d"))) {
                            tip = data.optString("a") + data.optString("b") + data.optString("c") + "<font color='#FF5663'>" +
                                    data.optString("d") + "</font>" + JSONUtil.optString(data, "e");
                        } else {
                            tip = data.optString("a") + data.optString("b") + data.optString("c");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A missing data object still counts as success and uses the plain fixed
                        // tip.
                        tip = "抢单成功";
                    }

                    // The detail screen receives the HTML tip and the assign operation code.
                    toast("抢单成功", Toast.LENGTH_LONG);
                    Intent intent = new Intent(mActivity, OrderDetailActivity.class);
                    intent.putExtra("data", repairOrder);
                    intent.putExtra("tip", tip);
                    intent.putExtra("operation", NRepairConstant.OPERATION_ASSIGN);
                    startActivity(intent);

                    // The row is removed 500 ms after the detail screen starts. orderAssigned then
                    // posts EventOrderAssigned, which makes state 2 instances reload and recount.
                    getRecyclerView().postDelayed(() -> {
                        orderAssigned(repairOrder);
                    }, 500);
                } else {
                    toast(object.optString("description"));
                }
            }
        });
    }

    private void replayOrder(RepairOrder order) {
        Intent intent = new Intent(mActivity, ReplyOrderActivity.class);
        intent.putExtra("data", order);
        startActivity(intent);
    }

    /**
     * Orders with handle mode 2 go to a separate execute screen without an API call here. All
     * other modes call doOrder directly.
     */
    private void doOrder(RepairOrder repairOrder) {
        if (!AppUtils.networkFilter(mActivity)) {
            return;
        }
        if (repairOrder.getHandleMode() == 2) {
            Intent intent = new Intent(mActivity, ExecuteOrder400Activity.class);
            intent.putExtra("data", repairOrder);
            startActivity(intent);
        } else {
            showDialog();
            ApiClient.doOrder(mActivity, repairOrder.getId(), new OkHttpJsonCallback() {
                @Override
                public void onJsonError(boolean isFromCache, Call call, Response response, Exception e) {
                    super.onJsonError(isFromCache, call, response, e);
                    dismissDialog();
                }

                @Override
                public void onJsonResponse(boolean isFromCache, JSONObject object, Request request, Response response) {
                    dismissDialog();
                    if (object.optString("stateCode").equals("jb_000000")) {
                        String tip = "";
                        try {
                            JSONObject data = object.getJSONObject("data");
                            // Only when a contains the fixed marker text is b highlighted in red;
                            // otherwise a, b and c are joined plainly.
                            if (data.optString("a").indexOf("已超出") != -1) {
                                tip = data.optString("a") + "<font color='#FF5663'>" + data.optString("b") + "</font>" + data.optString("c");
                            } else {
                                tip = data.optString("a") + data.optString("b") + data.optString("c");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            tip = "执行工单成功";
                        }
                        toast("执行成功", Toast.LENGTH_LONG);
                        Intent intent = new Intent(mActivity, OrderDetailActivity.class);
                        intent.putExtra("data", repairOrder);
                        intent.putExtra("tip", tip);
                        intent.putExtra("operation", NRepairConstant.OPERATION_DO);
                        startActivity(intent);

                        // Same delayed removal as assignment. EventOrderDo makes state 2 and 3
                        // instances reload and recount.
                        getRecyclerView().postDelayed(() -> {
                            orderDo(repairOrder);
                        }, 500);
                    } else {
                        toast(object.optString("description"));
                    }
                }
            });
        }
    }

    private void transferOrder(RepairOrder order) {
        // The 400 transfer screen is used only when the data source is 9 and the handle mode is 2.
        // For example, source 9 with mode 1 opens the normal transfer screen.
        boolean is400Order = (order.getDataSources() == 9 && order.getHandleMode() == 2);
        Intent intent = new Intent(mActivity, is400Order ? TransferOrder400Activity.class : TransferOrderActivity.class);
        intent.putExtra("data", order);
        startActivity(intent);
    }

    private void finishOrder(RepairOrder order) {
        // Handle mode 2 goes to the 400 finish screen. Otherwise the code checks whether a fee
        // choice is needed.
        if (order.getHandleMode() == 2) {
            Intent intent = new Intent(mActivity, FinishRepairOrder400Activity.class);
            intent.putExtra("data", order);
            startActivity(intent);
        } else {
            // The menu appears when feeFlag is not 1, isPay is not 0 and isFast is not "1". For
            // example, feeFlag 0, isPay 1 and isFast "0" offer it. Choice 0 opens fee entry, and
            // any other choice opens the finish screen.
            if (order.getFeeFlag() != 1 && order.getIsPay() != 0 && !TextUtils.equals(order.getIsFast(), "1")) {
                MenuDialogUtil.showDialog(mActivity, new String[]{"去收费", "去完成"}, (dialog, which) -> {
                    Intent intent1;
                    if (which == 0) {
                        intent1 = new Intent(mActivity, AddOrderFeeItemActivity.class);
                    } else {
                        intent1 = new Intent(mActivity, FinishRepairOrderActivity.class);
                    }
                    intent1.putExtra("data", order);
                    startActivity(intent1);
                });
            } else {
                Intent intent1 = new Intent(mActivity, FinishRepairOrderActivity.class);
                intent1.putExtra("data", order);
                // "signed" is true only when isFast is "1", which is also the case that skipped
                // the fee menu above.
                intent1.putExtra("signed", TextUtils.equals(order.getIsFast(), "1"));
                startActivity(intent1);
            }
        }
    }

    private void auditOrder(RepairOrder order) {
        Intent intent = new Intent(getActivity(), AuditOrderActivity.class);
        intent.putExtra("data", order);
        startActivity(intent);
    }

    private void handleOrder(RepairOrder order) {
        Intent intent = new Intent(getActivity(), HandleOrderActivity.class);
        intent.putExtra("data", order);
        startActivity(intent);
    }

    /**
     * The whole URL list is passed, with the tapped slot number as the starting page.
     */
    private void scanImage(RepairOrder order, int page) {
        Intent intent = new Intent(mActivity, PictureViewerActivity.class);
        intent.putExtra("images", order.getPictureUrls());
        intent.putExtra("page", page);
        startActivity(intent);
    }

    private void orderAssigned(RepairOrder order) {
        removeData(order);
        EventBus.getDefault().post(new EventOrderAssigned());
    }

    private void orderDo(RepairOrder order) {
        removeData(order);
        EventBus.getDefault().post(new EventOrderDo());
    }


    /**
     * The row is found through indexOf, so RepairOrder.equals decides the match. An order not in
     * the list changes nothing, and removing the last row shows the blank page.
     */
    private void removeData(RepairOrder order) {
        int index = dataList.indexOf(order);
        if (index >= 0) {
            dataList.remove(order);
            mAdapter.notifyItemRemoved(index);

            if (dataList.size() == 0) {
                showBlankPagePage();
            }
        }
    }

    /**
     * Only state 2 reloads and recounts after an assignment.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventOrderAssigned assignedEvent) {
        if (mState == 2) {
            queryAndFetch();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventOrderDo assignedEvent) {
        if (mState == 2 || mState == 3) {
            queryAndFetch();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventOrderTransfered assignedEvent) {
        if (mState == 2 || mState == 3) {
            queryAndFetch();
        }
    }

    /**
     * States 2, 3, 5, 6 and 10 drop the finished order by id, state 4 reloads, and other states
     * ignore the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventOrderFinish finishEvent) {
        if (mState == 2 || mState == 3 ||
                mState == 5 || mState == 6 ||
                mState == 10) {
            dataRemoved(finishEvent.getId());
        } else if (mState == 4) {
            queryAndFetch();
        }
    }

    /**
     * Reloads at most once, and only when the changed order id is among the rows currently loaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventOrderSubClassChanged subClassChangedEvent) {
        if (mState == 2 || mState == 3 ||
                mState == 5) {
            for (RepairOrder order : dataList) {
                if (order.getId().equals(subClassChangedEvent.getId())) {
                    queryAndFetch();
                    break;
                }
            }
        }
    }

    /**
     * Searches linearly by id. If the id is not found the list is refreshed; if it is found the
     * row is removed and the blank page is shown when none remain. queryAndFetch then runs in both
     * cases, refreshing again and recounting.
     */
    private void dataRemoved(String orderId) {
        int index = -1;
        for (int i = 0; i < dataList.size(); i++) {
            RepairOrder item = dataList.get(i);
            if (item.getId().equals(orderId)) {
                index = i;
                break;
            }
        }
        if (index == -1) {
            refreshData();
        } else {
            dataList.remove(index);
            mAdapter.notifyItemRemoved(index);
            if (dataList.size() == 0) {
                showBlankPagePage();
            }
        }
        queryAndFetch();
    }

    /**
     * The new filter values are always stored. The reload happens at once if the page is visible;
     * otherwise it waits for callWhenVisible.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventFilterUpdated filterUpdated) {
        mProjectIds = filterUpdated.getProjectIds();
        mClassIds = filterUpdated.getClassIds();
        filterPerson = filterUpdated.getFilterPerson();
        needFilterRefresh = true;
        if (isVisible) {
            needFilterRefresh = false;
            refreshData();
        }
    }

    /**
     * Every state except 1 calls queryData directly instead of refreshData, so the current pageNum
     * is requested again and no recount is asked for.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventPaySucceed paySucceed) {
        if (mState != 1) {
            queryData();
        }
    }

    /**
     * Reacts in every state, unlike the other order events.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventOrderHandle orderHandle) {
        queryAndFetch();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Saving runs after the superclass has finished its own destroy work.
        saveOfflineData();
    }

    /**
     * Only states 2 and 3 with at least one row are saved, and the save covers every page loaded
     * so far. An empty list leaves the previously saved data untouched.
     */
    private void saveOfflineData() {
        if ((mState == 2 || mState == 3) && dataList.size() > 0) {
            String data = new Gson().toJson(dataList);

            String mKey = mState == 2 ? NRepairConstant.USER_ORDER_RECEIVED_OFFLINE : NRepairConstant.USER_ORDER_PENDING_OFFLINE;
            MMKVManager.getMMKVManager().saveString(mKey, data);
        }
    }

    /**
     * Casts the host to AllRepairOrdersActivity, so this fails with a ClassCastException in any
     * other activity. Only the project and class ids go to querySum; the search key and person
     * filter are not passed.
     */
    private void queryAndFetch() {
        refreshData(); // 刷新本页
        ((AllRepairOrdersActivity) mActivity).querySum(mProjectIds, mClassIds);
    }
}
