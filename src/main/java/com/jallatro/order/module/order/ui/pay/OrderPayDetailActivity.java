/*
 * Lists an order's service and material fees with their total, in one of four modes picked by the
 * int extra_data1. SURE_ORDER_TYPE loads the fees locally by the service order id in extra_data2
 * and offers a confirm button; LOOK_DETAIL_TYPE takes a ready AttrValueM parcel from extra_data2;
 * the two FROM_TRACK types load by track id through HANDLE_FEE_FROM_TRACK. The local loads answer
 * in onProcessSuccessResult, and every path that has data ends in updateUI, which decides what is
 * visible from the mode kept in mType. The confirm button only returns RESULT_OK and sends nothing
 * itself.
 */
package com.jallatro.order.module.order.ui.pay;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.lib.util.NumberOperUtils;
import com.framework.template.model.value.AttrValueM;
import com.framework.view.scroll.NoScrollListView;
import com.jallatro.base.base.BaseActivity;
import com.jallatro.order.R;
import com.jallatro.order.module.order.action.OrderRequestSetting;
import com.jallatro.order.module.order.adapter.DetailMaterialAdapter;
import com.jallatro.order.module.order.adapter.DetailServiceAdapter;
import com.jallatro.order.module.order.logic.OrderProcessorV2;

public class OrderPayDetailActivity extends BaseActivity implements View.OnClickListener {
    public static final int SURE_ORDER_TYPE = 2;
    public static final int LOOK_DETAIL_TYPE = 3;/** 待支付订单点击支付明细，查看服务费和材料费 */
    public static final int FROM_TRACK_SERVICE_TYPE = 4;/** 跟踪查看服务费 */
    public static final int FROM_TRACK_MATERIEL_TYPE = 5;/** 跟踪查看材料费，与上面两个类型一样，也没有确定下单按钮 */

    /**
     * Overwritten from the extras in initDatas; it must hold the final mode before updateUI runs,
     * since updateUI shows titles and the button according to it.
     */
    private int mType = SURE_ORDER_TYPE;

    private TextView mTotalPriceTv;

    private NoScrollListView mServiceLv;

    private TextView mServiceTitle;

    private View mServiceTopLine;

    private View mServiceBottomLine;

    private NoScrollListView mMaterialLv;

    private TextView mMaterialTitle;

    private View mMaterialTopLine;

    private View mMaterialBottomLine;

    private DetailServiceAdapter mDetailServiceAdapter;

    private DetailMaterialAdapter mDetailMaterialAdapter;

    private TextView mSubmitBtn;

    @Override
    protected int bindLayoutId() {
        return R.layout.order_pay_detail_activity;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mServiceTitle = findViewById(R.id.service_title);
        mServiceTopLine = findViewById(R.id.service_top_line);
        mServiceLv = findViewById(R.id.service_lv);
        mServiceBottomLine = findViewById(R.id.service_bottom_line);

        mMaterialTitle = findViewById(R.id.material_title);
        mMaterialTopLine = findViewById(R.id.material_top_line);
        mMaterialLv = findViewById(R.id.material_lv);
        mMaterialBottomLine = findViewById(R.id.material_bottom_line);

        mTotalPriceTv = findViewById(R.id.total_price_tv);
        mSubmitBtn = findViewById(R.id.submit_btn);
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.LButton).setOnClickListener(this);
        mSubmitBtn.setOnClickListener(this);
    }

    @Override
    protected void initDatas() {
        Bundle extras = getIntent().getExtras();
        if(extras==null){
            return;
        }
        // getInt falls back to 0 when the key is missing, and 0 matches none of the four modes, so
        // such a launch ends in the finish call below.
        mType = extras.getInt("extra_data1");
        // The submit button is not revealed in this branch but in updateUI, and only once fee data
        // has arrived.
        if (SURE_ORDER_TYPE == mType) {
            TextView titleTv = findViewById(R.id.title);
            titleTv.setText(R.string.order_sure_order_title);
            findViewById(R.id.tip_tv).setVisibility(View.VISIBLE);

            String serviceOrderId = extras.getString("extra_data2");
            processLocalAction(OrderProcessorV2.getInstance(), OrderRequestSetting.QUERY_PAY_DETAIL_LIST_DB,
                    serviceOrderId);
        } else if (LOOK_DETAIL_TYPE == mType) {
            TextView titleTv = findViewById(R.id.title);
            titleTv.setText(R.string.order_payment_detail_title);

            findViewById(R.id.tip_tv).setVisibility(View.GONE);

            findViewById(R.id.line_view).setVisibility(View.GONE);

            mSubmitBtn.setVisibility(View.GONE);

            // A missing parcel skips updateUI, leaving both lists and the total as laid out.
            AttrValueM detail = extras.getParcelable("extra_data2");
            if (null != detail) {
                updateUI(detail);
            }
        }else if(FROM_TRACK_SERVICE_TYPE == mType || FROM_TRACK_MATERIEL_TYPE == mType){
            TextView titleTv = findViewById(R.id.title);
            titleTv.setText(FROM_TRACK_SERVICE_TYPE == mType ? R.string.order_pay_service_list_title : R.string.order_pay_materiel_list_title);

            findViewById(R.id.tip_tv).setVisibility(View.GONE);

            findViewById(R.id.line_view).setVisibility(View.GONE);

            // Only the track modes also hide the total background image, on top of the tip, line
            // and button that LOOK_DETAIL_TYPE hides as well.
            findViewById(R.id.total_bg_iv).setVisibility(View.GONE);

            mSubmitBtn.setVisibility(View.GONE);

            String trackId = extras.getString("extra_data2");
            processLocalAction(OrderProcessorV2.getInstance(), OrderRequestSetting.HANDLE_FEE_FROM_TRACK,
                    trackId);

        }else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (R.id.LButton == v.getId()) {
            finish();
        } else if (R.id.submit_btn == v.getId()) {
            setResult(RESULT_OK);
            finish();
        }
    }

    private void updateUI(AttrValueM detail) {
        // Each list section is shown only when its list is non-null and non-empty; an empty one
        // keeps the visibility the layout gave it.
        if (null != detail.serviceItemV2s
                && detail.serviceItemV2s.size() > 0) {
            mDetailServiceAdapter = new DetailServiceAdapter(this, detail.serviceItemV2s);
            mServiceLv.setAdapter(mDetailServiceAdapter);
            // Track modes show the list and its bottom line but leave the section title and top
            // line as laid out.
            if(FROM_TRACK_SERVICE_TYPE != mType && FROM_TRACK_MATERIEL_TYPE != mType){
                mServiceTitle.setVisibility(View.VISIBLE);
                mServiceTopLine.setVisibility(View.VISIBLE);
            }
            mServiceLv.setVisibility(View.VISIBLE);
            mServiceBottomLine.setVisibility(View.VISIBLE);
        }

        if (null != detail.partsItemV2s
                && detail.partsItemV2s.size() > 0) {
            mDetailMaterialAdapter = new DetailMaterialAdapter(this, detail.partsItemV2s);
            mMaterialLv.setAdapter(mDetailMaterialAdapter);

            if(FROM_TRACK_SERVICE_TYPE != mType && FROM_TRACK_MATERIEL_TYPE != mType){
                mMaterialTitle.setVisibility(View.VISIBLE);
                mMaterialTopLine.setVisibility(View.VISIBLE);
            }
            mMaterialLv.setVisibility(View.VISIBLE);
            mMaterialBottomLine.setVisibility(View.VISIBLE);
        }

        // totalFee is divided by 100 before formatting, so a totalFee of 12345 becomes 123.45 and
        // is placed into the order_price_format string.
        mTotalPriceTv.setText(String.format(getString(R.string.order_price_format), NumberOperUtils.formatDoubleNumber(detail.totalFee / 100D)));


        // Only the confirm mode reveals the button; the other modes have already hidden it in
        // initDatas.
        if (SURE_ORDER_TYPE == mType) {
            mSubmitBtn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {
        // Both local actions deliver an AttrValueM; a null result is ignored, and no result code
        // is checked before use.
        if (OrderRequestSetting.QUERY_PAY_DETAIL_LIST_DB == request.getActionId()
                || OrderRequestSetting.HANDLE_FEE_FROM_TRACK == request.getActionId()) {
            AttrValueM detail = (AttrValueM) response.getResultData();
            if (null == detail) {
                return;
            }

            updateUI(detail);
        }
    }
}
