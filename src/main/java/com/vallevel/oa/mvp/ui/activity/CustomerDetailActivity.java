/*
 * Shows one customer request's details and lets the current user claim, handle, cancel, delete or
 * resume it through CustomerOperationPresenter. initViews reads the HouseBean, module and state
 * from the launching Intent, then asks the presenter for details and cancel reasons; initData
 * fills the text views from mHouse. Each detail result replaces mHouse and re-runs initBtnStatus,
 * which picks the visible actions from isRob, the claiming agent and the status code. Click
 * handlers confirm in a two-button dialog before calling the presenter, which reads back
 * getCustomer, getModule and getCancelCause; result callbacks refresh details, close the screen,
 * or show a failure dialog.
 */
package com.vallevel.oa.mvp.ui.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.vallevel.oa.R;
import com.vallevel.oa.Session;
import com.vallevel.oa.mvp.bean.CancelResonBean;
import com.vallevel.oa.mvp.bean.HouseBean;
import com.vallevel.oa.mvp.contract.CustomerOperationContract;
import com.vallevel.oa.mvp.contract.base.IPresenter;
import com.vallevel.oa.mvp.presenter.CustomerOperationPresenter;
import com.vallevel.oa.mvp.ui.activity.base.BaseActivity;
import com.vallevel.oa.utils.UiUtils;
import com.vallevel.oa.widget.CommonDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CustomerDetailActivity extends BaseActivity implements CustomerOperationContract.View {
    private static String TAG = CustomerDetailActivity.class.getSimpleName();
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_action)
    TextView tvAction;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_renter_tel)
    TextView tvRenterTel;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_zone)
    TextView tvZone;
    @BindView(R.id.ll_renter_info)
    LinearLayout llRenterInfo;
    @BindView(R.id.tv_tag)
    TextView tvTag;
    @BindView(R.id.iv_call)
    ImageView ivCall;
    @BindView(R.id.ll_broker_info)
    LinearLayout llBrokerInfo;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.ll_desc)
    LinearLayout llDesc;
    @BindView(R.id.tv_public_time)
    TextView tvPublicTime;
    @BindView(R.id.tv_quick_time2)
    TextView tvQuickTime2;
    @BindView(R.id.ll_time2)
    LinearLayout llTime2;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.tv_detail_title)
    TextView tvDetailTitle;
    @BindView(R.id.btn_delete)
    Button btnDelete;
    @BindView(R.id.btn_cancel)
    Button btnInvalid;
    @BindView(R.id.btn_operate)
    Button btnOperate;
    @BindView(R.id.line1)
    View line1;
    @BindView(R.id.line2)
    View line2;

    private final SimpleDateFormat mSimpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private final SimpleDateFormat mSimpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Dotted day format used for both displayed times; the bean's millisecond timestamps are
     * wrapped in Date before formatting.
     */
    private final SimpleDateFormat mSimpleDateFormat3 = new SimpleDateFormat("yyyy.MM.dd");

    private CustomerOperationPresenter mCustomerOperationPresenter;
    private List<CancelResonBean> mCancelResonBeanList;
    /**
     * Starts as the Intent bean and is replaced by every getDetails result; the presenter reads it
     * through getCustomer and the dial action reads its phone.
     */
    private HouseBean mHouse;//用于传递的数据

    /**
     * Id of the chosen cancel reason, returned by getCancelCause; set to the first reason when the
     * list arrives, changed by the radio selection, and left at 0 if no reasons ever arrive.
     */
    private int mCancelCause = 0;
    /**
     * 0 means not yet claimed; it picks the button layout in initBtnStatus and whether btn_operate
     * claims or resumes.
     */
    private int isRob = 0;// 是否抢单
    /**
     * Intent extra "type", -1 when absent; 0 shows the header action in initTitleBar, and the
     * value is handed to the presenter through getModule.
     */
    private int mModule;
    private int mState;
    /**
     * Copy of customersStatus from the latest detail result; initBtnStatus switches on this rather
     * than on the bean.
     */
    private int mOrderStatus;
    private int mCategory;

    /**
     * Label arrays indexed by priceRange in initData; sign 1 selects the sell list, any other sign
     * the rent list.
     */
    private final String[] PRICE_SELL_RANGE = UiUtils.getStringArray(R.array.price_sell_range);
    private final String[] PRICE_RENT_RANGE = UiUtils.getStringArray(R.array.price_rent_range);

    @Override
    public IPresenter createPresenter() {
        // Created once, so initViews and the click handlers talk to the same presenter instance
        // this method returns.
        if (mCustomerOperationPresenter==null){
            mCustomerOperationPresenter =new CustomerOperationPresenter();
        }
        return mCustomerOperationPresenter;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        if (getIntent()!=null){
            mModule = getIntent().getIntExtra("type",-1);
            mHouse = (HouseBean)getIntent().getSerializableExtra("data");
            mState = getIntent().getIntExtra("state",-1);
            // Without a bean there is nothing to show, so the screen closes before any request is
            // sent.
            if (mHouse == null) {
                finish();
                return;
            }
            isRob = mHouse.isRob;
            mCategory = mHouse.category;
        }
        // Both requests go out on each start; their results arrive in getDetailSuccess and
        // getCancelReson.
        mCustomerOperationPresenter.getDetails();
        mCustomerOperationPresenter.getListCancel();
    }

    @Override
    public void initData() {
        tvName.setText(mHouse.name);
        tvRenterTel.setText(mHouse.phone);
        String[] rangeArray = mHouse.sign == 1?PRICE_SELL_RANGE:PRICE_RENT_RANGE;
        // priceRange 3 shows rangeArray[3], while 9 is shifted down to rangeArray[8]; a value of 0
        // or below, or above the array length, leaves the price text as laid out.
        if (rangeArray.length >= mHouse.priceRange && mHouse.priceRange>0){
            if (mHouse.priceRange == 9){
                tvPrice.setText(rangeArray[mHouse.priceRange - 1]);
            }else {
                tvPrice.setText(rangeArray[mHouse.priceRange]);
            }

        }
        // A phone containing "*" is masked, so the dial icon hides and the number takes the back8
        // color; an empty or plain number keeps the icon and the blue color.
        if (TextUtils.isEmpty(mHouse.phone)){
            ivCall.setVisibility(View.VISIBLE);
            tvRenterTel.setTextColor(getResources().getColor(R.color.common_color_blue));
        }else if (mHouse.phone.contains("*")){
            ivCall.setVisibility(View.GONE);
            tvRenterTel.setTextColor(getResources().getColor(R.color.back8));
        }else {
            ivCall.setVisibility(View.VISIBLE);
            tvRenterTel.setTextColor(getResources().getColor(R.color.common_color_blue));
        }

        tvZone.setText("要求区域：" + mHouse.areaName);
        tvQuickTime2.setText(mSimpleDateFormat3.format(new Date(mHouse.agentRobTime)));
        tvPublicTime.setText(mSimpleDateFormat3.format(new Date(mHouse.creationTime)));

        // The background tests sign == 1 while the label tests sign == 0, so sign 1 gives blue
        // with string_qiushou and sign 0 gives green with string_qiuzu.
        tvTag.setBackgroundResource(mHouse.sign == 1?R.color.house_type_bg_blue:R.color.house_type_bg_green);
        tvTag.setText(mHouse.sign == 0?getResources().getString(R.string.string_qiuzu):getResources().getString(R.string.string_qiushou));

        int textId ;
        int bgColorId = R.color.common_color_blue;
        // Status 0 shows deal_ing in green, 1 shows process_deal in the default blue, and every
        // other value shows process_invalid in the dark color.
        switch (mHouse.customersStatus) {
            case 0:
                textId =  R.string.deal_ing;
                bgColorId = R.color.house_type_bg_green;
                ContextCompat.getDrawable(this, R.drawable.waiting_icon);
                break;

            case 1:
                textId =  R.string.process_deal;
                ContextCompat.getDrawable(this, R.drawable.finsh_icon);
                break;

            default:
                textId =  R.string.process_invalid;
                bgColorId = R.color.common_color_dark;
                ContextCompat.getDrawable(this, R.drawable.unable_icon);
                break;
        }
        tvStatus.setTextColor(UiUtils.getColor(bgColorId));
        tvStatus.setText(UiUtils.getString(textId));
        tvDetailTitle.setText(mHouse.title);
        if (TextUtils.isEmpty(mHouse.explain)){
            tvDesc.setText("无");
        }else {
            tvDesc.setText(mHouse.explain);
        }
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        // Module 0 exposes the header action that opens the deal confirmation; initBtnStatus may
        // later show or hide it again from the fetched status.
        if (mModule == 0 && tvAction!=null){
            tvAction.setText(getResources().getString(R.string.string_order_deal));
            tvAction.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected @StringRes
    int getCurrentTitle() {
        return R.string.string_detail;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_customer_detail;
    }



    /**
     * Only runs after a detail result. Unclaimed (isRob 0) shows just btn_operate as the claim
     * button and hides the claim time; claimed shows the time row and, for the claiming agent,
     * buttons chosen by mOrderStatus.
     */
    private void initBtnStatus(HouseBean mHouse){
        if (isRob == 0){
            btnDelete.setVisibility(View.GONE);
            btnInvalid.setVisibility(View.GONE);
            line1.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
            btnOperate.setVisibility(View.VISIBLE);
            btnOperate.setEnabled(true);
            btnOperate.setText(getResources().getString(R.string.order_available));
            llTime2.setVisibility(View.GONE);
        }else {
            llTime2.setVisibility(View.VISIBLE);
            // Only the agent who claimed the request gets controls; for any other user the buttons
            // keep whatever visibility they already had.
            if (mHouse.agentUserId.equals(Session.getInstance().getUserId())){
                //已抢单
                switch (mOrderStatus){
                    case 0:
                        btnDelete.setVisibility(View.VISIBLE);
                        btnInvalid.setVisibility(View.VISIBLE);
                        line1.setVisibility(View.VISIBLE);
                        line2.setVisibility(View.GONE);
                        btnOperate.setVisibility(View.GONE);
                        tvAction.setText(getResources().getString(R.string.string_order_deal));
                        tvAction.setVisibility(View.VISIBLE);
                        break;
                    // default sits before case 2, yet Java still sends status 2 to its own case;
                    // status 1 or any other value hides every action.
                    default:
                        btnDelete.setVisibility(View.GONE);
                        btnInvalid.setVisibility(View.GONE);
                        line1.setVisibility(View.GONE);
                        line2.setVisibility(View.GONE);
                        btnOperate.setVisibility(View.GONE);
                        tvAction.setVisibility(View.GONE);
                        break;
                    case 2:
                        btnDelete.setVisibility(View.VISIBLE);
                        btnInvalid.setVisibility(View.GONE);
                        line1.setVisibility(View.GONE);
                        line2.setVisibility(View.GONE);
                        btnOperate.setVisibility(View.VISIBLE);
                        btnOperate.setText(getResources().getString(R.string.resume));
                        tvAction.setVisibility(View.GONE);
                        break;
                }
            }
        }


    }

    @Override
    public HouseBean getCustomer() {
        return mHouse;
    }

    /**
     * OK dismisses the dialog and finishes the activity; back presses and outside taps are
     * disabled, so only the button dismisses it.
     */
    private void operateSucceed(String title, String message){
        CommonDialog.noIconBuilder dialogBuilder = new CommonDialog.noIconBuilder(this)
                .setMode(0)
                .setTitle(title)
                .setMessage(message)
                .setSingleButtonText(getResources().getString(R.string.common_ok))
                .setButtonClickListener(dialog -> {
                    dialog.cancel();
                    finish();
                });
        CommonDialog dialog = dialogBuilder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
    }


    /**
     * Same single-button layout as operateSucceed, but OK only dismisses the dialog and the screen
     * stays open for a retry.
     */
    private void operateFailed(String title,String message) {
        CommonDialog.noIconBuilder dialogBuilder = new CommonDialog.noIconBuilder(this)
                .setMode(0)
                .setTitle(title)
                .setMessage(message)
                .setSingleButtonText(getResources().getString(R.string.common_ok))
                .setButtonClickListener(dialog -> dialog.cancel());
        CommonDialog dialog = dialogBuilder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
    }

    /**
     * Left button just dismisses; right button dismisses first and then runs the confirmed action,
     * skipped when the listener is null.
     */
    private void operateConfirm(String message,OnOperateClickListener clickListener) {
        CommonDialog.noIconBuilder dialogBuilder = new CommonDialog.noIconBuilder(this)
                .setTitle(message)
                .setLeftButtonText(getResources().getString(R.string.common_cancel))
                .setLeftButtonClickListener(dialog -> dialog.cancel())
                .setRightButtonText(getResources().getString(R.string.common_ok))
                .setRightButtonClickListener(dialog -> {
                    dialog.cancel();
                    if (clickListener!=null){
                        clickListener.operate();
                    }
                });
        CommonDialog dialog = dialogBuilder.create();
    }

    /**
     * Reloads details so getDetailSuccess switches the buttons to the claimed layout.
     */
    @Override
    public void makeOrderSucceed(String msg) {
        mCustomerOperationPresenter.getDetails();
    }

    @Override
    public void makeOrderFailed(String msg) {
        operateFailed(getResources().getString(R.string.make_order_failed_tip),msg);
    }

    @Override
    public void deleteOrderSucceed(String msg) {
        // After a delete the record is gone, so the screen closes instead of refreshing.
        showMsg(R.string.delete_order_succeed_tip);
        finish();
    }

    @Override
    public void deleteOrderFailed(String msg) {
        operateFailed(getResources().getString(R.string.delete_order_failed_tip),msg);
    }

    @Override
    public void dealOrderSucceed(String msg) {
        showMsg(R.string.deal_order_succeed_tip);
        mCustomerOperationPresenter.getDetails();
    }

    @Override
    public void dealOrderFailed(String msg) {
        operateFailed(getResources().getString(R.string.deal_order_failed_tip),msg);
    }

    @Override
    public void cancelOrderFailed(String msg) {
        operateFailed(getResources().getString(R.string.cancel_order_failed_tip),msg);
    }

    @Override
    public void cancelOrderSucceed(String msg) {
        showMsg(R.string.cancel_order_succeed_tip);
        mCustomerOperationPresenter.getDetails();
    }

    @Override
    public void recoveryOrderFailed(String msg) {
        operateFailed(getResources().getString(R.string.recovery_order_failed_tip),msg);
    }

    @Override
    public void recoveryOrderSucceed(String msg) {
        showMsg(R.string.recovery_order_succeed_tip);
        mCustomerOperationPresenter.getDetails();
    }

    /**
     * Read by the presenter when cancelOrder runs, so it reflects the radio choice made just
     * before OK.
     */
    @Override
    public int getCancelCause() {
        return mCancelCause;
    }

    @Override
    public void getDetailSuccess(HouseBean data) {
        // isRob and mOrderStatus are set before initBtnStatus because that method reads these
        // fields, not the passed bean's status.
        isRob = data.isRob;
        mOrderStatus = data.customersStatus;
        mHouse = data;
        initBtnStatus(mHouse);
    }

    @Override
    public int getModule() {
        return mModule;
    }


    @OnClick(R.id.tv_action)
    public void dealClick(){
        // The header action handles the claimed order only after the user confirms.
        operateConfirm(getResources().getString(R.string.order_deal_tip), ()->mCustomerOperationPresenter.dealOrder());
    }

    @OnClick(R.id.iv_call)
    public void call(){
        if (!TextUtils.isEmpty(mHouse.phone)){
            // ACTION_DIAL opens the dialer with the number filled in rather than placing the call;
            // an empty phone does nothing.
            Uri phone = Uri.parse("tel:"+mHouse.phone);
            Intent phoneIntent = new Intent(Intent.ACTION_DIAL, phone);
            startActivity(phoneIntent);
        }
    }



    @OnClick(R.id.btn_operate)
    public void operateClick(){
        // The same button claims an unclaimed request and resumes a claimed one (shown with the
        // resume text only for status 2).
        if (isRob == 0){
            operateConfirm(getResources().getString(R.string.order_make_tip),()->mCustomerOperationPresenter.makeOrder());
        }else {
            operateConfirm(getResources().getString(R.string.order_recovery_tip),()->mCustomerOperationPresenter.recoveryOrder());
        }

    }


    @OnClick(R.id.btn_delete)
    public void deleteClick(){
        operateConfirm(getResources().getString(R.string.order_delete_tip), () -> mCustomerOperationPresenter.deleteOrder());
    }


    @Override
    public void getCancelReson(List<CancelResonBean> data) {
        // A null or empty list keeps the previous list, so cancelClick stays inert until a
        // non-empty list arrives.
        if (data != null && data.size()>0) {
            mCancelResonBeanList = data;
            mCancelCause = mCancelResonBeanList.get(0).id;
        }
    }

    @OnClick(R.id.btn_cancel)
    public void cancelClick() {
        if (mCancelResonBeanList == null) {
            return;
        }
        // The dialog is shown first and its window content then replaced with dialog_cancel_order,
        // where the buttons and radio group below are looked up.
        AlertDialog dialog1 = new AlertDialog.Builder(this, R.style.DialogTheme).create();
        dialog1.setCanceledOnTouchOutside(true);
        dialog1.setCancelable(true);
        dialog1.show();

        Window window = dialog1.getWindow();
        window.setContentView(R.layout.dialog_cancel_order);
        Button btn_cancel = window.findViewById(R.id.btn_cancel);
        Button btn_ok = window.findViewById(R.id.btn_ok);
        final RadioGroup group = window.findViewById(R.id.rg_types);

        // Array index i matches reason i in the list, which lets the change listener map a checked
        // id back to a reason.
        RadioButton[] rbReson = new RadioButton[mCancelResonBeanList.size()];
        // Clears any children the layout declares, so the group holds only one button per reason.
        group.removeAllViews();
        for (int i = 0; i < mCancelResonBeanList.size(); i++) {
            rbReson[i] = new RadioButton(this);
            group.check(rbReson[0].getId());
            mCancelCause = mCancelResonBeanList.get(0).id;
            rbReson[i].setText(mCancelResonBeanList.get(i).scrapContent);
            // the tag carries the reason id read back on selection
            rbReson[i].setTag(mCancelResonBeanList.get(i).id);
            group.addView(rbReson[i]);
        }

        // OK dismisses and asks the presenter to cancel; the presenter reads the chosen reason
        // through getCancelCause.
        btn_ok.setOnClickListener(v -> {
            dialog1.cancel();
            mCustomerOperationPresenter.cancelOrder();
        });

        btn_cancel.setOnClickListener(v -> dialog1.cancel());

        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // Scans every button for the checked id; a reason id of 7 stored as tag Integer 7
                // is read back as "7" and parsed to 7.
                for (int i = 0; i < mCancelResonBeanList.size(); i++) {
                    if (checkedId == rbReson[i].getId()) {
                        mCancelCause = Integer.valueOf(rbReson[i].getTag().toString());
                    }
                }
            }
        });

    }

    /**
     * Deferred action run by operateConfirm only after the user presses the confirm button.
     */
    interface OnOperateClickListener{
        void operate();
    }


}
