/*
 * Shows a customer's unpaid fees for one house as a list of month totals that expand into their
 * charge items. initData reads the project, house and customer from the launching intent, then
 * queryData fetches the arrears, keeps every charge item in mBillMonthItem, builds one TYPE_MONTH
 * summary row per month in mMonths and adds only those summaries to the list. itemClick inserts or
 * removes a month's items right below its summary and flips the summary's checked flag, which
 * itemConvert reads to set the arrow. The submit button passes the same five intent values on to
 * the QR code screen.
 */
package com.vallevel.oa.module.fee.ui;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.framework.lib.adapter.recycler.BaseQuickAdapter;
import com.framework.lib.adapter.recycler.BaseViewHolder;
import com.framework.lib.adapter.recycler.util.MultiTypeDelegate;
import com.vallevel.oa.R;
import com.vallevel.oa.Session;
import com.vallevel.oa.activity.base.ListActivity3;
import com.vallevel.oa.module.fee.data.BillMonth;
import com.vallevel.oa.utils.OkHttpJsonCallback;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.request.GetRequest;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 月缴费界面
 */
public class BillMonthActivity extends ListActivity3<BillMonth> {
    @BindView(R.id.tv_resource)
    public TextView tvResource;

    private String mProjectId;
    private String mResourceId;
    private String mCustomerId;
    private String mResourceName;
    private String mCustomerName;

    @Override
    public void initData() {
        mProjectId = getIntent().getStringExtra("projectId");
        mResourceId = getIntent().getStringExtra("resourceId");
        mResourceName = getIntent().getStringExtra("resourceName");
        mCustomerId = getIntent().getStringExtra("customerId");
        mCustomerName = getIntent().getStringExtra("customerName");

        tvResource.setText("当前房屋：" + mResourceName);
        setTitle(mCustomerName);

        // The extras are read first so the ids are already set when the base class continues its
        // setup.
        super.initData();
    }

    /**
     * Running sum of every charged fee, added to by each successful response and shown in tv_sum.
     */
    private BigDecimal mTotalMonthPayment = new BigDecimal("0.00");
    /**
     * Every parsed charge item across all months; itemClick copies a month's items from here when
     * it expands.
     */
    private ArrayList<BillMonth> mBillMonthItem = new ArrayList<>();
    /**
     * One TYPE_MONTH summary row per month; only these go into the list at first.
     */
    private ArrayList<BillMonth> mMonths = new ArrayList<>();


    @Override
    protected int getItemLayoutId() {
        // Row layouts are chosen by type through the delegate set up in initAdapter, so no single
        // item layout is given.
        return 0;
    }

    @Override
    protected int getListContent() {
        return R.layout.activity_bill_month;
    }

    @Override
    protected View getLoadServiceRoot() {
        // The list's parent view serves as the root for the loading, blank and error pages.
        return (View) rvList.getParent();
    }

    @Override
    protected void initAdapter() {
        // Binding is forwarded to itemConvert so the activity decides how each row looks.
        mAdapter = new BaseQuickAdapter<BillMonth, BaseViewHolder>(mData) {
            @Override
            protected void convert(BaseViewHolder helper, BillMonth item) {
                BillMonthActivity.this.itemConvert(helper, item);
            }
        };

        // Each row's type field picks its layout, so the two registered ids must match the
        // constants in BillMonth.
        MultiTypeDelegate<BillMonth> multiTypeDelegate = new MultiTypeDelegate<BillMonth>() {
            @Override
            protected int getItemType(BillMonth billMonth) {
                return billMonth.type;
            }
        };
        multiTypeDelegate.registerItemType(BillMonth.TYPE_MONTH,
                R.layout.item_bill_month_sum).registerItemType(
                BillMonth.TYPE_ITEM, R.layout.item_bill_month_item);

        mAdapter.setMultiTypeDelegate(multiTypeDelegate);

        mAdapter.setOnItemClickListener((adapter, view, i) -> itemClick(adapter, view, i));
        mAdapter.setOnItemChildClickListener((adapter, view, i) -> itemChildClick(adapter, view, i));
    }

    @Override
    protected void itemConvert(BaseViewHolder helper, BillMonth item) {
        switch (helper.getItemViewType()) {
            case BillMonth.TYPE_MONTH:
                helper.setText(R.id.tv_title, item.shareDate);
                helper.setText(R.id.tv_value, "￥ " + item.fee);
                // Recycled summary views may carry a turned arrow, so every bind sets it from the
                // checked flag: an expanded month shows it turned 180 degrees, a collapsed one
                // resets it to 0.
                if (item.isChecked()) {
                    ObjectAnimator.ofFloat(helper.getView(R.id.iv_direction), "rotation", 0f, 180f)
                            .setDuration(10).start();
                } else {
                    helper.getView(R.id.iv_direction).setRotation(0f);
                }
                break;
            case BillMonth.TYPE_ITEM:
                helper.setText(R.id.tv_title, item.accountName);
                helper.setText(R.id.tv_value, "￥ " + item.fee);
                break;
        }
    }

    @Override
    public void itemClick(BaseQuickAdapter adapter, View view, int position) {
        // Only summary rows react; clicks on charge items do nothing.
        BillMonth billMonth = mData.get(position);
        if (billMonth.type == BillMonth.TYPE_MONTH) {
            // Unchecked means collapsed: the month's items are copied from mBillMonthItem by
            // matching shareDate and inserted right after the summary, so a summary at position 2
            // with three items fills positions 3 to 5.
            if (!billMonth.isChecked()) {
                List<BillMonth> billMonths = Stream.of(mBillMonthItem)
                        .filter(month -> month.shareDate.equals(billMonth.shareDate))
                        .collect(Collectors.toList());
                if (billMonths.size() > 0) {
                    mData.addAll(position + 1, billMonths);
                    mAdapter.notifyItemRangeInserted(position + 1, billMonths.size());
                }
                // The arrow is taken as the row's third child, so the summary layout must keep it
                // in that place.
                ObjectAnimator.ofFloat(((ViewGroup) view).getChildAt(2), "rotation", 0f, 180f).setDuration(300).start();
            } else {
                // Checked means expanded: the month's shown items are found in mData by shareDate
                // and TYPE_ITEM.
                List<BillMonth> billMonths = Stream.of(mData)
                        .filter(month -> month.shareDate.equals(billMonth.shareDate) && month.type == BillMonth.TYPE_ITEM)
                        .collect(Collectors.toList());

                if (billMonths.size() > 0) {
                    mData.removeAll(billMonths);
                    // The removal is reported as one range right after the summary, which holds
                    // because expanding inserted those items there as one block.
                    mAdapter.notifyItemRangeRemoved(position + 1, billMonths.size());
                }

                ObjectAnimator.ofFloat(((ViewGroup) view).getChildAt(2), "rotation", 180f, 0f).setDuration(300).start();
            }
            // The flag flips after the list change, so the next click does the opposite.
            billMonth.setChecked(!billMonth.isChecked());
        }
    }

    @OnClick(R.id.tv_submit)
    public void submitClick(View view) {
        Intent intent = new Intent();
        intent.setClass(this, BillQRCodeActivity.class);
        intent.putExtra("projectId", mProjectId);
        intent.putExtra("resourceId", mResourceId);
        intent.putExtra("resourceName", mResourceName);
        intent.putExtra("customerId", mCustomerId);
        intent.putExtra("customerName", mCustomerName);
        startActivity(intent);
    }

    @Override
    protected void queryData() {
        // The query names the project, the house and the signed-in user as contact; the version
        // parameter is sent empty.
        String url = "https://tokengateway.vendor.example/v1/api/arrear"
                + "?projectId="
                + mProjectId
                + "&resourceId="
                + mResourceId
                + "&contactId="
                + Session.getInstance().getUserId()
                + "&version=";



        showLoadPage();
        GetRequest request = OkHttpUtils.get(url);
        request.tag(this).execute(new OkHttpJsonCallback() {
            @Override
            public void onJsonResponse(boolean isFromCache, JSONObject json, Request request, Response response) {
                // The loading page is cleared before the status is read, so each branch below
                // starts from the loaded state.
                loadSucceed();
                String status = json.optString("status");
                // Only status "0" is parsed; any other status shows the server's msg text and the
                // blank page.
                if ("0".equals(status)) {
                    try {

                        JSONObject jsonData = json.getJSONObject("data");
                        JSONArray arrearList = jsonData.getJSONArray("arrearList");

                        // An empty month list shows the blank page and adds nothing.
                        if(arrearList==null || arrearList.length()==0){
                            showBlankPagePage();
                            return;
                        }


                        for (int i = 0; i < arrearList.length(); i++) {
                            // Each entry is one month holding a shareDate and its own arrearList
                            // of charge items.
                            JSONArray arrearArray = ((JSONObject) arrearList.get(i)).optJSONArray("arrearList");

                            // Per-month sum, reset for every month; each fee must parse as a
                            // decimal number.
                            BigDecimal monthPayment = new BigDecimal("0");
                            for (int j = 0; j < arrearArray.length(); j++) {
                                BillMonth billMonth = JSON.parseObject(arrearArray.get(j).toString(), BillMonth.class);
                                mBillMonthItem.add(billMonth);
                                monthPayment = monthPayment.add(new BigDecimal(billMonth.fee));
                            }
                            mTotalMonthPayment = mTotalMonthPayment.add(monthPayment);
                            BillMonth monthSum = new BillMonth();
                            monthSum.shareDate = ((JSONObject) arrearList.get(i)).optString("shareDate");
                            // The summary fee passes through double, so trailing zeros drop:
                            // charges 12.50 and 3.00 give 15.50, shown as "15.5".
                            monthSum.fee = String.valueOf(monthPayment.setScale(2, RoundingMode.HALF_UP).doubleValue());
                            monthSum.type = BillMonth.TYPE_MONTH;
                            mMonths.add(monthSum);
                        }

                        TextView tvSum = findViewById(R.id.tv_sum);
                        // The total keeps two decimals, so the same charges alone would show as "￥
                        // 15.50".
                        tvSum.setText("￥ " + mTotalMonthPayment.setScale(2, RoundingMode.HALF_UP));

                        // Only the summaries are added; items enter the list when a month is
                        // expanded.
                        addData(mMonths);
                    } catch (JSONException e) {
                        // A malformed body leaves the page in its loaded state with nothing added.
                        e.printStackTrace();
                    }
                } else {
                    toast(json.optString("msg"));
                    showBlankPagePage();
                }

            }

            @Override
            public void onJsonError(boolean isFromCache, Call call, Response response, Exception error) {
                // A failed request shows the error page instead of the list.
                loadErr();
            }
        });
    }

}
