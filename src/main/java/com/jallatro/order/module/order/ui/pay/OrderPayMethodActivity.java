/*
 * Drives payment for the order whose ids are stored in CommonPreferences: it fetches the pay
 * methods and the fee total, lets the user choose a method, and launches the matching payment
 * path. Submitting first asks the server for the order's pay status; an already paid order goes
 * straight to OrderPaidResultActivity, otherwise goIntoPayActivity branches on the method code.
 * CACHE and WEIXIN open OrderCashPayActivity or OrderQRPayActivity for a result, while MERGE runs
 * a chain of steps: customer house lookup, optional house selection, signature capture, image
 * upload, then MERGE_OR_CASH_PAY. Server replies come back through onProcessSuccessResult keyed by
 * action id, and the loading dialog is shown and dismissed across these steps.
 */
package com.jallatro.order.module.order.ui.pay;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.lib.util.NumberOperUtils;
import com.framework.template.model.value.AttrValueM;
import com.jallatro.base.base.BaseActivity;
import com.jallatro.base.common.action.CommonRequestSetting;
import com.jallatro.base.common.logic.FileHttpProcessor;
import com.jallatro.base.common.ui.SignatureViewActivity;
import com.jallatro.base.db.CommonPreferences;
import com.jallatro.order.R;
import com.jallatro.order.module.order.action.OrderRequestSetting;
import com.jallatro.order.module.order.adapter.OrderPayMethodAdapter;
import com.jallatro.order.module.order.logic.OrderProcessorV2;
import com.jallatro.order.module.order.model.OrderPayMethodInfo;
import com.jallatro.order.module.order.view.window.SelectHouseWindow;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Description: 获取支付方式
 */

public class OrderPayMethodActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * These three codes serve both as request codes for startActivityForResult and as the pay type
     * OrderPaidResultActivity reads from extra_data1.
     */
    public static final int QR_RECEIPT_REQUEST_CODE = 1000;
    public static final int CASH_RECEIPT_REQUEST_CODE = 2000;
    public static final int MERGE_RECEIPT_REQUEST_CODE = 3000;
    private ListView mListView;

    private TextView mTotalPriceTv;

    private Button mSubmitBtn;

    private OrderPayMethodAdapter mOrderPayMethodAdapter;

    /**
     * Set from the submit button's tag on submit and read by goIntoPayActivity after the
     * pay-status reply, so it must be assigned before that reply arrives.
     */
    private OrderPayMethodInfo mSelectedPayMethod;

    /**
     * Stays null until the signature page returns a path; the value is then handed to
     * SignatureViewActivity.navigation whenever the signature page is opened again.
     */
    private String mSignaturePath;

    /**
     * Filled from the QUERY_ORDER_CUST_HOUSE reply or from the house window, and sent as houseId
     * with the merge payment.
     */
    private String mHouseId;

    /**
     * Built on first need and kept, so later MERGE attempts reuse the same window and callback.
     */
    private SelectHouseWindow mSelectHouseWindow;

    @Override
    protected int bindLayoutId() {
        return R.layout.order_pay_method_activity;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        TextView titleTv = findViewById(R.id.title);
        titleTv.setText(R.string.order_to_be_paid_title);

        mTotalPriceTv = findViewById(R.id.total_price_tv);
        mListView = findViewById(R.id.methods_lv);
        mSubmitBtn = findViewById(R.id.submit_btn);

        createLoadingDialog(true, R.string.loading);


    }

    @Override
    protected void initEvents() {
        findViewById(R.id.LButton).setOnClickListener(this);
        findViewById(R.id.pay_detail_tv).setOnClickListener(this);
        mSubmitBtn.setOnClickListener(this);
        mListView.setOnItemClickListener(this);
    }

    @Override
    protected void initDatas() {
        // Two queries are issued back to back; only the pay-method reply dismisses the loading
        // dialog, and the fee reply never touches it.
        showLoadingDialog();
        HashMap<String, Object> payMethodMap = new HashMap<>();
        payMethodMap.put("organId", CommonPreferences.getInstance().getOrderCommunityId());
        payMethodMap.put("serviceOrderId", CommonPreferences.getInstance().getOrderId());
        payMethodMap.put("payBzCode", "APP");

        processNetAction(OrderProcessorV2.getInstance(), OrderRequestSetting.QUERY_PAY_METHOD_LIST, payMethodMap);

        HashMap<String, Object> priceMap = new HashMap<>();
        priceMap.put("organId", CommonPreferences.getInstance().getOrderCommunityId());
        priceMap.put("serviceOrderId", CommonPreferences.getInstance().getOrderId());

        processNetAction(OrderProcessorV2.getInstance(), OrderRequestSetting.QUERY_PAY_DETAIL_LIST, priceMap);
    }

    @Override
    public void onClick(View v) {
        if (R.id.LButton == v.getId()) {
            finish();
        } else if (R.id.pay_detail_tv == v.getId()) {
            // The tag holds the AttrValueM from the fee query; until that reply succeeds there is
            // nothing to show, so the click is ignored.
            if (null == mTotalPriceTv.getTag()) {
                return;
            }

            Intent intent = new Intent(this, OrderPayDetailActivity.class);
            intent.putExtra("extra_data1", OrderPayDetailActivity.LOOK_DETAIL_TYPE);
            intent.putExtra("extra_data2", (AttrValueM) mTotalPriceTv.getTag());
            startActivity(intent);
        } else if (R.id.submit_btn == v.getId()) {
            if (isDoubleRequest()) {
                return;
            }

            // The tag is the method set by updateSubmitBtn; with an empty method list it is never
            // set and submit does nothing.
            if (null == v.getTag()) {
                return;
            }
            mSelectedPayMethod = (OrderPayMethodInfo) v.getTag();

            setLoadingDialogMessage(R.string.loading);
            setLoadingDialogCanelable(false);
            showLoadingDialog();
            HashMap<String, Object> map = new HashMap<>();
            map.put("organId", CommonPreferences.getInstance().getOrderCommunityId());
            map.put("serviceOrderId", CommonPreferences.getInstance().getOrderId());
            // Checked before any payment screen opens so that an order already paid skips to the
            // result page; both the reply and a failure continue in the callbacks below.
            processNetAction(OrderProcessorV2.getInstance(), OrderRequestSetting.QUERY_ORDER_PAY_STATUS, map);
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        OrderPayMethodInfo payMethodInfo = mOrderPayMethodAdapter.getItem(position);
        // Marks the tapped method in the adapter and moves the submit button's tag and label to
        // it.
        mOrderPayMethodAdapter.setSelectedId(payMethodInfo.payMethodCode);
        updateSubmitBtn(payMethodInfo);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK == resultCode) {
            // The cash and QR screens report success with RESULT_OK, and their request code is
            // forwarded as the pay type of the result page.
            if (QR_RECEIPT_REQUEST_CODE == requestCode || CASH_RECEIPT_REQUEST_CODE == requestCode) {
                goIntoPaidSuccessPage(requestCode);
            } else if (SignatureViewActivity.SIGNATURE_REQ_CODE == requestCode) {
                // result of the signature page
                mSignaturePath = data.getStringExtra("extra_data1");
                if (TextUtils.isEmpty(mSignaturePath)) {
                    return;
                }

                // Uploading the image is the next MERGE step; its reply carries the URL that goes
                // into the payment request.
                uploadSignaturePic(mSignaturePath);
            }
        }
    }

    private void uploadSignaturePic(String path) {
        setLoadingDialogMessage(R.string.submiting);
        setLoadingDialogCanelable(false);
        showLoadingDialog();
        processNetAction(FileHttpProcessor.getInstance(), CommonRequestSetting.ONE_IMG_UPLOAD, path);
    }

    private void updateSubmitBtn(OrderPayMethodInfo payMethodInfo) {
        mSubmitBtn.setTag(payMethodInfo);
        mSubmitBtn.setText(String.format("使用%s", payMethodInfo.name));
        mSubmitBtn.setVisibility(View.VISIBLE);
    }

    private void goIntoPaidSuccessPage(int requestCode) {
        Intent intent = new Intent(this, OrderPaidResultActivity.class);
        intent.putExtra("extra_data1", requestCode);
        startActivity(intent);
        finish();
    }

    private void goIntoPayActivity(){
        // Method codes are matched exactly; an unmatched code launches nothing and just dismisses
        // the dialog below.
        if ("CACHE".equals(mSelectedPayMethod.payMethodCode)) {
            Intent intent = new Intent(this, OrderCashPayActivity.class);
            startActivityForResult(intent, CASH_RECEIPT_REQUEST_CODE);
        } else if ("MERGE".equals(mSelectedPayMethod.payMethodCode)) {
            // MERGE returns early so the dialog stays up through the house lookup, whose reply
            // dismisses it.
            showLoadingDialog();
            HashMap<String, Object> map = new HashMap<>();
            map.put("organId", CommonPreferences.getInstance().getOrderCommunityId());
            map.put("serviceOrderId", CommonPreferences.getInstance().getOrderId());
            processNetAction(OrderProcessorV2.getInstance(), OrderRequestSetting.QUERY_ORDER_CUST_HOUSE, map);
            return;
        } else if ("WEIXIN".equals(mSelectedPayMethod.payMethodCode)) {
            Intent intent = new Intent(this, OrderQRPayActivity.class);
            startActivityForResult(intent, QR_RECEIPT_REQUEST_CODE);
        }

        dismissLoadingDialog();
    }


    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {
        if (OrderRequestSetting.QUERY_PAY_METHOD_LIST == request.getActionId()) {
            dismissLoadingDialog();
            if (0 != response.getResultCode()) {
                show(response.getResultDesc());
                return;
            }

            if (null == response.getResultData()) {
                return;
            }

            List<OrderPayMethodInfo> list = (List) response.getResultData();
            mOrderPayMethodAdapter = new OrderPayMethodAdapter(this, list);

            // The first method is selected by default, so the submit button is usable without a
            // tap.
            if (list.size() > 0) {
                OrderPayMethodInfo payMethodInfo = list.get(0);

                mOrderPayMethodAdapter.setSelectedId(payMethodInfo.payMethodCode);
                updateSubmitBtn(payMethodInfo);
            }

            mListView.setAdapter(mOrderPayMethodAdapter);
        } else if (OrderRequestSetting.QUERY_PAY_DETAIL_LIST == request.getActionId()) {
            if (0 != response.getResultCode()) {
                show(response.getResultDesc());
                return;
            }

            if (null == response.getResultData()) {
                return;
            }
            AttrValueM detail = (AttrValueM) response.getResultData();

            // The fee arrives in hundredths: a totalFee of 12345 is shown as the formatted value
            // of 123.45.
            mTotalPriceTv.setText(NumberOperUtils.formatDoubleNumber(detail.totalFee / 100D));
            mTotalPriceTv.setTag(detail);
        } else if (CommonRequestSetting.ONE_IMG_UPLOAD == request.getActionId()) {
            if (0 != response.getResultCode()) {
                dismissLoadingDialog();
                show(response.getResultDesc());
                return;
            }

            // On upload failure the dialog is dismissed and no payment is sent; on success it
            // stays up until the MERGE_OR_CASH_PAY reply.
            if (null == response.getResultData()) {
                dismissLoadingDialog();
                return;
            }

            String signatureUrl = (String) response.getResultData();

            HashMap<String, Object> map = new HashMap<>();
            map.put("organId", CommonPreferences.getInstance().getOrderCommunityId());
            map.put("serviceOrderId", CommonPreferences.getInstance().getOrderId());
            // Here payMethod is "2" with sign and houseId set, against "1" with neither in
            // OrderCashPayActivity.
            map.put("payMethod", "2");
            map.put("trackId", CommonPreferences.getInstance().getOrderTrackId());
            map.put("sign", signatureUrl);
            map.put("houseId", mHouseId);

            processNetAction(OrderProcessorV2.getInstance(),
                    OrderRequestSetting.MERGE_OR_CASH_PAY,
                    new JSONObject(map).toString());
        } else if (OrderRequestSetting.MERGE_OR_CASH_PAY == request.getActionId()) {
            dismissLoadingDialog();
            show(response.getResultDesc());
            if (0 == response.getResultCode()) {
                goIntoPaidSuccessPage(MERGE_RECEIPT_REQUEST_CODE);
            }
        }  else if (OrderRequestSetting.QUERY_ORDER_PAY_STATUS == request.getActionId()) {
            // Only a reply of Boolean true counts as paid, and the result page is then opened with
            // the QR code; null or false moves on to payment.
            if (null != response.getResultData() && (boolean) response.getResultData()) {
                goIntoPaidSuccessPage(QR_RECEIPT_REQUEST_CODE);
                dismissLoadingDialog();
            } else {
                goIntoPayActivity();
            }
        } else if (OrderRequestSetting.QUERY_ORDER_CUST_HOUSE == request.getActionId()) {
            dismissLoadingDialog();
            if (0 != response.getResultCode()) {
                show(response.getResultDesc());
                return;
            }

            Map custMap = (Map) response.getResultData();
            if (null != custMap) {
                mHouseId = (String) custMap.get("houseId");
            }

            // A missing or "0" house id asks the user to pick a house first; the window's callback
            // stores the choice and then opens the signature page.
            if (TextUtils.isEmpty(mHouseId) || "0".equals(mHouseId)) {
                if(null == mSelectHouseWindow){
                    mSelectHouseWindow = new SelectHouseWindow(this, new SelectHouseWindow.SelectedHouseCallBack() {
                        @Override
                        public void houseCallBack(String houseId) {
                            mHouseId = houseId;
                            gotoSignatureActivity();
                        }
                    });
                }
                mSelectHouseWindow.showWindow();
            } else {
                gotoSignatureActivity();
            }
        }
    }

    private void gotoSignatureActivity(){
        SignatureViewActivity.navigation(this, findString(R.string.sign), mSignaturePath,
                findString(R.string.order_signature_tip), true);
    }

    @Override
    public void onProcessFailResult(IRequest request, IResponse response) {
        // A failed status query is not shown as an error; payment carries on as if the order were
        // unpaid, while other failures go to the base handling.
        if (OrderRequestSetting.QUERY_ORDER_PAY_STATUS == request.getActionId()) {
            goIntoPayActivity();
        } else {
            super.onProcessFailResult(request, response);
        }
    }
}
