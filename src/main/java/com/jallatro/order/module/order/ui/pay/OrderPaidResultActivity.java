/*
 * Shows the outcome page after a payment and routes the user either back to the pending-order list
 * or on to the order's details. The pay type arrives as the request code that
 * OrderPayMethodActivity passes in extra_data1, and it only picks the text of the result line.
 * Both buttons and the back key first call OrderInfoActivity.notifyUpdatePendingOrder with the
 * stored order id before navigating.
 */
package com.jallatro.order.module.order.ui.pay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.jallatro.base.base.BaseActivity;
import com.jallatro.base.db.CommonPreferences;
import com.jallatro.order.R;
import com.jallatro.order.module.order.model.OrderEntranceType;
import com.jallatro.order.module.order.model.OrderInfoV2;
import com.jallatro.order.module.order.ui.OrderInfoActivity;
import com.jallatro.order.module.order.ui.PendingOrderActivity;

/**
 * Description: 支付成功
 */

public class OrderPaidResultActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds one of OrderPayMethodActivity's request codes; it stays at the cash code when no
     * bundle is given, and that code shows the same text as the QR code.
     */
    private int mPayType = OrderPayMethodActivity.CASH_RECEIPT_REQUEST_CODE;
    @Override
    protected int getSystemBarColor() {
        return R.color.white;
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.order_paid_result_activity;
    }

    @Override
    protected void initBundles(Bundle bundle) {
        if (null == bundle) {
            return;
        }
        mPayType = bundle.getInt("extra_data1", OrderPayMethodActivity.CASH_RECEIPT_REQUEST_CODE);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void initEvents() {
        findViewById(R.id.back_btn).setOnClickListener(this);
        findViewById(R.id.look_detail_btn).setOnClickListener(this);
    }

    @Override
    protected void initDatas() {
        // Any other value leaves the result text as the layout defines it.
        if (OrderPayMethodActivity.CASH_RECEIPT_REQUEST_CODE == mPayType
                || OrderPayMethodActivity.QR_RECEIPT_REQUEST_CODE == mPayType) {
            TextView resultTv = findViewById(R.id.pay_result_tv);
            resultTv.setText(R.string.order_pay_cash_btn);
        } else if (OrderPayMethodActivity.MERGE_RECEIPT_REQUEST_CODE == mPayType) {
            TextView resultTv = findViewById(R.id.pay_result_tv);
            resultTv.setText(R.string.order_success_signature_tip);
        }
    }

    @Override
    public void onClick(View v) {
        OrderInfoActivity.notifyUpdatePendingOrder(CommonPreferences.getInstance().getOrderId());
        if (R.id.back_btn == v.getId()) {
            backToMainActivity();
        } else if (R.id.look_detail_btn == v.getId()) {
            // The OrderInfoV2 passed on carries just the service order id and community id from
            // CommonPreferences, plus show_model 2 and the PENDING_ORDER entrance type as separate
            // extras.
            OrderInfoV2 orderInfo = new OrderInfoV2();
            orderInfo.serviceOrderId = CommonPreferences.getInstance().getOrderId();
            orderInfo.organId = CommonPreferences.getInstance().getOrderCommunityId();
            Intent intent = new Intent(this, OrderInfoActivity.class);
            intent.putExtra("orderInfo", orderInfo);
            intent.putExtra("show_model", 2);
            intent.putExtra("entrance_type", OrderEntranceType.PENDING_ORDER);
            // Unlike backToMainActivity, only CLEAR_TOP is set here, and this screen does not call
            // finish itself.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        OrderInfoActivity.notifyUpdatePendingOrder(CommonPreferences.getInstance().getOrderId());
        backToMainActivity();
    }

    private void backToMainActivity() {
        Intent intent = new Intent(this, PendingOrderActivity.class);
        // With CLEAR_TOP and SINGLE_TOP, an existing PendingOrderActivity in the task has the
        // screens above it removed, this one included, and receives the intent instead of a new
        // instance being made.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {

    }
}
