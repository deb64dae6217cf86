/*
 * Lists the repair masters of the order's third-party company in a paged, refreshable list, and
 * lets the user transfer the order to one of them. initData reads the order from the "data" extra
 * before calling super.initData. queryData uses the order's company id in the request, fills the
 * company header from the response, and passes the parsed masters to loadSucceed. A master's
 * transfer button asks for confirmation, then calls the transfer API; on success it posts an
 * OrderTransfer event carrying the order id and closes the screen.
 */
package com.vallevel.oa.activity.jwx;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.framework.lib.adapter.recycler.BaseQuickAdapter;
import com.framework.lib.adapter.recycler.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vallevel.oa.R;
import com.vallevel.oa.activity.PrtRefreshActivity;
import com.vallevel.oa.api.ApiClient;
import com.vallevel.oa.bean.MyOrderItem;
import com.vallevel.oa.bean.RepairMaster;
import com.vallevel.oa.event.bus.OrderTransfer;
import com.vallevel.oa.utils.OkHttpJsonCallback;
import com.vallevel.oa.widget.CommonDialog;
import com.lzy.okhttputils.OkHttpUtils;

import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 转工单
 */
public class TransferOrderByAdminActivity extends PrtRefreshActivity<RepairMaster> {
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_des)
    TextView tvDes;

    private MyOrderItem mMyOrderItem;

    @Override
    protected void initAdapter() {
        if (mAdapter == null) {
            // The adapter is created only once and is backed by the inherited dataList.
            mAdapter = new BaseQuickAdapter<RepairMaster, BaseViewHolder>(R.layout.item_repair_master2, dataList) {

                @Override
                protected void convert(BaseViewHolder holder, RepairMaster item) {
                    // With no headerImg, the image view shows the default head. The placeholder and
                    // error images fall back to the default head.
                    if (!TextUtils.isEmpty(item.headerImg)) {
                        Glide.with(activity).load(item.headerImg)
                                .asBitmap()
                                .placeholder(R.drawable.ic_master_head)
                                .error(R.drawable.ic_master_head)
                                .into((ImageView) holder.getView(R.id.iv_avatar));
                    } else {
                        // Clearing Glide on the recycled view cancels any pending load for the
                        // row's previous master, so a late image cannot replace the default head.
                        ImageView ivAvatar = holder.getView(R.id.iv_avatar);
                        Glide.clear(ivAvatar);
                        ivAvatar.setImageResource(R.drawable.ic_master_head);
                    }
                    holder.setText(R.id.tv_name, item.name);
                    holder.setText(R.id.tv_tel, item.phone);
                    // The listener is set again on every bind, so it always holds the master
                    // currently shown in this row.
                    holder.setOnClickListener(R.id.btn_transfer, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new CommonDialog.noIconBuilder(activity)
                                    .setTitle("是否转单给TA？")
                                    .setLeftButtonText(getResources().getString(R.string.common_cancel))
                                    .setLeftButtonClickListener(dialog -> dialog.cancel())
                                    .setRightButtonText(getResources().getString(R.string.common_ok))
                                    .setRightButtonClickListener(dialog -> {
                                        dialog.cancel();
                                        transferOrder(item);
                                    })
                                    .create();
                        }
                    });
                }
            };
        }
    }

    private void initCompany(String companyName, String businessType) {
        tvName.setText(companyName);
        tvDes.setText(businessType);
    }

    @Override
    protected String getTitleStr() {
        return "转单";
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_transfer_order_by_admin;
    }

    @Override
    public void initData() {
        // The order must be read here, because queryData dereferences mMyOrderItem to get the
        // company id.
        mMyOrderItem = (MyOrderItem) getIntent().getSerializableExtra("data");
        super.initData();
    }

    @Override
    protected void queryData() {
        // The page number and page size are inherited fields; the status filter is fixed at 2.
        String url = "https://api.repair-service.example/api/jwx/master/getMasterByPage?page=" + pageNum + "&pageSize=" + pageSize + "&status=2";
        url += "&thirdCompanyId=" + mMyOrderItem.getThirdCompanyId();
        OkHttpUtils.get(url)
                .tag(this)
                .execute(new OkHttpJsonCallback() {
                    @Override
                    public void onJsonResponse(boolean isFromCache, JSONObject jsonObject, Request request, Response response) {
                        String r = jsonObject.optString("r");
                        if (r.equals("0")) {
                            JSONArray array = jsonObject.optJSONArray("data");
                            // The company header is optional. When the thirdCompany object is
                            // absent, the name and description views keep their current text.
                            JSONObject thirdCompanyObj = jsonObject.optJSONObject("thirdCompany");
                            if (thirdCompanyObj != null) {
                                String companyName = thirdCompanyObj.optString("companyName");
                                String businessType = thirdCompanyObj.optString("businessType");
                                initCompany(companyName, businessType);
                            }
                            Gson gson = new Gson();
                            List<RepairMaster> list = gson.fromJson(array.toString(), new TypeToken<List<RepairMaster>>() {}.getType());
                            loadSucceed(list);
                        } else {
                            // A non-zero r is reported to the superclass through loadErr, and the
                            // server message is not shown.
                            loadErr();
                        }
                    }

                    @Override
                    public void onJsonError(boolean isFromCache, Call call, Response response, Exception e) {
                        loadErr();
                    }
                });

    }

    private void transferOrder(RepairMaster item) {
        showDialog();
        // Sends the order id and the chosen master's id. The progress dialog stays up until one of
        // the two callbacks dismisses it.
        ApiClient.transferOrder(this, mMyOrderItem.getId(), item.id, new OkHttpJsonCallback() {

            @Override
            public void onJsonResponse(boolean isFromCache, JSONObject jsonObject, Request request, Response response) {
                dismissDialog();
                String r = jsonObject.optString("r");
                if (r.equals("0")) {
                    // Posts the transferred order's id on the default EventBus before the success
                    // toast and finish.
                    EventBus.getDefault().post(new OrderTransfer(mMyOrderItem.getId()));
                    toast("转单成功");
                    finish();
                } else {
                    String m = jsonObject.optString("m");
                    toast(m);
                }
            }

            @Override
            public void onJsonError(boolean isFromCache, Call call, Response response, Exception e) {
                // Runs the base callback's error handling, then dismisses the progress dialog; the
                // screen stays open.
                super.onJsonError(isFromCache, call, response, e);
                dismissDialog();
            }
        });
    }
}
