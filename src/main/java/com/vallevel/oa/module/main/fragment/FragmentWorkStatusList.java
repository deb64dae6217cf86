/*
 * A paged, pull-to-refresh list of work items for one status and one system type, both read from
 * the fragment arguments. queryData first makes sure the session holds the user's permission list,
 * fetching and saving it if it is empty. It then posts a page request whose page.result array is
 * parsed into WorkItem rows for loadSucceed; any failure ends in loadErr. Each row's layout is
 * picked by its system value. Taps on a row's child views turn the WorkItem into a RepairOrder and
 * either open the matching repair screen or call the server. Order events received through
 * EventBus reload the list.
 */
package com.vallevel.oa.module.main.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.framework.lib.adapter.recycler.BaseQuickAdapter;
import com.framework.lib.adapter.recycler.util.MultiTypeDelegate;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vallevel.oa.R;
import com.vallevel.oa.Session;
import com.vallevel.oa.api.ApiClient;
import com.vallevel.oa.bean.base.HttpRet;
import com.vallevel.oa.fragment.PtrRefreshFragment2;
import com.vallevel.oa.module.main.adapter.WorkStatusListAdapter;
import com.vallevel.oa.module.main.data.WorkItem;
import com.vallevel.oa.module.main.event.WorkClickEvent;
import com.vallevel.oa.module.repair.NRepairConstant;
import com.vallevel.oa.module.repair.NRepairUtils;
import com.vallevel.oa.module.repair.data.RepairOrder;
import com.vallevel.oa.module.repair.data.bus.EventOrderAssigned;
import com.vallevel.oa.module.repair.data.bus.EventOrderDo;
import com.vallevel.oa.module.repair.data.bus.EventOrderFinish;
import com.vallevel.oa.module.repair.data.bus.EventOrderTransfered;
import com.vallevel.oa.module.repair.ui.activity.AddOrderFeeItemActivity;
import com.vallevel.oa.module.repair.ui.activity.AuditOrderActivity;
import com.vallevel.oa.module.repair.ui.activity.ExecuteOrder400Activity;
import com.vallevel.oa.module.repair.ui.activity.FinishRepairOrder400Activity;
import com.vallevel.oa.module.repair.ui.activity.FinishRepairOrderActivity;
import com.vallevel.oa.module.repair.ui.activity.HandleOrderActivity;
import com.vallevel.oa.module.repair.ui.activity.OrderDetailActivity;
import com.vallevel.oa.module.repair.ui.activity.ReplyOrderActivity;
import com.vallevel.oa.module.repair.ui.activity.TransferOrder400Activity;
import com.vallevel.oa.module.repair.ui.activity.TransferOrderActivity;
import com.vallevel.oa.module.task.ui.ScheduleTaskWebViewActivity;
import com.vallevel.oa.utils.AppUtils;
import com.vallevel.oa.utils.FmsUtil;
import com.vallevel.oa.utils.MenuDialogUtil;
import com.vallevel.oa.utils.OkHttpJsonCallback;
import com.vallevel.oa.utils.OkHttpJsonCallback2;
import com.lzy.okhttputils.OkHttpUtils;
import com.jallatro.base.listener.ResultCode;
import com.jallatro.sdk.SegiOperatorHelper;

import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentWorkStatusList extends PtrRefreshFragment2<WorkItem> {

    /**
     * Sent as "state" in the list request; holds a FragmentWorkStatus.STATUS_* value.
     */
    private int mStatus; //待处理、已提交、已完成
    /**
     * Sent as "system" in the list request; holds one of the TYPE_* constants below.
     */
    private int mType;  //全部、报修

    /**
     * The same values are also compared with each item's system field, so they choose both the
     * server filter and the row layout in initAdapter.
     */
    public static final int TYPE_ALL = 1; //全部
    public static final int TYPE_REPAIR = 2; //故障报修
    public static final int TYPE_FMS = 3; // fms
    public static final int TYPE_SCHEDULE = 4; // schedule

    public static FragmentWorkStatusList newInstance(int status, int type) {
        FragmentWorkStatusList r = new FragmentWorkStatusList();
        Bundle bundle = new Bundle();
        bundle.putInt("status", status);
        bundle.putInt("type", type);
        r.setArguments(bundle);
        return r;
    }

    @Override
    protected void initAdapter() {
        // The adapter is built once, and the click listener and type delegate are attached only at
        // that first creation.
        if (mAdapter == null) {
            mAdapter = new WorkStatusListAdapter(dataList);
            ((BaseQuickAdapter) mAdapter).setOnItemChildClickListener((adapter, view, position) -> {
                // Every click converts the row to a RepairOrder first, even ll_root, whose handler
                // uses the WorkItem directly.
                WorkItem item = (WorkItem) adapter.getItem(position);
                RepairOrder order = transferData(item);
                switch (view.getId()) {
                    case R.id.ll_root:
                        orderDetail(item);
                        break;
                    case R.id.tv_copy:
                        copyOrderNO(order);
                        break;
                    case R.id.tv_replay:
                        replayOrder(order);
                        break;
                    case R.id.tv_transfer:
                        transferOrder(order);
                        break;
                    case R.id.tv_assign:
                        assignOrder(order);
                        break;
                    case R.id.tv_do:
                        doOrder(order);
                        break;
                    case R.id.tv_finish:
                        finishOrder(order);
                        break;
                    case R.id.tv_audit:
                        auditOrder(order);
                        break;
                    case R.id.tv_handle:
                        handleOrder(order);
                        break;
                }
            });

            ((WorkStatusListAdapter) mAdapter).setMultiTypeDelegate(new MultiTypeDelegate<WorkItem>() {
                // Row type is the item's system value. TYPE_ALL and TYPE_REPAIR share the
                // repair-order layout, while FMS and schedule each have their own layout.
                @Override
                protected int getItemType(WorkItem workItem) {
                    return workItem.getSystem();
                }
            }.registerItemType(TYPE_ALL, R.layout.item_nrepair_status2_order)
                    .registerItemType(TYPE_REPAIR, R.layout.item_nrepair_status2_order)
                    .registerItemType(TYPE_FMS, R.layout.item_schedule_task_order)
                    .registerItemType(TYPE_SCHEDULE, R.layout.item_period_task_order));
        }
    }

    @Override
    public void initData() {
        // Reads the filter before super.initData runs. Without arguments, both stay 0, which
        // matches none of the defined status or type constants.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mStatus = bundle.getInt("status");
            mType = bundle.getInt("type");
        }
        super.initData();
    }

    @Override
    protected void setEmptyPage(ImageView view, TextView textView) {
        // The same image and message are used for every status and type.
        view.setImageResource(R.drawable.ic_no_work_list);
        textView.setText("暂时没有待处理的工作哦～");
    }

    @Override
    protected void queryData() {
        // Permissions are fetched only when the session has none; a null list and an empty list
        // both trigger the request.
        if (Session.getInstance().getLimits() == null || Session.getInstance().getLimits().size() <= 0) {
            ApiClient.queryLimits(mActivity, new OkHttpJsonCallback2<HttpRet<List<String>>>() {

                @Override
                public void onJsonResponse(HttpRet<List<String>> response) {
                    // On success the order query runs even if the returned permission list is
                    // empty. An empty list is not stored, so the next query asks again.
                    if (response.stateCode.equals("jb_000000")) {
                        if (response.data != null && response.data.size() > 0) {
                            Session.getInstance().setLimits(response.data);
                            // Saves the permissions as JSON under USER_LIMITS as well as keeping
                            // them in the session.
                            NRepairUtils.saveUserLimits(NRepairConstant.USER_LIMITS, new Gson().toJson(response.data));
                        }
                        queryOrderList();
                    } else {
                        // If the permission request fails, loading stops and the orders are not
                        // queried.
                        loadErr();
                        toast(response.description);
                    }
                }

                @Override
                public void onJsonError(okhttp3.Response response, Exception exception) {
                    loadErr();
                }
            });
        } else {
            queryOrderList();
        }
    }

    private void queryOrderList() {
        JSONObject jsonObject = new JSONObject();
        // Paging comes from the base fragment's pageNum and pageSize. A failed put is only logged,
        // and the request is still sent with the fields that were set.
        try {
            jsonObject.put("pageNum", pageNum);
            jsonObject.put("pageSize", pageSize);
            jsonObject.put("staffId", Session.getInstance().getUserId());
            jsonObject.put("state", mStatus);
            jsonObject.put("system", mType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A stateCode of jb_000000 marks success, and the rows are in page.result. A missing page
        // or result array is caught as a JSONException and ends in loadErr.
        OkHttpUtils.post("https://m.oa-service.example/ucsmanager/api/v1/staff/task/list").tag(this).postJson(jsonObject.toString()).execute(new OkHttpJsonCallback() {

            @Override
            public void onJsonResponse(boolean isSuccess, JSONObject jsonObject, Request request, okhttp3.Response response) {
                if (jsonObject.optString("stateCode").equals("jb_000000")) {
                    try {
                        JSONObject page = jsonObject.getJSONObject("page");
                        // Gson needs the TypeToken subclass to keep the List<WorkItem> element
                        // type at runtime.
                        List<WorkItem> list = new Gson().fromJson(page.getJSONArray("result").toString(), new TypeToken<List<WorkItem>>() {
                        }.getType());
                        loadSucceed(list);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        loadErr();
                    }
                } else {
                    // A failure on the first page shows no toast. For later pages, for example
                    // pageNum 2, the server's description is shown before loadErr.
                    if (pageNum != 1) {
                        toast(jsonObject.optString("description"));
                    }
                    loadErr();
                }
            }

            @Override
            public void onJsonError(boolean isSuccess, Call call, okhttp3.Response response, Exception e) {
                loadErr();
            }
        });
    }

    /**
     * Copies the WorkItem fields that the repair screens receive into a new RepairOrder. The order
     * id comes from workOrderId.
     */
    private RepairOrder transferData(WorkItem item) {
        RepairOrder order = new RepairOrder();
        order.setId(item.getWorkOrderId());
        order.setFounderTime(item.getCreateDate());
        order.setWorkOrderNo(item.getWorkOrderNo());
        order.setserviceTypePId(item.getServiceTypePid());
        order.setserviceTypePName(item.getServiceTypePName());
        order.setServiceTypeId(item.getServiceTypeId());
        order.setserviceTypeName(item.getServiceTypeName());
        order.setProjectId(item.getProjectId());
        order.setResourceId(item.getResourceId());
        order.setProjectName(item.getProjectName());
        order.setResourceName(item.getResourceName());
        order.setAssignPostId(item.getAssignPostId());
        order.setHandlePostId(item.getHandlePostId());
        order.setFounderName(item.getFounderName());
        order.setIsTransfer(item.getIsTransfer());
        order.setFeeFlag(item.getFeeFlag());
        // 担当人id
        order.setPersonLiableId(item.getPersonLiableId());
        // 担当人名字
        order.setPersonLiableName(item.getPersonLiableName());
        // 担当人电话号码
        order.setPersonLiablePhone(item.getPersonLiablePhone());
        // 是否已经收费
        order.setIsPay(item.getIsPay());
        // 报事渠道
        order.setDataSources(item.getDataSources());
        // 处理模式
        order.setHandleMode(item.getHandleMode());
        // 转办人列表
        order.setTransExcutors(item.getTransExcutors());
        // 投诉分类
        order.setComplaintCtgs(item.getComplaintCtgs());
        return order;
    }

    /*
     * 跳转到对应功能详情
     */
    private void orderDetail(WorkItem item) {
        // FMS and schedule items open the web view, with "type" true only for FMS. TYPE_ALL opens
        // the native order detail. Any other value, including TYPE_REPAIR, goes through the
        // operator SDK.
        if (item.getSystem() == TYPE_FMS || item.getSystem() == TYPE_SCHEDULE) {
            Intent intent = new Intent(mActivity, ScheduleTaskWebViewActivity.class);
            intent.putExtra("id", item.getWorkOrderId());
            intent.putExtra("type", item.getSystem() == TYPE_FMS);
            startActivity(intent);
        } else if (item.getSystem() == TYPE_ALL) {
            Intent intent = new Intent(mActivity, OrderDetailActivity.class);
            intent.putExtra("data", transferData(item));
            startActivity(intent);
        } else {
            // The SDK session is set up on demand behind a progress dialog. On success the detail
            // opens, UNAUTHORIZED shows nothing, and any other code shows its message.
            if (!FmsUtil.isFmsInitialized()) {
                showDialog();
                FmsUtil.fmsSession((code, s) -> {
                    dismissDialog();
                    if (code == ResultCode.SUCCESS) {
                        startActivity(SegiOperatorHelper.orderDetailIntentForPush(item.getWorkOrderId(), item.getOrganId()));
                    } else if (code != ResultCode.UNAUTHORIZED) toast(s);
                });
            } else {
                startActivity(SegiOperatorHelper.orderDetailIntentForPush(item.getWorkOrderId(), item.getOrganId()));
            }
        }
    }

    /*
     * 拉单
     */
    private void assignOrder(RepairOrder repairOrder) {
        // Returns without showing a dialog when AppUtils.networkFilter returns false.
        if (!AppUtils.networkFilter(mActivity)) {
            return;
        }

        // Both callbacks dismiss the dialog, so every outcome of the request closes it.
        showDialog();
        ApiClient.assignOrder(mActivity, repairOrder.getId(), new OkHttpJsonCallback() {
            @Override
            public void onJsonError(boolean isSuccess, Call call, okhttp3.Response response, Exception exception) {
                super.onJsonError(isSuccess, call, response, exception);
                dismissDialog();
            }

            @Override
            public void onJsonResponse(boolean isSuccess, JSONObject jsonObject, Request request, okhttp3.Response response) {
                dismissDialog();
                // On success, opens the order detail and posts EventOrderAssigned, which this
                // fragment also subscribes to and answers by refreshing.
                if (jsonObject.optString("stateCode").equals("jb_000000")) {
                    toast("抢单成功", Toast.LENGTH_LONG);
                    Intent intent = new Intent(mActivity, OrderDetailActivity.class);
                    intent.putExtra("data", repairOrder);
                    startActivity(intent);
                    EventBus.getDefault().post(new EventOrderAssigned());
                } else {
                    toast(jsonObject.optString("description"));
                }
            }
        });
    }

    /*
     * 回复
     */
    private void replayOrder(RepairOrder repairOrder) {
        Intent intent = new Intent(mActivity, ReplyOrderActivity.class);
        intent.putExtra("data", repairOrder);
        startActivity(intent);
    }

    /*
     * 转单
     */
    private void transferOrder(RepairOrder repairOrder) {
        Class<?> clz = TransferOrderActivity.class;
        // Only orders with data source 9 and handle mode 2 use the 400 transfer screen. For
        // example, source 9 with mode 1 still opens TransferOrderActivity.
        if (repairOrder.getDataSources() == 9 && repairOrder.getHandleMode() == 2) {
            clz = TransferOrder400Activity.class;
        }
        Intent intent = new Intent(mActivity, clz);
        intent.putExtra("data", repairOrder);
        startActivity(intent);
    }

    /*
     * 执行
     */
    private void doOrder(RepairOrder repairOrder) {
        // Mode 2 orders are executed on their own screen. Others are executed directly by a
        // request, and the detail opens once it succeeds.
        if (repairOrder.getHandleMode() == 2) {
            Intent intent = new Intent(mActivity, ExecuteOrder400Activity.class);
            intent.putExtra("data", repairOrder);
            startActivity(intent);
        } else {
            showDialog();
            ApiClient.doOrder(mActivity, repairOrder.getId(), new OkHttpJsonCallback() {
                @Override
                public void onJsonError(boolean isSuccess, Call call, okhttp3.Response response, Exception exception) {
                    super.onJsonError(isSuccess, call, response, exception);
                    dismissDialog();
                }

                @Override
                public void onJsonResponse(boolean isSuccess, JSONObject jsonObject, Request request, okhttp3.Response response) {
                    dismissDialog();
                    if (jsonObject.optString("stateCode").equals("jb_000000")) {
                        toast("执行成功", Toast.LENGTH_LONG);
                        Intent intent = new Intent(mActivity, OrderDetailActivity.class);
                        intent.putExtra("data", repairOrder);
                        startActivity(intent);
                        // Posting EventOrderDo also reaches this fragment's subscriber, which
                        // reloads the list.
                        EventBus.getDefault().post(new EventOrderDo());
                    } else {
                        toast(jsonObject.optString("description"));
                    }
                }
            });
        }
    }

    /*
     * 完成
     */
    private void finishOrder(RepairOrder repairOrder) {
        if (repairOrder.getHandleMode() == 2) {
            Intent intent = new Intent(mActivity, FinishRepairOrder400Activity.class);
            intent.putExtra("data", repairOrder);
            startActivity(intent);
        } else {
            // The choice menu appears only when feeFlag is not 1 and isPay is not 0. For example,
            // with feeFlag 0 and isPay 1, index 0 opens fee entry and index 1 opens finishing.
            if (repairOrder.getFeeFlag() != 1 && repairOrder.getIsPay() != 0) {
                String[] items;
                items = new String[]{"去收费", "去完成"};
                MenuDialogUtil.showDialog(mActivity, items, (DialogInterface dialog, int which) -> {
                    Intent intent;
                    if (which == 0) {
                        intent = new Intent(mActivity, AddOrderFeeItemActivity.class);
                    } else {
                        intent = new Intent(mActivity, FinishRepairOrderActivity.class);
                    }
                    intent.putExtra("data", repairOrder);
                    startActivity(intent);
                });
            } else {
                Intent intent = new Intent(mActivity, FinishRepairOrderActivity.class);
                intent.putExtra("data", repairOrder);
                // signed is true only when isFast equals the string "1". TextUtils.equals treats
                // null as unequal rather than throwing.
                intent.putExtra("signed", TextUtils.equals(repairOrder.getIsFast(), "1"));
                startActivity(intent);
            }
        }
    }

    /*
     * 审核
     */
    private void auditOrder(RepairOrder repairOrder) {
        Intent intent = new Intent(getActivity(), AuditOrderActivity.class);
        intent.putExtra("data", repairOrder);
        startActivity(intent);
    }

    /*
     * 处理
     */
    private void handleOrder(RepairOrder repairOrder) {
        Intent intent = new Intent(getActivity(), HandleOrderActivity.class);
        intent.putExtra("data", repairOrder);
        startActivity(intent);
    }

    /*
     * 复制单号
     */
    private void copyOrderNO(RepairOrder repairOrder) {
        // Puts the work order number on the clipboard as plain text labelled OrderNO.
        ClipboardManager clipboard = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("OrderNO", repairOrder.getWorkOrderNo());
        clipboard.setPrimaryClip(clipData);
        toast("内容已复制");
    }

    /**
     * Order events for assigning, executing, transferring and finishing, plus WorkClickEvent, each
     * call refreshData on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventOrderAssigned event) {
        refreshData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventOrderDo event) {
        refreshData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventOrderTransfered event) {
        refreshData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventOrderFinish event) {
        refreshData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WorkClickEvent event) {
        refreshData();
    }
}
