/*
 * Submits the current order's payment to the server with the MERGE_OR_CASH_PAY action and reports
 * the outcome back to the screen that launched it. The order, community and track ids all come
 * from CommonPreferences, so they must be stored before this screen opens; nothing is read from
 * the intent. On a result code of 0 it returns RESULT_OK, which OrderPayMethodActivity, having
 * launched it with CASH_RECEIPT_REQUEST_CODE, turns into the paid-result page.
 */
package com.jallatro.order.module.order.ui.pay;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.jallatro.base.base.BaseActivity;
import com.jallatro.base.db.CommonPreferences;
import com.jallatro.order.R;
import com.jallatro.order.module.order.action.OrderRequestSetting;
import com.jallatro.order.module.order.logic.OrderProcessorV2;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Description: 现金支付Activity
 */

public class OrderCashPayActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected int bindLayoutId() {
        return R.layout.order_pay_cash_activity;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        TextView titleTv = findViewById(R.id.title);

        titleTv.setText(R.string.order_pending_pay_title);
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.LButton).setOnClickListener(this);
        findViewById(R.id.submit_btn).setOnClickListener(this);
    }

    @Override
    protected void initDatas() {

    }

    @Override
    public void onClick(View v) {
        if (R.id.LButton == v.getId()) {
            finish();
        } else if (R.id.submit_btn == v.getId()) {
            createLoadingDialog(false, R.string.submiting);
            showLoadingDialog();

            // The body is sent as a JSON string rather than as the map itself; payMethod is fixed
            // at "1" here, whereas the signature flow in OrderPayMethodActivity sends "2" with
            // sign and houseId added.
            HashMap<String, Object> map = new HashMap();
            map.put("organId", CommonPreferences.getInstance().getOrderCommunityId());
            map.put("serviceOrderId", CommonPreferences.getInstance().getOrderId());
            map.put("payMethod", "1");
            map.put("trackId", CommonPreferences.getInstance().getOrderTrackId());

            processNetAction(OrderProcessorV2.getInstance(),
                    OrderRequestSetting.MERGE_OR_CASH_PAY,
                    new JSONObject(map).toString());
        }
    }

    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {
        dismissLoadingDialog();
        show(response.getResultDesc());
        // Any other code leaves the screen open after showing the server's message, so the user
        // can submit again.
        if (0 == response.getResultCode()) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
