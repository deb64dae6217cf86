/*
 * Lets the user tick fee items for a repair order, then hands the ticked ones back. queryData
 * loads the items for the order's service type and parent type into both mData and
 * mOrderFeeTypeList. mOrderFeeTypeList keeps the full list, while mData holds only what passes the
 * current keyword. Items whose ids match the caller's "items" extra are drawn checked and locked.
 * Toggling flips isChecked on objects shared by both lists, so ticks survive refiltering. The
 * complete action returns every item of the full list whose flag is set.
 */
package com.vallevel.oa.module.repair.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.framework.lib.adapter.recycler.BaseQuickAdapter;
import com.framework.lib.adapter.recycler.BaseViewHolder;
import com.vallevel.oa.R;
import com.vallevel.oa.activity.ListActivity;
import com.vallevel.oa.bean.base.HttpRet;
import com.vallevel.oa.module.repair.data.OrderFeeType;
import com.vallevel.oa.module.repair.data.RepairOrder;
import com.vallevel.oa.utils.AppUtils;
import com.vallevel.oa.utils.OkHttpJsonCallback2;
import com.vallevel.oa.widget.SearchEditText;
import com.lzy.okhttputils.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectFeeItemsActivity extends ListActivity<OrderFeeType> {

    @BindView(R.id.et_key_word)
    SearchEditText etKeyWord;
    private RepairOrder mRepairOrder;
    /**
     * May be null when the caller passes no "items"; isFromPrePage allows for that.
     */
    private ArrayList<OrderFeeType> mCheckedItems;
    private ArrayList<OrderFeeType> mOrderFeeTypeList;

    public SelectFeeItemsActivity() {
        // Created up front so filterKey can run on an empty list before any load finishes.
        mOrderFeeTypeList = new ArrayList<>();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_fee_items;
    }

    @Override
    protected boolean isRightActionVisible() {
        return true;
    }

    @Override
    protected int getRightTitle() {
        return R.string.common_complete;
    }

    @Override
    public void initView() {
        super.initView();
        // Clearing, searching and every key change all refilter locally, without a new request.
        etKeyWord.setSearchListener(new SearchEditText.SearchListener() {
            @Override
            public void clear() {
                filterKey("");
            }

            @Override
            public void search(String content) {
                filterKey(content);
            }

            @Override
            public void keyChanged(String key) {
                filterKey(key);
            }
        });
    }

    @Override
    public void initData() {
        mRepairOrder = (RepairOrder) getIntent().getSerializableExtra("data");
        mCheckedItems = (ArrayList<OrderFeeType>) getIntent().getSerializableExtra("items");
        super.initData();
    }

    @Override
    protected void rightActionClick() {
        // Reads the full list rather than mData, so checked items hidden by the current keyword
        // are still returned.
        ArrayList<OrderFeeType> list = (ArrayList<OrderFeeType>) Stream.of(mOrderFeeTypeList)
                .filter(o -> o.isChecked()).collect(Collectors.toList());
        Intent intent = new Intent();
        intent.putExtra("list", list);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void itemConvert(BaseViewHolder helper, OrderFeeType data) {
        helper.setText(R.id.tv_name, data.getFeeName());
        helper.addOnClickListener(R.id.cb_check);
        // Locked rows show as checked whatever their own flag, and both the checkbox and its
        // parent are disabled.
        boolean fromPrePage = this.isFromPrePage(data);
        helper.setChecked(R.id.cb_check, data.isChecked() || fromPrePage);
        helper.getView(R.id.cb_check).setEnabled(!fromPrePage);
        ((View) helper.getView(R.id.cb_check).getParent()).setEnabled(!fromPrePage);
        helper.addOnClickListener(R.id.cb_check);
    }

    @Override
    public void itemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.cb_check) {
            itemCheckedChanged(mData.get(position));
        }
    }

    @Override
    public void itemClick(BaseQuickAdapter adapter, View view, int position) {
        itemCheckedChanged(mData.get(position));
    }

    private boolean isFromPrePage(OrderFeeType data) {
        // Matches by id against the caller's items, calling equals on each caller item's id.
        return this.mCheckedItems != null && this.mCheckedItems.size() > 0
                && Stream.of(this.mCheckedItems).filter(orderFee -> {
                    return (orderFee.getId()).equals(data.getId());
                }).collect(Collectors.toList()).size() > 0;
    }

    private void itemCheckedChanged(OrderFeeType data) {
        // Locked items ignore taps; any other item flips its own flag, which mData and
        // mOrderFeeTypeList share.
        if (isFromPrePage(data)) {
            return;
        }
        data.setChecked(!data.isChecked());
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void queryData() {
        // Without network there is no cache to fall back on, so only the error page is shown.
        if (!AppUtils.checkNet(this)) {
            showNetErrorPage();
            return;
        }
        showLoadPage();
        try {
            JSONObject jsonObject = new JSONObject();
            // putOpt skips null values, so a missing id is left out of the body rather than sent
            // as null.
            jsonObject.putOpt("serviceTypeId", mRepairOrder.getServiceTypeId());
            jsonObject.putOpt("serviceTypePid", mRepairOrder.getserviceTypePId());
            OkHttpUtils.post("https://m.service.example/ucsmanager/api/v1/new/fee/find/service/types")
                    .tag(this)
                    .postJson(jsonObject.toString())
                    .execute(new OkHttpJsonCallback2<HttpRet<List<OrderFeeType>>>() {
                        @Override
                        public void onJsonResponse(HttpRet<List<OrderFeeType>> httpRet) {
                            hideLoadPage();
                            // An empty reply shows the blank page and keeps whatever
                            // mOrderFeeTypeList held before.
                            if (httpRet.data == null || httpRet.data.size() <= 0) {
                                showBlankPagePage();
                                return;
                            }
                            mData.clear();
                            mData.addAll(httpRet.data);
                            mAdapter.notifyDataSetChanged();
                            // This full copy is what filterKey searches and rightActionClick
                            // reads.
                            mOrderFeeTypeList.clear();
                            mOrderFeeTypeList.addAll(httpRet.data);
                        }

                        @Override
                        public void onJsonError(Response response, Exception e) {
                            dismissDialog();
                            showCodeErrorPage();
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void filterKey(String key) {
        mData.clear();
        // An empty key restores the full list. Otherwise the match is a case-sensitive substring
        // of the fee name, so "Lab" matches "Labor fee" but not "labor fee". No match shows the
        // blank page.
        if (TextUtils.isEmpty(key)) {
            mData.addAll(mOrderFeeTypeList);
        } else {
            mData.addAll((ArrayList<OrderFeeType>) Stream.of(mOrderFeeTypeList)
                    .filter(o -> o.getFeeName().contains(key))
                    .collect(Collectors.toList()));
        }
        mAdapter.notifyDataSetChanged();
        if (mData.size() > 0) {
            hideLoadingPage();
        } else {
            showBlankPagePage();
        }
    }

    @Override
    protected int getCurrentTitle() {
        return R.string.title_fee_items;
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_repair_class;
    }
}
