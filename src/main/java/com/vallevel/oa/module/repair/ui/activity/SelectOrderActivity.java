/*
 * Shows the work orders fetched for the id in the intent as a checkable list and returns the
 * checked ones to the caller. queryData loads the list over HTTP. reOrderList marks the orders
 * passed in the "data" extra as an earlier selection and moves them to the top, and showList hands
 * the result to the base list. Checkbox taps flip each order's select flag in place, and saveClick
 * later gathers flagged orders from mData, so that flag is the only selection state. Image, row
 * and phone taps open a picture viewer, a detail screen or the dialer.
 */
package com.vallevel.oa.module.repair.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.OnClick;

import com.annimon.stream.Optional;
import com.annimon.stream.Stream;
import com.framework.lib.adapter.recycler.BaseQuickAdapter;
import com.framework.lib.adapter.recycler.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jude.easyrecyclerview.decoration.DividerDecoration;
import com.vallevel.oa.R;
import com.vallevel.oa.activity.ListFilterActivity;
import com.vallevel.oa.activity.PictureViewerActivity;
import com.vallevel.oa.module.repair.adapter.RepairOrderAdapter;
import com.vallevel.oa.module.repair.data.RepairOrder;
import com.vallevel.oa.utils.DesityUtils;
import com.vallevel.oa.utils.OkHttpJsonCallback;
import com.lzy.okhttputils.OkHttpUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择已存在的接单记录
 */
public class SelectOrderActivity extends ListFilterActivity<RepairOrder> {


    @Override
    protected void initAdapter() {

        // The adapter subclass keeps RepairOrderAdapter's own binding and adds the checkbox. It
        // registers the checkbox as a child click target so taps reach itemChildClick, and it sets
        // the checked state from isSelect on every bind, so a rebind after a toggle shows the new
        // state.
        mAdapter = new RepairOrderAdapter(R.layout.item_nrepair_order, mData){
            @Override
            protected void convert(BaseViewHolder helper, RepairOrder item) {
                super.convert(helper, item);
                helper.addOnClickListener(R.id.cb_check);
                helper.setGone(R.id.cb_check, true);
                helper.setChecked(R.id.cb_check, item.isSelect());
            }
        };
        mAdapter.setOnItemClickListener(this::itemClick);
        mAdapter.setOnItemChildClickListener(this::itemChildClick);
    }

    @Override
    protected RecyclerView.ItemDecoration getItemDecoration() {
        // Separates rows with a light grey divider 8dp thick, converted to pixels for the current
        // screen.
        return new DividerDecoration(Color.parseColor("#f3f3f3"), DesityUtils.dip2px(8));
    }

    /**
     * Left empty because rows are bound by the adapter's convert set up in initAdapter.
     */
    @Override
    protected void itemConvert(BaseViewHolder baseViewHolder, RepairOrder repairOrder) {

    }

    /**
     * Tapping the row itself does nothing; details open through the ll_root child view instead.
     */
    @Override
    public void itemClick(BaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    public void itemChildClick(BaseQuickAdapter adapter, View view, int position) {

        RepairOrder item = (RepairOrder) adapter.getItem(position);

        switch (view.getId()){

            case R.id.cb_check:
                // Toggles the flag stored on the order itself and rebinds only this row;
                // getSelectItem reads the flag back on save.
                item.setSelect(!item.isSelect());
                adapter.notifyItemChanged(position);
                break;
            case R.id.img1:
                // The three image views open the viewer over all of the order's picture URLs, with
                // page 1, 2 or 3.
                scanImage(item, 1);
                break;
            case R.id.img2:
                scanImage(item, 2);
                break;
            case R.id.img3:
                scanImage(item, 3);
                break;
            case R.id.ll_root:
                //detail
                orderDetail(item);
                break;

            case R.id.tv_staff_name_tel:
                // ACTION_DIAL only fills in the dialer without placing a call; with no phone
                // number the tap is ignored.
                if (!TextUtils.isEmpty(item.getPersonLiablePhone())) {
                    Intent call = new Intent(Intent.ACTION_DIAL);
                    call.setData(Uri.parse("tel:" + item.getPersonLiablePhone()));
                    startActivity(call);
                }
                break;
        }
    }

    @Override
    protected String getOriginTitle(RepairOrder repairOrder) {
        // The work order number serves as the item's title for the base list.
        return repairOrder.getWorkOrderNo();
    }

    @OnClick(R.id.tv_save)
    public void saveClick(){
        // Returns RESULT_OK even when nothing is checked, in which case the "data" extra is an
        // empty list.
        ArrayList<RepairOrder> selectItem = getSelectItem();
        Intent data = new Intent();
        data.putExtra("data", selectItem);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Collects checked orders in list order, which after reOrderList puts earlier selections
     * first.
     */
    private ArrayList<RepairOrder> getSelectItem() {
        ArrayList<RepairOrder> orders = new ArrayList<>();
        for (RepairOrder item : mData){
            if (item.isSelect()) {
                orders.add(item);
            }
        }
        return orders;
    }

    @Override
    protected void queryData() {

        // Without an id no request is made and the blank page is shown.
        String id = getIntent().getStringExtra("id");
        if (TextUtils.isEmpty(id)) {
            showBlankPagePage();
            return;
        }
        showLoadPage();
        OkHttpUtils.get("https://m.app.example/ucsmanager/api/v1/complaint/order/orders/" + id)
                   .tag(this)
                .execute(new OkHttpJsonCallback() {
                    @Override
                    public void onJsonResponse(boolean isFromCache, JSONObject jsonObject, Request request, Response response) {
                        hideLoadPage();
                        // optString yields an empty string for a missing stateCode, so a reply
                        // without it takes the error branch instead of throwing.
                        if (jsonObject.optString("stateCode").equals("jb_000000")) {

                            try {
                                // The "data" array is turned back into JSON text and parsed by
                                // Gson into RepairOrder objects. A missing or non-array "data"
                                // raises JSONException and shows the error page.
                                ArrayList<RepairOrder> list = new Gson().fromJson(jsonObject.getJSONArray("data").toString(), new TypeToken<List<RepairOrder>>() {
                                }.getType());
                                if (list.size() == 0) {
                                    showBlankPagePage();
                                } else {
                                    showList(reOrderList(list));
                                }
                            } catch (JSONException e) {
                                showCodeErrorPage();
                            }

                        } else {
                            showCodeErrorPage();
                            toast(jsonObject.optString("description"));
                        }
                    }

                    @Override
                    public void onJsonError(boolean isFromCache, Call call, Response response, Exception e) {
                        hideLoadPage();
                        showCodeErrorPage();
                    }
                });
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_nrepair_order;
    }

    private void showList(ArrayList<RepairOrder> list) {
        // addData appends to the base list, and the same list is also recorded with setOriginData.
        addData(list);
        setOriginData(list);
    }

    /**
     * Moves the earlier picks to the front in their original order and marks them selected. The
     * list is reversed first because each match is inserted at index 0. For example, with previous
     * [A,B,C] and fetched [X,A,Y,C,B], the reversed loop runs C, B, A: C gives [C,X,A,Y,B], B
     * gives [B,C,X,A,Y], and A gives [A,B,C,X,Y].
     */
    private ArrayList<RepairOrder> reOrderList(ArrayList<RepairOrder> list) {

        // This local mData is the earlier selection from the intent and shadows the adapter's
        // field of the same name.
        ArrayList<RepairOrder> mData = (ArrayList<RepairOrder>) getIntent().getSerializableExtra("data");
        if (mData != null && mData.size() > 0) {

            Collections.reverse(mData);
            for (RepairOrder order : mData) {
                // Orders are matched by work order number. Only the first fetched order with that
                // number is moved, and earlier picks absent from the fetched list are dropped.
                Optional<RepairOrder> optional = Stream.of(list).filter(it -> it.getWorkOrderNo().equals(order.getWorkOrderNo())).findFirst();
                if (optional.isPresent()) {
                    RepairOrder temp = optional.get();
                    temp.setSelect(true);
                    list.remove(temp);
                    list.add(0, temp);
                }
            }
        }
        return list;
    }

    private void orderDetail(RepairOrder order) {

        Intent intent = new Intent(this, OrderDetailActivity.class);
        intent.putExtra("data", order);
        intent.putExtra("hide_actions", true);
        startActivity(intent);
    }

    private void scanImage(RepairOrder data, int index) {
        Intent intent = new Intent(this, PictureViewerActivity.class);
        intent.putExtra("images", data.getPictureUrls());
        intent.putExtra("page", index);
        startActivity(intent);
    }
}
