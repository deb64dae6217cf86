package com.vallevel.oa.module.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import com.framework.lib.adapter.recycler.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vallevel.oa.R;
import com.vallevel.oa.Session;
import com.vallevel.oa.api.ApiClient;
import com.vallevel.oa.bean.base.HttpRet;
import com.vallevel.oa.fragment.PtrRefreshFragment2;
import com.vallevel.oa.module.main.MainViewModel;
import com.vallevel.oa.module.main.Util;
import com.vallevel.oa.module.main.adapter.WorkMsgListAdapter;
import com.vallevel.oa.module.main.data.MsgItem;
import com.vallevel.oa.module.main.event.MsgClickEvent;
import com.vallevel.oa.module.repair.NRepairConstant;
import com.vallevel.oa.module.repair.NRepairUtils;
import com.vallevel.oa.module.repair.data.RepairOrder;
import com.vallevel.oa.module.repair.data.bus.EventOrderDo;
import com.vallevel.oa.module.repair.ui.activity.OrderDetailActivity;
import com.vallevel.oa.module.task.ui.ScheduleTaskWebViewActivity;
import com.vallevel.oa.utils.FmsUtil;
import com.vallevel.oa.utils.OkHttpJsonCallback;
import com.vallevel.oa.utils.OkHttpJsonCallback2;
import com.lzy.okhttputils.OkHttpUtils;
import com.jallatro.base.listener.ResultCode;
import com.jallatro.sdk.SegiOperatorHelper;

import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 工单消息列表页面
 */

public class FragmentMsgStatusList extends PtrRefreshFragment2<MsgItem> {
    /** 全部消息 */
    public static final int MSG_ALL = 1;
    /**
     * Values sent as "state" in the list query; FragmentMsg creates one page per value.
     */
    public static final int MSG_OVERTIME = 2;
    public static final int MSG_ASSIGN = 3;
    public static final int MSG_HANDLE = 4;
    /** 其他 */
    public static final int MSG_OTHERS  = 5;

    /**
     * Used when no arguments are set.
     */
    private int mStatus = MSG_ALL;
    private MainViewModel mMainViewModel;
    /**
     * The status goes into the arguments so it survives the fragment being recreated.
     */
    public static FragmentMsgStatusList newInstance(int status) {
        FragmentMsgStatusList f = new FragmentMsgStatusList();
        Bundle args = new Bundle();
        args.putInt("status", status);
        f.setArguments(args);
        return f;
    }

    @Override
    public void initContentView(View view) {
        super.initContentView(view);
        // Same activity-scoped view model as FragmentMsg, used to refresh the tab badge counts.
        mMainViewModel = ViewModelProviders.of(getActivity()).get(MainViewModel.class);
    }

    @Override
    public void initData() {
        // init params
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            // getInt returns 0 if "status" was never put, which replaces the default of 1.
            mStatus = bundle.getInt("status");
        }
        // Read before super.initData() so mStatus is set before anything it starts.
        super.initData();
    }

    @Override
    protected void initAdapter() {
        // Created once; later calls keep the existing adapter and its click listener.
        if (mAdapter == null) {
            mAdapter = new WorkMsgListAdapter(R.layout.item_msg, dataList);
            ((BaseQuickAdapter) mAdapter).setOnItemChildClickListener((adapter, view, position) -> {
                // 订单Item项的点击事件
                MsgItem item = (MsgItem) adapter.getItem(position);
                // Only the row root opens details.
                if (view.getId() == R.id.ll_root) {
                    orderDetail(item);
                }
            });
        }
    }

    @Override
    protected void setEmptyPage(ImageView ivEmpty, TextView tvEmpty) {
        ivEmpty.setImageResource(R.drawable.ic_no_msg);
        tvEmpty.setText("暂时没有消息哦～");
    }

    @Override
    protected void queryData() {
        // The list query needs the user's limits in Session; when missing or empty they are
        // fetched first.
        if (Session.getInstance().getLimits() != null && Session.getInstance().getLimits().size() > 0) {
            queryMsgList();
        } else {
            ApiClient.queryLimits(mActivity, new OkHttpJsonCallback2<HttpRet<List<String>>>() {
                @Override
                public void onJsonResponse(HttpRet<List<String>> httpRet) {
                    // "jb_000000" means success; an empty limit list is not stored, but the list
                    // is still queried.
                    if (httpRet.stateCode.equals("jb_000000")) {
                        if(httpRet.data != null && httpRet.data.size() > 0){
                            Session.getInstance().setLimits(httpRet.data);
                            // Also saved as JSON under NRepairConstant.USER_LIMITS.
                            NRepairUtils.saveUserLimits(NRepairConstant.USER_LIMITS, new Gson().toJson(httpRet.data));
                        }
                        queryMsgList();
                    } else {
                        loadErr();
                        toast(httpRet.description);
                    }
                }

                @Override
                public void onJsonError(Response response, Exception e) {
                    loadErr();
                }
            });
        }
    }

    private void queryMsgList() {
        JSONObject json = new JSONObject();
        try {
            // pageNum 1 is the first page.
            json.put("pageNum", pageNum);
            json.put("pageSize", pageSize);
            json.put("staffId", Session.getInstance().getUserId());
            json.put("state", mStatus);
        }catch (Exception e) {
            e.printStackTrace();
        }
        // Tagged with this fragment so the request can be cancelled by tag.
        OkHttpUtils.post("https://m.company.example/ucsmanager/api/v1/staff/information/list").tag(this)
                .postJson(json.toString())
                .execute(new OkHttpJsonCallback() {
                    @Override
                    public void onJsonResponse(boolean isSuccess, JSONObject jsonData, Request request, Response response) {
                        // optString returns an empty string for a missing stateCode, which counts
                        // as failure.
                        if (jsonData.optString("stateCode").equals("jb_000000")) {
                            try {
                                JSONObject page = jsonData.getJSONObject("page");
                                // Items are under page.result; a missing key throws JSONException
                                // and the load is marked failed.
                                List<MsgItem> result = new Gson()
                                        .fromJson(page.getJSONArray("result").toString(), new TypeToken<List<MsgItem>>() {
                                        }.getType());
                                loadSucceed(result);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                loadErr();
                            }
                        }else {
                            // On later pages a failure only shows the server message and keeps the
                            // loaded rows; on the first page the error state is shown.
                            if (pageNum != 1) {
                                toast(jsonData.optString("description"));
                            }
                            loadErr();
                        }
                    }

                    @Override
                    public void onJsonError(boolean isFromCache, Call call, Response response, Exception e) {
                        loadErr();
                    }
                });
    }

    @Override
    protected void refreshData() {
        super.refreshData();
        // Null before initContentView; an earlier refresh reloads the list only, not the badge
        // counts.
        if(null != mMainViewModel) {
            Util.queryMsgNum(mMainViewModel);
        }
    }

    public void refreshList() {
        // Back to the first page with more data allowed, then reload.
        pageNum = 1;
        isRefresh = true;
        isMoreData = true;
        queryData();
    }

    /**
     * 根据工单类型跳转到对应详情页面
     * @param bean 详情实体
     */
    private void orderDetail(MsgItem bean) {
        // 跳转非报修详情
        if (bean.getSystem() == 3 || bean.getSystem() == 4) {
            // Systems 3 and 4 open the web view; "type" is true only for 3.
            Intent intent = new Intent(mActivity, ScheduleTaskWebViewActivity.class);
            intent.putExtra("id", bean.getWorkOrderId());
            intent.putExtra("type", bean.getSystem() == 3);
            startActivity(intent);
        }
        // 跳转报修详情
        else if (bean.getSystem() == 1) {
            // System 1 opens the repair detail with a RepairOrder that carries only the id.
            Intent intent = new Intent(mActivity,
                    OrderDetailActivity.class);
            intent.putExtra("data", transferData(bean));
            startActivity(intent);
        }else {
            // Any other system opens through the FMS SDK, whose session must exist first; the
            // dialog covers that call.
            if (!FmsUtil.isFmsInitialized()) {
                showDialog();
                FmsUtil.fmsSession((response, s) -> {
                    dismissDialog();
                    if (response == ResultCode.SUCCESS) {
                        startActivity(SegiOperatorHelper.orderDetailIntentForPush(bean.getWorkOrderId(), bean.getOrganId()));
                    }else if (response != ResultCode.UNAUTHORIZED){
                        toast(s);
                    }
                });
            }else {
                startActivity(SegiOperatorHelper.orderDetailIntentForPush(bean.getWorkOrderId(), bean.getOrganId()));
            }
        }
    }

    /**
     * 消息列表数据转换成工单详情数据
     * @param bean 消息详情实体
     * @return 工单详情实体
     */
    private RepairOrder transferData(MsgItem bean) {
        RepairOrder item = new RepairOrder();
        item.setId(bean.getWorkOrderId());
        return item;
    }

    /**
     * An order action or a message click refreshes both the list and the badge counts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventOrderDo event) {
        refreshData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MsgClickEvent event) {
        refreshData();
    }
}
