/*
 * Shows a paged, pull-to-refresh list of the repair orders that belong to the logged-in staff
 * member. queryData POSTs the base class's page number and size, then passes the parsed list to
 * loadSucceed. It calls loadErr on a non-matching state code, missing page data or a network
 * error. Taps on a row's child views open the order detail screen with its actions hidden, the
 * phone dialer, or the picture viewer at a chosen image.
 */
package com.vallevel.oa.module.repair.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jude.easyrecyclerview.decoration.DividerDecoration;
import com.vallevel.oa.R;
import com.vallevel.oa.Session;
import com.vallevel.oa.activity.PictureViewerActivity;
import com.vallevel.oa.activity.base.BasePrtRefreshActivity;
import com.vallevel.oa.module.repair.adapter.RepairOrderAdapter;
import com.vallevel.oa.module.repair.data.RepairOrder;
import com.vallevel.oa.utils.DesityUtils;
import com.vallevel.oa.utils.OkHttpJsonCallback;
import com.lzy.okhttputils.OkHttpUtils;

import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

// 我创建的报修单
public class MyCreatedRepairOrderActivity extends BasePrtRefreshActivity<RepairOrder> {

    @Override
    protected void initAdapter() {
        // The null check means the adapter and both listeners are created only on the first call;
        // later calls keep the existing adapter bound to dataList.
        if(mAdapter==null){
            mAdapter=new RepairOrderAdapter(R.layout.item_nrepair_order,dataList);

            ((RepairOrderAdapter)mAdapter).setOnItemChildClickListener((adapter, view, position) -> {
                // The cast is needed because the listener hands back the adapter's untyped item;
                // every branch below works on this order.
                final RepairOrder order = (RepairOrder) adapter.getItem(position);
                switch (view.getId()) {
                    case R.id.ll_root: //订单详情
                        orderDetail(order);
                        break;
                    case R.id.tv_staff_name_tel: //联系维修人
                        // With no phone number nothing happens; ACTION_DIAL only opens the dialer
                        // with the number filled in, so no call permission is needed.
                        if (!TextUtils.isEmpty(order.getPersonLiablePhone())) {
                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            intent.setData(Uri.parse("tel:" + order.getPersonLiablePhone()));
                            startActivity(intent);
                        }
                        break;
                    // The three thumbnails pass 1, 2 or 3 as the page value, so tapping img2 opens
                    // the viewer with page 2 over the same picture list.
                    case R.id.img1:
                        scanImage(order, 1);
                        break;
                    case R.id.img2:
                        scanImage(order, 2);
                        break;
                    case R.id.img3:
                        scanImage(order, 3);
                        break;

                }
            });

            ((RepairOrderAdapter)mAdapter).setOnItemClickListener((adapter1, view, position) -> {
                // A tap on the row itself opens the same read-only detail as the ll_root child
                // click, with hide_actions set so order operations are hidden.
                Intent intent = new Intent(activity, OrderDetailActivity.class);
                intent.putExtra("data", (RepairOrder) adapter1.getItem(position));
                intent.putExtra("hide_actions", true);
                startActivity(intent);
            });
        }
    }



    private void orderDetail(RepairOrder order) {
        Intent intent = new Intent(this, OrderDetailActivity.class);
        intent.putExtra("data", order);
        intent.putExtra("hide_actions", true);
        startActivity(intent);
    }

    /**
     * Passes the whole picture list plus the page value; the viewer decides which image that value
     * selects.
     */
    private void scanImage(RepairOrder order, int type) {
            Intent intent = new Intent(this, PictureViewerActivity.class);
            intent.putExtra("images", order.getPictureUrls());//图片
            intent.putExtra("page", type);
            startActivity(intent);
    }

    @Override
    protected void initListView() {
        super.initListView();
        // Runs after the base list setup and adds an 8dp light grey gap between cards, converting
        // dp to pixels for the current screen.
        getRecyclerView().addItemDecoration(new DividerDecoration(Color.parseColor("#f3f3f3"), DesityUtils.dip2px(8)));
    }

    @Override
    protected void queryData() {
        // The request body holds the paging values from the base class and the current user's id,
        // so the server returns only this staff member's records.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pageNum", pageNum);
            jsonObject.put("pageSize", pageSize);
            jsonObject.put("staffId", Session.getInstance().getUserId());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Tagging the request with the activity lets pending calls be found and cancelled by that
        // tag.
        OkHttpUtils.post("https://m.repair-service.example/ucsmanager/api/v1/staff/repair/record/list")
                .tag(this)
                .postJson(jsonObject.toString())
                .execute(new OkHttpJsonCallback() {
                    @Override
                    public void onJsonResponse(boolean isFromCache, JSONObject json, Request request, Response response) {
                        // Only this state code counts as success; any other code, or a missing
                        // stateCode, ends in loadErr.
                        if (json.optString("stateCode").equals("jb_000000")) {
                            try {
                                JSONObject jsonPage = json.getJSONObject("page");
                                // The records sit at page.result; the TypeToken gives Gson the
                                // List<RepairOrder> element type, which erasure would otherwise
                                // lose.
                                List<RepairOrder> repairOrders = new Gson().fromJson(jsonPage.getJSONArray("result").toString(),
                                        new TypeToken<List<RepairOrder>>() {}.getType());
                                loadSucceed(repairOrders);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // A missing page object or result array is reported the same way
                                // as a rejected state code.
                                loadErr();
                            }
                        } else {
                            loadErr();
                        }
                    }

                    @Override
                    public void onJsonError(boolean isFromCache, Call call, Response response, Exception e) {
                        // Network or JSON failures reported by the callback also end the load
                        // through loadErr.
                        loadErr();
                    }
                });
    }

    @Override
    protected int getCurrentTitle() {
        return R.string.history_record;
    }
}
