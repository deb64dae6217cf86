/*
 * Screen where a repair worker builds a list of charges for a repair order, collects a customer
 * signature and creates a payment order. Fee types come back from SelectFeeItemsActivity and
 * become rows in mFeeItems. The list adapter and the plus/minus, delete and price-input handlers
 * all edit that list and then call calculateAmount, which refreshes mTotal and the total label.
 * Submitting opens a rotated signature board. Confirming it saves the signature, uploads it, posts
 * the fee items as JSON and, on success, hands everything to PayOrderFeeActivity.
 */
package com.vallevel.oa.module.repair.ui.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.framework.lib.adapter.recycler.BaseQuickAdapter;
import com.framework.lib.adapter.recycler.BaseViewHolder;
import com.vallevel.oa.R;
import com.vallevel.oa.activity.BaseActivity2;
import com.vallevel.oa.module.repair.WaterMarkUtil;
import com.vallevel.oa.module.repair.data.FeeItem;
import com.vallevel.oa.module.repair.data.OrderFeeType;
import com.vallevel.oa.module.repair.data.RepairOrder;
import com.vallevel.oa.module.repair.data.bus.EventPaySucceed;
import com.vallevel.oa.utils.AppUtils;
import com.vallevel.oa.utils.DesityUtils;
import com.vallevel.oa.utils.ImageUploadUtil;
import com.vallevel.oa.utils.MenuDialogUtil;
import com.vallevel.oa.utils.OkHttpJsonCallback;
import com.vallevel.oa.widget.SignaturePad2;
import com.lzy.okhttputils.OkHttpUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddOrderFeeItemActivity extends BaseActivity2 {
    @BindView(R.id.nsv_content) NestedScrollView nsvContent;
    @BindView(R.id.rv_list) RecyclerView rvList;
    @BindView(R.id.tv_add) TextView tvAdd;
    @BindView(R.id.tv_total) TextView tvTotal;
    @BindView(R.id.tv_submit) TextView tvSubmit;
    @BindView(R.id.tv_fee_tip) TextView tvFeeTip;
    @BindView(R.id.ll_board) LinearLayout llBoard;
    @BindView(R.id.sign_board) SignaturePad2 signBoard;

    /**
     * Backing list of the adapter; every edit is followed by an adapter notify call and
     * calculateAmount so the rows and the total stay in step.
     */
    ArrayList<FeeItem> mFeeItems = new ArrayList<>();
    private BaseQuickAdapter mAdapter;
    RepairOrder mRepairOrder;
    /**
     * Recomputed from scratch by calculateAmount; submitClick gates on it and createOrder sends it
     * as the order amount.
     */
    double mTotal = 0;

    @Override
    protected int getCurrentTitle() {
        return R.string.title_repair_fee_item;
    }

    @Override
    public void initView() {
        rvList.setLayoutManager(new LinearLayoutManager(this));
        rvList.setItemAnimator(new DefaultItemAnimator());
        // Each row shows a fee type with either a fixed unit price and quantity or a free price
        // input, depending on the fee's amount and its getFeeStd value.
        mAdapter = new BaseQuickAdapter<FeeItem, BaseViewHolder>(R.layout.item_order_fee, mFeeItems) {
            @Override
            protected void convert(BaseViewHolder helper, FeeItem item) {
                EditText etPrice = (EditText) helper.getView(R.id.et_self_money_amount);
                // Rows are recycled, so the watcher added for the previous item is stored in the
                // view's tag and removed here; otherwise typing would write into an item no longer
                // shown in this row.
                if (etPrice.getTag(R.id.et_self_money_amount) instanceof TextWatcher) {
                    etPrice.removeTextChangedListener((TextWatcher) etPrice.getTag(R.id.et_self_money_amount));
                }
                helper.addOnClickListener(R.id.ll_type);
                helper.addOnClickListener(R.id.tv_reduce);
                helper.addOnClickListener(R.id.tv_add);
                if (item.fee != null) {
                    helper.setGone(R.id.tv_per_price, item.fee.getFeeAmount() != 0.0);
                    helper.setText(R.id.tv_type, item.fee.getFeeName());
                    helper.setText(R.id.tv_per_price, dot2double(item.fee.getFeeAmount()));
                    helper.setText(R.id.tv_amount, String.valueOf(item.num));
                    // Row total uses the fixed unit price when nonzero, else the typed price,
                    // times the quantity; for example 12.5 × 3 gives "37.50".
                    helper.setText(R.id.tv_fee_total, dot2double((item.fee.getFeeAmount() != 0.0 ? item.fee.getFeeAmount() : item.inputPerPrice) * item.num));
                    // Set while no watcher is attached, so filling the field during binding does
                    // not trigger calculateAmount.
                    helper.setText(R.id.et_self_money_amount, String.valueOf(item.inputPerPrice));
                    helper.setText(R.id.tv_unit_price_tip, "（元/" + item.fee.getFeeUnit() + ")");
                    helper.setText(R.id.tv_amount_tip, "（" + item.fee.getFeeUnit() + ")");
                    helper.setGone(R.id.rl_per_price, item.fee.getFeeStd() == 1);// 按件创建的金额
                    helper.setGone(R.id.rl_amount, item.fee.getFeeStd() == 1);// 按件计算的金额
                    helper.setGone(R.id.tv_amount, item.fee.getFeeStd() == 1);// 按件计算的数量
                    // The price input is only visible for getFeeStd 2 with a zero fixed amount,
                    // which is the only case where the watcher below updates the item.
                    helper.setGone(R.id.et_self_money_amount, item.fee.getFeeStd() == 2 && item.fee.getFeeAmount() == 0.0);// 按次输入的金额
                    helper.setGone(R.id.tv_fee_total, item.fee.getFeeStd() == 1 || (item.fee.getFeeStd() == 2 && item.fee.getFeeAmount() > 0));
                }
                TextWatcher watcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Hidden inputs are ignored; clearing the field or unparsable text sets
                        // the price to zero.
                        if (helper.getView(R.id.et_self_money_amount).getVisibility() == View.VISIBLE) {
                            try {
                                item.inputPerPrice = TextUtils.isEmpty(s.toString()) ? 0 : Double.parseDouble(s.toString());
                            } catch (Exception ignored) {
                                item.inputPerPrice = 0;
                            }
                            calculateAmount();
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                };
                etPrice.addTextChangedListener(watcher);
                etPrice.setTag(R.id.et_self_money_amount, watcher);
            }

            // Formats with two decimals using the default locale.
            private String dot2double(double fee) {
                return String.format("%.2f", fee);
            }
        };
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.tv_reduce:
                    reduceAmount(position);
                    break;
                case R.id.tv_add:
                    addAmount(position);
                    break;
            }
        });
        // The position is captured at long-press time and removed when the menu entry is chosen;
        // the handler consumes the long press.
        mAdapter.setOnItemLongClickListener((adapter, view, position) -> {
            if (mFeeItems.size() > 0) {
                MenuDialogUtil.showDialog(this, new String[]{"删除"}, (dialog, which) -> {
                    removeItem(position);
                });
            }
            return true;
        });
        rvList.setAdapter(mAdapter);
    }

    /**
     * Quantity stops at zero; without a chosen fee type the user is asked to pick one first.
     */
    private void reduceAmount(int i) {
        if (mFeeItems.get(i).fee != null) {
            if (mFeeItems.get(i).num > 0) {
                mFeeItems.get(i).num--;
                mAdapter.notifyItemChanged(i);
            }
            calculateAmount();
        } else {
            toast("请选择费用项目");
        }
    }

    private void addAmount(int i) {
        if (mFeeItems.get(i).fee != null) {
            mFeeItems.get(i).num++;
            mAdapter.notifyItemChanged(i);
            calculateAmount();
        } else {
            toast("请选择费用项目");
        }
    }

    /**
     * Removes the row and recomputes the total even if the list was already empty.
     */
    private void removeItem(int i) {
        if (mFeeItems.size() > 0) {
            mFeeItems.remove(i);
            mAdapter.notifyItemRemoved(i);
        }
        calculateAmount();
    }

    /**
     * Fixed-price items add price × quantity (12.5 × 3 adds 37.5); items with a zero or negative
     * fixed price add only the typed price, not multiplied by quantity; rows with no fee type add
     * nothing.
     */
    private void calculateAmount() {
        mTotal = 0;
        for (FeeItem feeItems : mFeeItems) {
            if (feeItems.fee != null) {
                if (feeItems.fee.getFeeAmount() > 0) {
                    mTotal += feeItems.fee.getFeeAmount() * feeItems.num;
                } else {
                    mTotal += feeItems.inputPerPrice;
                }
            }
        }
        tvTotal.setText("￥ " + String.format("%.2f", mTotal));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_fee_item;
    }

    @Override
    public void initData() {
        mRepairOrder = (RepairOrder) getIntent().getSerializableExtra("data");
    }

    @OnClick(R.id.tv_add)
    public void addClick(View view) {
        Intent intent = new Intent(this, SelectFeeItemsActivity.class);
        intent.putExtra("data", mRepairOrder);
        // Passes the fee types already chosen so the selection screen can take them into account;
        // rows without a type contribute null entries.
        intent.putExtra("items", (ArrayList<OrderFeeType>) Stream.of(mFeeItems).map(t -> t.fee).collect(Collectors.toList()));
        startActivityForResult(intent, 0);
    }

    @OnClick(R.id.tv_submit)
    public void submitClick(View view) {
        if (mTotal > 0) {
            tvFeeTip.setText("费用总计：" + tvTotal.getText());
            AppUtils.hideSoftInputMethod(this, view);
            openSignBoard();
        } else {
            toast("当前费用为0");
        }
    }

    @OnClick(R.id.tv_reset)
    public void resetClick(View view) {
        signBoard.clear();
    }

    @OnClick(R.id.iv_sign_close)
    public void signCloseClick(View view) {
        llBoard.setVisibility(View.GONE);
    }

    private String mSignPath;

    /**
     * An empty signature does nothing; otherwise the board closes, the bitmap is saved to a file
     * and the order is created from that path, while a save failure is only printed.
     */
    @OnClick(R.id.tv_ok)
    public void okClick(View view) {
        try {
            if (!signBoard.isEmpty()) {
                llBoard.setVisibility(View.GONE);
                mSignPath = WaterMarkUtil.saveFile(signBoard.getSignatureBitmap());
                createOrder();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Requires a saved signature path and network access; the signature is uploaded first, and
     * only after that succeeds is the order request sent.
     */
    private void createOrder() {
        if (!TextUtils.isEmpty(mSignPath)) {
            if (!AppUtils.networkFilter(this)) {
                return;
            }
            ArrayList<String> list = new ArrayList<>(1);
            list.add(mSignPath);
            showDialog();
            ImageUploadUtil.uploadImages(list, new ImageUploadUtil.UploadListener() {
                @Override
                public void uploadSucceed(final List<String> list) {
                    if (!isFinishing()) {
                        runOnUiThread(() -> {
                            try {
                                JSONObject json = new JSONObject();
                                json.putOpt("amount", mTotal);
                                json.putOpt("workOrderId", mRepairOrder.getId());
                                JSONArray payItems = new JSONArray();
                                for (FeeItem items : mFeeItems) {
                                    // Skips rows with no fee type, zero quantity, or neither a
                                    // fixed nor a typed price.
                                    if (items.fee!=null&&items.num!=0&&(!(items.fee.getFeeAmount()==0&&items.inputPerPrice==0))) {
                                        JSONObject payItem = new JSONObject();
                                        // Fixed prices are multiplied by quantity only for
                                        // getFeeStd 1 (10 × 4 sends 40); other fixed prices are
                                        // sent once, and typed prices are sent as entered.
                                        payItem.putOpt("feeAmount", items.fee.getFeeAmount() != 0 ? items.fee.getFeeAmount() * (items.fee.getFeeStd() == 1 ? items.num : 1) : items.inputPerPrice);
                                        payItem.putOpt("feeName", items.fee.getFeeName());
                                        payItem.putOpt("feeId", items.fee.getId());
                                        payItem.putOpt("serviceTypeId", items.fee.getServiceTypeId());
                                        payItem.putOpt("totals", items.fee.getFeeStd() == 1 ? items.num : 0);
                                        payItem.putOpt("unitPriceAmount", items.fee.getFeeAmount());
                                        payItems.put(payItem);
                                    }
                                }
                                json.putOpt("payItems", payItems);
                                OkHttpUtils
                                        .post("https://m.service.example/ucsmanager/api/v1/pay/order/" + mRepairOrder.getId())
                                        .tag(this)
                                        .postJson(json.toString())
                                        .execute(new OkHttpJsonCallback() {
                                            @Override
                                            public void onJsonError(boolean isFromCache, Call call, Response response, Exception e) {
                                                dismissDialog();
                                                toast("创建订单失败");
                                            }

                                            @Override
                                            public void onJsonResponse(boolean isFromCache, JSONObject res, Request request, Response response) {
                                                dismissDialog();
                                                // Success is signalled by the stateCode value; the
                                                // first uploaded signature address and the returned
                                                // order and project ids go on to payFee.
                                                if (res.optString("stateCode").equals("jb_000000")) {
                                                    payFee(list.get(0), res.optJSONObject("data").optString("orderId"), res.optJSONObject("data").optString("projectId"));
                                                } else {
                                                    toast(res.optString("description"));
                                                }
                                            }
                                        });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        });
                    }
                }

                @Override
                public void uploadFailed() {
                    if (!isFinishing()) {
                        runOnUiThread(() -> {
                            dismissDialog();
                            toast("图片上传失败");
                        });
                    }
                }
            });
        }
    }

    /**
     * Forwards the full fee list, repair order, order id, project id and uploaded signature
     * address to the payment screen.
     */
    final void payFee(String signPath, String orderId, String projectId) {
        Intent intent = new Intent(this, PayOrderFeeActivity.class);
        intent.putExtra("data", mFeeItems);
        intent.putExtra("order_id", orderId);
        intent.putExtra("repair", mRepairOrder);
        intent.putExtra("sign_url", signPath);
        intent.putExtra("projectId", projectId);
        startActivity(intent);
    }

    /**
     * The board is sized with screen height as width and screen width as height and then rotated
     * 90 degrees, so it fills the screen sideways; the pad is 70dp narrower and 140dp shorter than
     * the board.
     */
    private void openSignBoard() {
        final int height = AppUtils.getHeight(this);
        int width = AppUtils.getWidth(this);
        ViewGroup.LayoutParams params = llBoard.getLayoutParams();
        params.width = height;
        params.height = width;
        llBoard.setLayoutParams(params);
        signBoard.clear();
        ViewGroup.LayoutParams boardParams = signBoard.getLayoutParams();
        boardParams.height = width - DesityUtils.dip2px(140);
        boardParams.width = height - DesityUtils.dip2px(70);
        signBoard.setLayoutParams(boardParams);
        // The watermark bitmap is drawn to exactly the pad's new size so it lines up under the
        // signature.
        signBoard.setBottomBitmap(WaterMarkUtil.addMarkers(boardParams.width, boardParams.height, getmWaterMarker(), true));
        llBoard.setRotation(90);
        llBoard.setVisibility(View.VISIBLE);
    }

    /**
     * Watermark text combines the order's founder name, work order number and the displayed total.
     */
    private String getmWaterMarker() {
        return "报事业主：" + mRepairOrder.getFounderName() + "  工单编号：" + mRepairOrder.getWorkOrderNo() + "  此单收费" + tvTotal.getText();
    }

    /**
     * Closes this screen once a payment-succeeded event is delivered on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventPaySucceed event) {
        finish();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the fee selection request (code 0) that were confirmed are handled.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            // New rows are appended after a 200 ms delay; each starts with quantity 1 and a zero
            // typed price, and only the appended range is notified before the total is recomputed.
            nsvContent.postDelayed(() -> {
                ArrayList<OrderFeeType> list = (ArrayList<OrderFeeType>) data.getSerializableExtra("list");
                final int start = mFeeItems.size();
                for (OrderFeeType item1 : list) {
                    FeeItem item = new FeeItem();
                    item.fee = item1;
                    item.num = 1;
                    item.inputPerPrice = 0;
                    mFeeItems.add(item);
                }
                mAdapter.notifyItemRangeInserted(start, mFeeItems.size() - start);
                calculateAmount();
            }, 200);
        }
    }
}
