/*
 * Shows how an order's audit hours are shared among its collaborators, and submits the confirmed
 * split. initData reads the order, binds the list to mAllocates and loads the allocations with a
 * GET. The standard-time text opens ChangeUnitHoursActivity; when a new value comes back, every
 * work time is recomputed through setDate. Save posts createRequest's JSON, and on success it
 * posts EventOrderFinish and closes the screen.
 */
package com.vallevel.oa.module.repair.ui.activity;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;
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
import com.vallevel.oa.activity.BaseActivity2;
import com.vallevel.oa.bean.base.HttpRet;
import com.vallevel.oa.module.repair.ReckonUtil;
import com.vallevel.oa.module.repair.data.Allocates;
import com.vallevel.oa.module.repair.data.RepairOrder;
import com.vallevel.oa.module.repair.data.bus.EventOrderFinish;
import com.vallevel.oa.module.repair.data.request.ConfirmOrderRequest;
import com.vallevel.oa.utils.OkHttpJsonCallback2;
import com.lzy.okhttputils.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * desc   : 审核工单
 *
 */

public class AuditOrderActivity extends BaseActivity2 {

    /**
     * Used as the request code when opening ChangeUnitHoursActivity. That activity also returns it
     * as its result code, and the result code is what onActivityResult checks.
     */
    public static final int UNITHOURSCODE = 101;
    @BindView(R.id.tv_standerd_time)
    TextView tvStandardTime;

    @BindView(R.id.rv_allocate_times)
    RecyclerView rvAllocateTimes;
    @BindView(R.id.tv_save)
    TextView tvSave;

    /**
     * The order under audit, read in initData. Its id keys both the GET that loads the allocations
     * and the submitted request, so it must be set before either call.
     */
    private RepairOrder mRepairOrder;
    private BaseQuickAdapter mAdapter;
    /**
     * Sent as confirmHours on submit. The 5.0 start value is replaced by the first allocation's
     * unit hours once the query succeeds, and later by any edited value.
     */
    private double mUnitHours=5.0;
    /**
     * Unit hours as loaded from the server. It is passed to ChangeUnitHoursActivity as the floor
     * an edit may not go below.
     */
    private double mUnitHoursKeep;
    private PopupWindow mAuditTimePopupWindow;

    /**
     * Given to the adapter at setup. queryCollaborators and setDate change it in place and then
     * notify the adapter, and it is never reassigned.
     */
    private ArrayList<Allocates> mAllocates = new ArrayList<>();


    @Override
    protected int getCurrentTitle() {
        return R.string.title_audit_order;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_audit_order;
    }

    @Override
    public void initData() {
        // Must run before queryCollaborators, which reads the order id.
        mRepairOrder = (RepairOrder) getIntent().getSerializableExtra("data");

        initrecyclerview(mAllocates);
        queryCollaborators();
    }


    @OnClick(R.id.tv_standerd_time)
    public void chooseStandardTime(View view) {
        // Sends the server value as "data" (the lowest value the next screen accepts) and the
        // current, possibly edited, value as "unitHuors" (the text that screen starts with).
        Intent intent = new Intent(AuditOrderActivity.this, ChangeUnitHoursActivity.class);
        intent.putExtra("data",mUnitHoursKeep);
        intent.putExtra("unitHuors",mUnitHours);
        startActivityForResult(intent,UNITHOURSCODE);
    }

    @OnClick(R.id.tv_save)
    public void subCollaborators(View view) {
          subOrder();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
         // Only a result carrying UNITHOURSCODE is handled, so leaving the edit screen by back
         // keeps the hours unchanged. The string is the raw field text: for example, "6.5" becomes
         // 6.5 hours and is shown as "6.5小时".
         if(resultCode == UNITHOURSCODE && data != null) {
             String result = data.getStringExtra("data");
             if(!TextUtils.isEmpty(result)) {
                 mUnitHours = new Double(result);
                 tvStandardTime.setText(mUnitHours+"小时");
                 // Recomputes every allocation's work time from its rate and the new hours before
                 // the list is redrawn.
                 setDate(mUnitHours);
                 mAdapter.notifyDataSetChanged();
             }
         }
    }

    private void initrecyclerview(List<Allocates> allocates) {
        rvAllocateTimes.setLayoutManager(new LinearLayoutManager(this));
        rvAllocateTimes.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        mAdapter = new BaseQuickAdapter<Allocates, BaseViewHolder>(R.layout.item_audit_order,allocates) {
            @Override
            protected void convert(BaseViewHolder helper, Allocates item) {
                helper.setText(R.id.tv_auditname,item.getAssPersonName());
                helper.setText(R.id.tv_time,""+item.getWorkTime());
                // The rate is shown in a coloured span, followed by a percent sign.
                helper.setText(R.id.tv_partnumber, Html.fromHtml("<font color='#2BB2C1'>"+item.getWorkTimeRate() + "</font>" +" %"));
            }
        };

        rvAllocateTimes.setAdapter(mAdapter);


    }



    /**
     * Success is the "jb_000000" code. On it the order id is posted on the default EventBus as
     * EventOrderFinish and this screen closes. Any other code toasts the server's description and
     * keeps the screen open.
     */
    private void subOrder() {
     showDialog();
     OkHttpUtils.post("https://m.repair-service.example/ucsmanager/api/v1/workorder/oper/audit")
           .tag(this).postJson(new Gson().toJson(createRequest()))
              .execute(new OkHttpJsonCallback2<HttpRet<String>>() {



                @Override
                public void onJsonResponse(HttpRet<String> httpRet) {
                    dismissDialog();
                    if(httpRet.stateCode.equals("jb_000000")) {
                        EventBus.getDefault().post(new EventOrderFinish(mRepairOrder.getId()));
                        AuditOrderActivity.this.finish();
                    }
                    else
                        toast(httpRet.description);
                }

                @Override
                public void onJsonError(Response response, Exception e) {
                    super.onJsonError(response, e);
                    dismissDialog();
                }
            });
    }


    /**
     * A success code with no entries shows the blank page and leaves the save button hidden. A
     * non-success code or a transport error shows the error page.
     */
    private void queryCollaborators() {
        showDialog();
        OkHttpUtils.get("https://m.repair-service.example/ucsmanager/api/v1/workorder/oper/audit/" + mRepairOrder.getId())
                .tag(this)
                .execute(new OkHttpJsonCallback2<HttpRet<ArrayList<Allocates>>>() {



                    @Override
                    public void onJsonResponse(HttpRet<ArrayList<Allocates>> httpRet) {
                        dismissDialog();
                        if(httpRet.stateCode.equals("jb_000000")) {
                            if(httpRet.data == null || httpRet.data.size() <=0) {
                               showBlankPagePage();
                            }else {
                                tvSave.setVisibility(View.VISIBLE);
                                mAllocates.clear();
                                mAllocates.addAll(httpRet.data);
                                // Unit hours are taken from the first entry only. The working
                                // value and the kept value start equal, so this number is the
                                // floor for every later edit.
                                mUnitHours =  httpRet.data.get(0).getUnitHours();
                                mUnitHoursKeep =  httpRet.data.get(0).getUnitHours();
                                tvStandardTime.setText(mUnitHoursKeep + "小时");
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                        else
                            showCodeErrorPage();
                    }

                    @Override
                    public void onJsonError(Response response, Exception e) {
                        super.onJsonError(response, e);
                        dismissDialog();
                        showCodeErrorPage();
                    }
                });
    }



    /**
     * Built from the current state. confirmHours is the possibly edited mUnitHours, and each
     * allocation is copied field by field, including any work time setDate recomputed. An empty
     * mAllocates yields an empty assistant list.
     */
    private ConfirmOrderRequest createRequest() {
        ConfirmOrderRequest confirmOrderRequest = new ConfirmOrderRequest();
        confirmOrderRequest.setWorkOrderId(mRepairOrder.getId());
        confirmOrderRequest.setConfirmHours(mUnitHours);

        List<ConfirmOrderRequest.ConfirmCollaborator> assistant = new ArrayList<>();
        for (Allocates allocate : mAllocates) {
            // ConfirmCollaborator is a non-static inner class, so each copy needs an enclosing
            // ConfirmOrderRequest instance; a fresh one is created here.
            ConfirmOrderRequest.ConfirmCollaborator confirmCollaborator = new ConfirmOrderRequest().new ConfirmCollaborator();
            confirmCollaborator.setAssPersonId(allocate.getAssPersonId());
            confirmCollaborator.setAssPersonName(allocate.getAssPersonName());
            confirmCollaborator.setId(allocate.getId());
            confirmCollaborator.setWorkTime(allocate.getWorkTime());
            confirmCollaborator.setWorkTimeRate(allocate.getWorkTimeRate());
            confirmCollaborator.setWorkOrderId(allocate.getWorkOrderId());
            assistant.add(confirmCollaborator);
        }
        confirmOrderRequest.setAssistant(assistant);
        return confirmOrderRequest;
    }


    /**
     * The parameter shadows the field of the same name. ReckonUtil returns each work time as a
     * string, which is parsed back to a double and overwrites the value the server sent.
     */
    private void setDate(double mUnitHours) {
          for(int i=0; i< mAllocates.size(); i++) {
              mAllocates.get(i).setWorkTime(Double.parseDouble(ReckonUtil.repairAllocateTime(mAllocates.get(i).getWorkTimeRate(),mUnitHours)));
          }
    }
}
