/*
 * Shows a payment QR code for the order saved in CommonPreferences, then polls the server until it
 * reports the order as paid. initDatas asks for the code image as Base64 text. On success the
 * image is decoded into the ImageView and one status query is scheduled through mHandler. Each
 * unpaid answer and each failed query schedules the next query, so polling goes on until payment
 * is confirmed or onStop removes the queued message. onStop and onStart share mPollingPaused to
 * pause and resume that chain, and the refresh icon that appears after a failed code request runs
 * initDatas again.
 */
package com.jallatro.order.module.order.ui.pay;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.jallatro.base.base.BaseActivity;
import com.jallatro.base.config.FusionConfig;
import com.jallatro.base.db.CommonPreferences;
import com.jallatro.order.R;
import com.jallatro.order.module.order.action.OrderRequestSetting;
import com.jallatro.order.module.order.logic.OrderProcessorV2;

import java.util.HashMap;
import java.util.Map;

/**
 * @desc 订单二维码支付
 */
public class OrderQRPayActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mQrcodeIv;
    private ImageView mRefreshIv;
    private TextView mTipTv;

    /**
     * Delay in milliseconds between one status answer and the next query, so an unpaid order is
     * checked at most once every 5 seconds.
     */
    private final int INTERVAL_TIME = 5000;
    /**
     * Set when onStop removes a pending query, so onStart can schedule it again.
     */
    private boolean mPollingPaused = false;
    /**
     * Tied to the main looper, so each query starts on the UI thread. Every message uses what 0,
     * which is what onStop checks for and removes. The message content is ignored, and the request
     * parameters are read again from preferences for each query.
     */
    final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Map<String, Object> props = new HashMap<>();
            props.put("organId", CommonPreferences.getInstance().getOrderCommunityId());
            props.put("serviceOrderId", CommonPreferences.getInstance().getOrderId());
            processNetAction(OrderProcessorV2.getInstance(), OrderRequestSetting.QUERY_ORDER_PAY_STATUS, (HashMap) props);
        }
    };

    @Override
    protected int bindLayoutId() {
        return R.layout.order_pay_qrcode_activity;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        TextView titleTv = (TextView) findViewById(R.id.title);
        titleTv.setText(R.string.order_pay_qrcode_title);

        mQrcodeIv = (ImageView) findViewById(R.id.qrcode_iv);
        mRefreshIv = (ImageView) findViewById(R.id.refresh_iv);
        mTipTv = (TextView) findViewById(R.id.tip_tv);
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.LButton).setOnClickListener(this);
        mRefreshIv.setOnClickListener(this);
    }

    @Override
    protected void initDatas() {
        // The dialog is dismissed in the success branch for CREATE_PAY_QRCODE, whatever the result
        // code.
        createLoadingDialog(true, R.string.loading);
        showLoadingDialog();
        Map<String, Object> props = new HashMap<>();
        props.put("organId", CommonPreferences.getInstance().getOrderCommunityId());
        props.put("serviceOrderId", CommonPreferences.getInstance().getOrderId());
        // Only the creation request carries appId; status queries send just the organisation and
        // order ids.
        props.put("appId", FusionConfig.WX_APPID);
        processNetAction(OrderProcessorV2.getInstance(), OrderRequestSetting.CREATE_PAY_QRCODE, (HashMap) props);
    }

    /**
     * Does not query at once; it posts a single message that starts the query INTERVAL_TIME later.
     */
    private void requestOrderPayStatus() {
        if (mHandler != null) {
            mHandler.sendEmptyMessageDelayed(0, INTERVAL_TIME);
        }
    }

    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {
        if (request.getActionId() == OrderRequestSetting.QUERY_ORDER_PAY_STATUS) {
            boolean statusFlag = false;
            // A nonzero result code or null data counts as unpaid, so polling continues instead of
            // stopping.
            if (response.getResultCode() == 0 && response.getResultData() != null) {
                statusFlag = (Boolean) response.getResultData();
            }
            if (statusFlag) {
                // Paid: the caller gets RESULT_OK and the screen closes. No further message is
                // posted, so the chain ends here.
                show(R.string.order_pay_cash_btn);
                setResult(Activity.RESULT_OK);
                finish();
            } else {
                requestOrderPayStatus();
            }
        } else if (request.getActionId() == OrderRequestSetting.CREATE_PAY_QRCODE) {
            dismissLoadingDialog();
            if (response.getResultCode() == 0) {
                String qrcodeBase64 = (String) response.getResultData();
                // Null or empty image text switches to the error state with the refresh icon, and
                // polling is never started.
                if (TextUtils.isEmpty(qrcodeBase64)) {
                    updateStatusUI(false);
                    return;
                }
                Bitmap bitmap_qrcode = null;
                // A decode exception, such as IllegalArgumentException from malformed Base64,
                // leads to the error state. BitmapFactory.decodeByteArray returns null rather than
                // throwing for bytes that are not an image.
                try {
                    byte[] bytes_qrcode = Base64.decode(qrcodeBase64, Base64.DEFAULT);
                    bitmap_qrcode = BitmapFactory.decodeByteArray(bytes_qrcode, 0,
                            bytes_qrcode.length);
                } catch (Exception e) {
                    e.printStackTrace();
                    updateStatusUI(false);
                    return;
                }
                updateStatusUI(true);
                mQrcodeIv.setImageBitmap(bitmap_qrcode);
                // Polling starts only after the code is on screen.
                requestOrderPayStatus();
            } else {
                show(response.getResultDesc());
                updateStatusUI(false);
            }
        }
    }

    @Override
    public void onProcessFailResult(IRequest request, IResponse response) {
        if (request.getActionId() == OrderRequestSetting.QUERY_ORDER_PAY_STATUS) {
            // A failed status query is retried after the same interval, with no limit on attempts.
            requestOrderPayStatus();
        } else if (request.getActionId() == OrderRequestSetting.CREATE_PAY_QRCODE) {
            super.onProcessFailResult(request, response);
            updateStatusUI(false);
        } else {
            super.onProcessFailResult(request, response);
        }
    }

    @Override
    public void onClick(View view) {
        if (R.id.LButton == view.getId()) {
            finish();
        } else if (R.id.refresh_iv == view.getId()) {
            // Runs the whole creation request again, loading dialog included.
            initDatas();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Resumes polling that onStop paused.
        if (mPollingPaused) {
            mPollingPaused = false;
            requestOrderPayStatus();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // A query already in flight has no queued message, so the flag stays false and that
        // query's own result schedules the next one.
        if (mHandler != null && mHandler.hasMessages(0)) {
            mPollingPaused = true;
            mHandler.removeMessages(0);
        }
    }

    /**
     * 更新状态UI
     *
     * @param updateFlag 是否更新成功
     */
    private void updateStatusUI(boolean updateFlag) {
        // true means the code is shown: hide the refresh icon and show the scan tip. false shows
        // the refresh icon and the error tip.
        mRefreshIv.setVisibility(updateFlag ? View.GONE : View.VISIBLE);
        mTipTv.setText(updateFlag ? R.string.order_pay_qrcode_tip : R.string.order_pay_qrcode_error_tip);
    }
}
