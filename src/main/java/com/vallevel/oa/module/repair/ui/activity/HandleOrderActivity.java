/*
 * Lets the user assign a repair order to one staff member. initData reads the order from the
 * intent and calls queryWorkList. On success, queryWorkList chains to queryMasters, which loads
 * the candidate staff into the list. A single loading dialog spans both requests, and whichever
 * request ends the chain dismisses it. Tapping a row makes it the only checked one and records it
 * in mNRepairMaster. handleSubmit sends that person to the assign endpoint, posts EventOrderHandle
 * on success and closes the screen.
 */
package com.vallevel.oa.module.repair.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.framework.lib.adapter.recycler.BaseQuickAdapter;
import com.framework.lib.adapter.recycler.BaseViewHolder;
import com.google.gson.Gson;
import com.vallevel.oa.R;
import com.vallevel.oa.activity.GradientBarActivity;
import com.vallevel.oa.bean.base.HttpRet;
import com.vallevel.oa.module.repair.data.NRepairMaster;
import com.vallevel.oa.module.repair.data.RepairOrder;
import com.vallevel.oa.module.repair.data.bus.EventOrderHandle;
import com.vallevel.oa.module.repair.data.request.CollaboratorRequest;
import com.vallevel.oa.utils.OkHttpJsonCallback2;
import com.lzy.okhttputils.OkHttpUtils;

import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class HandleOrderActivity extends GradientBarActivity {
    @BindView(R.id.rv_handle)
    RecyclerView rvHandle;
    @BindView(R.id.tv_handle_sub)
    TextView tvHandleSub;

    /**
     * Shared with the adapter as the same list instance, so adding items and calling
     * notifyDataSetChanged shows new rows.
     */
    private ArrayList<NRepairMaster> mRepairMasters = new ArrayList<>();
    private BaseQuickAdapter mAdapter;
    private RepairOrder mRepairOrder;
    /**
     * The current pick, which stays null until a row is tapped. handleSubmit sends nothing while
     * it is null.
     */
    private NRepairMaster mNRepairMaster;

    @Override
    public int getLayoutId() {
        return R.layout.activity_handl_order;
    }

    @Override
    public void initView() {
        initRecyclerView();
    }

    @Override
    public void initData() {
        // The order arrives as a Serializable extra under the key "data". queryWorkList
        // dereferences it immediately.
        mRepairOrder = (RepairOrder) getIntent().getSerializableExtra("data");
        queryWorkList();
    }

    @Override
    protected int getCurrentTitle() {
        return R.string.title_handle_order;
    }

    @Override
    public void reLoading() {
        // Retrying reruns the whole two-request chain from the first request.
        queryWorkList();
    }

    @OnClick(R.id.tv_handle_sub)
    public void HandleSubmit() {
        handleSubmit();
    }

    private void initRecyclerView() {
        rvHandle.setLayoutManager(new LinearLayoutManager(this));
        rvHandle.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        (mAdapter = new BaseQuickAdapter<NRepairMaster,BaseViewHolder>(R.layout.item_repair_change_sub,mRepairMasters) {
            @Override
            protected void convert(BaseViewHolder holder, NRepairMaster item) {
                // Each row shows staffName, and its checkbox mirrors the item's checked flag.
                holder.setText(R.id.tv_module_name,item.staffName);
                holder.setChecked(R.id.cb_module,item.checked);
            }
        }).setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                // Keeps a single selection. For example, tapping row 2 after row 0 clears row 0's
                // flag, sets row 2's flag, and a full refresh redraws both checkboxes.
                for (int j = 0;j < mRepairMasters.size();j++){
                    mRepairMasters.get(j).checked = false;
                }
                mRepairMasters.get(i).checked = true;
                mNRepairMaster = mRepairMasters.get(i);
                mAdapter.notifyDataSetChanged();
            }
        });
        rvHandle.setAdapter(mAdapter);
    }

    private void queryWorkList() {
        showDialog();
        String serviceTypeId = mRepairOrder.getServiceTypeId();
        String url = null;
        // If the order has no service type id, the parent service type id from getserviceTypePId
        // is used in the path instead. Either way, the list of posts for that type is fetched.
        if (serviceTypeId == null){
            url = "https://m.oa-portal.example/ucsmanager/api/v1/staff/post/" + mRepairOrder.getserviceTypePId() + "/sign/1";
        }else{
            url = "https://m.oa-portal.example/ucsmanager/api/v1/staff/post/" + mRepairOrder.getServiceTypeId() + "/sign/1";
        }
        OkHttpUtils.get(url)
                .tag(this)
                .execute(new OkHttpJsonCallback2<HttpRet<ArrayList<String>>>() {
                    @Override
                    public void onJsonError(okhttp3.Response response, Exception e) {
                        super.onJsonError(response, e);
                        dismissDialog();
                    }

                    @Override
                    public void onJsonResponse(HttpRet<ArrayList<String>> httpRet) {
                        // On the success code the dialog stays open and the second request starts.
                        // Any other code ends the chain with the server's description shown as a
                        // toast.
                        if (httpRet.stateCode.equals("jb_000000")){
                            queryMasters(httpRet);
                        }else{
                            dismissDialog();
                            toast(httpRet.description);
                        }
                    }
                });
    }

    private void queryMasters(HttpRet<ArrayList<String>> httpRet) {
        CollaboratorRequest request = new CollaboratorRequest();
        request.setProjectId(mRepairOrder.getProjectId());
        // The post list returned by the first request becomes the filter for staff lookup in the
        // order's project.
        request.setPostList(httpRet.data);
        try {
            OkHttpUtils.post("https://m.oa-portal.example/soi/api/v1/opperson/find/staff/name")
                    .tag(this)
                    .postJson(new Gson().toJson(request))
                    .execute(new OkHttpJsonCallback2<HttpRet<ArrayList<NRepairMaster>>>() {
                        @Override
                        public void onJsonError(okhttp3.Response response, Exception e) {
                            super.onJsonError(response, e);
                            dismissDialog();
                            showCodeErrorPage();
                        }

                        @Override
                        public void onJsonResponse(HttpRet<ArrayList<NRepairMaster>> httpRet) {
                            // The dialog is dismissed once here, because every branch below ends
                            // the loading chain.
                            dismissDialog();
                            if (httpRet.stateCode.equals("jb_000000")){
                                // Relies on initRecyclerView having created mAdapter. A non-empty
                                // result reveals the submit view and appends the staff to the
                                // rows, while a null or empty result shows the blank page instead.
                                if (httpRet.data != null && httpRet.data.size() > 0){
                                    tvHandleSub.setVisibility(View.VISIBLE);
                                    mRepairMasters.addAll(httpRet.data);
                                    mAdapter.notifyDataSetChanged();
                                }else{
                                    showBlankPagePage();
                                }
                            }else{
                                toast(httpRet.description);
                                // A non-success code both toasts the description and switches to
                                // the error page.
                                showCodeErrorPage();
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleSubmit(){
        // Without a selected person, the request is skipped and only a prompt toast is shown.
        if (mNRepairMaster != null) {
            showDialog();
            JSONObject object = new JSONObject();
            try {
                // The body carries the order id plus the chosen person's id, name and phone. The
                // order id is also placed in the path.
                object.put("id",mRepairOrder.getId());
                object.put("personLiableId",mNRepairMaster.staffId);
                object.put("personLiableName",mNRepairMaster.staffName);
                object.put("personLiablePhone",mNRepairMaster.staffPhone);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            OkHttpUtils.put("https://m.oa-portal.example/ucsmanager/api/v1/workorder/assign/" + mRepairOrder.getId())
                    .tag(this)
                    .requestBody(RequestBody.create(MediaType.parse("application/json"),object.toString()))
                    .execute(new OkHttpJsonCallback2<HttpRet<String>>() {
                        @Override
                        public void onJsonResponse(HttpRet<String> httpRet) {
                            dismissDialog();
                            if (httpRet.stateCode.equals("jb_000000")){
                                // Posts EventOrderHandle so subscribers elsewhere can react to the
                                // assignment, then shows a toast and closes the screen. On failure
                                // the screen stays open so the user can try again.
                                EventBus.getDefault().post(new EventOrderHandle());
                                toast("分派成功");
                                finish();
                            }else {
                                toast(httpRet.description);
                            }
                        }

                        @Override
                        public void onJsonError(okhttp3.Response response, Exception e) {
                            super.onJsonError(response, e);
                            dismissDialog();
                        }
                    });
        }else {
            toast("请选择分派人");
        }
    }
}
