/*
 * Shows one property listing and lets the current user act on it through HouseOperationPresenter,
 * which gets the listing, the module and the chosen cancel reason back through this View's
 * getters. On start the HouseBean from the intent is shown, then details and cancel reasons are
 * requested. Every action first goes through a confirmation dialog. Every success except delete
 * asks for fresh details, so showHouse redraws the text and recomputes the buttons, and every
 * failure opens a blocking single-button dialog with the server message.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.vallevel.oa.R;
import com.vallevel.oa.Session;
import com.vallevel.oa.mvp.bean.CancelResonBean;
import com.vallevel.oa.mvp.bean.HouseBean;
import com.vallevel.oa.mvp.contract.HouseOperationContract;
import com.vallevel.oa.mvp.contract.base.IPresenter;
import com.vallevel.oa.mvp.presenter.HouseOperationPresenter;
import com.vallevel.oa.mvp.ui.activity.base.BaseActivity;
import com.vallevel.oa.utils.UiUtils;
import com.vallevel.oa.widget.CommonDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 房源详情：HouseOperationContract 的 View，抢单、成交、撤销、恢复、删除。
 * 由房源列表以 "data"(HouseBean)、"id"、"state"、"type"(模块) 打开。
 */
public class HouseDetailActivity extends BaseActivity implements HouseOperationContract.View {
    private TextView tvTitle;
    private TextView tvPrice;
    private TextView tvZone;
    private TextView tvName;
    private TextView tvTel;
    private TextView tvStatus;
    private TextView tvDesc;
    private TextView tvPublicTime;
    private TextView tvAction;
    private Button btnDelete;
    private Button btnInvalid;
    private Button btnOperate;

    /**
     * Formats creationTime, passed to Date as epoch milliseconds, as year, month and day separated
     * by dots.
     */
    private final SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy.MM.dd");

    /**
     * Created lazily by createPresenter; initViews and the click handlers use this field directly,
     * so createPresenter must have run before initViews.
     */
    private HouseOperationPresenter mHouseOperationPresenter;
    /**
     * Stays null until getCancelReson receives a non-empty list; while it is null, tapping the
     * cancel button does nothing.
     */
    private List<CancelResonBean> mCancelResonBeanList;
    private HouseBean mHouse;
    /**
     * Id of the cancel reason picked in the dialog, handed out through getCancelCause; it is reset
     * to the first reason's id each time the dialog opens.
     */
    private int mCancelCause = 0;
    /**
     * Module from the "type" extra, or -1 when it is absent; only the values 3 and 4 change which
     * status field getStatus reads.
     */
    private int mModule;

    @Override
    public IPresenter createPresenter() {
        // Every call returns the same instance, so the base class and this activity share one
        // presenter.
        if (mHouseOperationPresenter == null) {
            mHouseOperationPresenter = new HouseOperationPresenter();
        }
        return mHouseOperationPresenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_house_detail;
    }

    @Override
    protected int getCurrentTitle() {
        return R.string.string_detail;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        tvTitle = findViewById(R.id.tv_detail_title);
        tvPrice = findViewById(R.id.tv_price);
        tvZone = findViewById(R.id.tv_zone);
        tvName = findViewById(R.id.tv_name);
        tvTel = findViewById(R.id.tv_renter_tel);
        tvStatus = findViewById(R.id.tv_status);
        tvDesc = findViewById(R.id.tv_desc);
        tvPublicTime = findViewById(R.id.tv_public_time);
        tvAction = findViewById(R.id.tv_action);
        btnDelete = findViewById(R.id.btn_delete);
        btnInvalid = findViewById(R.id.btn_cancel);
        btnOperate = findViewById(R.id.btn_operate);
        // The deal, delete and grab or recover actions all go through operateConfirm, so their
        // presenter call runs only after the right-hand button is tapped.
        tvAction.setOnClickListener(v -> operateConfirm(getString(R.string.order_deal_tip), () -> mHouseOperationPresenter.dealOrder()));
        btnOperate.setOnClickListener(v -> operateClick());
        btnDelete.setOnClickListener(v -> operateConfirm(getString(R.string.order_delete_tip), () -> mHouseOperationPresenter.deleteOrder()));
        btnInvalid.setOnClickListener(v -> cancelClick());
        findViewById(R.id.iv_call).setOnClickListener(v -> call());

        // Defaults to -1 when the caller passed no module; getStatus then uses agentHouseStatus.
        mModule = getIntent().getIntExtra("type", -1);
        mHouse = (HouseBean) getIntent().getSerializableExtra("data");
        // Without a listing there is nothing to show or act on, so the screen closes and the two
        // requests below are never sent.
        if (mHouse == null) {
            finish();
            return;
        }
        // The results return through getDetailSuccess and getCancelReson; until details arrive,
        // the copy from the intent is what the screen shows.
        mHouseOperationPresenter.getDetails();
        mHouseOperationPresenter.getListCancel();
    }

    @Override
    public void initData() {
        // mHouse is null only when initViews has already closed the screen, so nothing is drawn in
        // that case.
        if (mHouse != null) {
            showHouse();
        }
    }

    private void showHouse() {
        // sign 0 marks a sale listing; for a sale, the sell-specific title, price, name and phone
        // are used when present, and otherwise the generic fields are.
        boolean sell = mHouse.sign == 0;
        tvTitle.setText(sell && !TextUtils.isEmpty(mHouse.sellTitle) ? mHouse.sellTitle : mHouse.title);
        Long price = sell && mHouse.sellPrice != null ? mHouse.sellPrice : mHouse.price;
        // A sale price is divided by 10000 and shown with two decimals plus 万, so 1250000 becomes
        // 125.00万; any other listing shows the raw price plus 元/月, such as 3500元/月; a null price
        // leaves the field blank.
        tvPrice.setText(price == null ? "" : (sell ? new java.text.DecimalFormat("0.00").format(price / 10000.0) : price) + (mHouse.sign != 0 ? "元/月" : "万"));
        // A null projectName is shown as nothing rather than as the word null.
        tvZone.setText(mHouse.cityName + "·" + mHouse.areaName + " " + (mHouse.projectName == null ? "" : mHouse.projectName));
        tvName.setText(sell && !TextUtils.isEmpty(mHouse.sellName) ? mHouse.sellName : mHouse.name);
        tvTel.setText(getPhone());
        tvPublicTime.setText(mSimpleDateFormat.format(new Date(mHouse.creationTime)));
        // An empty description is shown as 无.
        tvDesc.setText(TextUtils.isEmpty(mHouse.houseExplain) ? "无" : mHouse.houseExplain);
        // Status 0 shows process_ing in green, 1 shows process_publish in red, 3 shows
        // process_deal in blue, and any other value, including 2, shows process_invalid in gray.
        int status = getStatus();
        int textId;
        int colorId;
        if (status == 0) {
            textId = R.string.process_ing;
            colorId = R.color.house_type_bg_green;
        } else if (status == 1) {
            textId = R.string.process_publish;
            colorId = R.color.content_red_coclor;
        } else if (status == 3) {
            textId = R.string.process_deal;
            colorId = R.color.common_color_blue;
        } else {
            textId = R.string.process_invalid;
            colorId = R.color.content_gray_coclor;
        }
        tvStatus.setText(UiUtils.getString(textId));
        tvStatus.setTextColor(UiUtils.getColor(colorId));
        // The buttons are recomputed on every redraw, so they follow the status after each reload.
        initBtnStatus();
    }

    private String getPhone() {
        // Applies the same sale rule as the title: on a sale listing a non-empty sellPhone
        // replaces phone, and call() dials this same value.
        return mHouse.sign == 0 && !TextUtils.isEmpty(mHouse.sellPhone) ? mHouse.sellPhone : mHouse.phone;
    }

    /**
     * 商铺(模块4)与车位(模块3)的状态各有字段，其余取 agentHouseStatus
     */
    private int getStatus() {
        if (mModule == 4) return mHouse.shopsStatus;
        if (mModule == 3) return mHouse.parkingStatus;
        return mHouse.agentHouseStatus;
    }

    /**
     * 未抢单只可抢单；本人抢到的单：跟进中可成交、撤销、删除，已失效可恢复、删除。
     */
    private void initBtnStatus() {
        // Every control is hidden first, so a redraw never leaves a button from the previous
        // status visible.
        btnDelete.setVisibility(View.GONE);
        btnInvalid.setVisibility(View.GONE);
        btnOperate.setVisibility(View.GONE);
        tvAction.setVisibility(View.GONE);
        if (mHouse.isRob == 0) {
            btnOperate.setVisibility(View.VISIBLE);
            btnOperate.setText("抢单");
        } else if (Session.getInstance().getUserId().equals(mHouse.agentUserId)) {
            int status = getStatus();
            if (status == 0) {
                btnDelete.setVisibility(View.VISIBLE);
                btnInvalid.setVisibility(View.VISIBLE);
                tvAction.setText(R.string.string_order_deal);
                tvAction.setVisibility(View.VISIBLE);
            } else if (status == 2) {
                btnDelete.setVisibility(View.VISIBLE);
                btnOperate.setVisibility(View.VISIBLE);
                btnOperate.setText(R.string.resume);
            }
        }
    }

    /**
     * The operate button is visible only for an ungrabbed listing or for the user's own status-2
     * listing, so isRob alone decides between grabbing and recovering.
     */
    private void operateClick() {
        if (mHouse.isRob == 0) {
            operateConfirm(getString(R.string.order_make_tip), () -> mHouseOperationPresenter.makeOrder());
        } else {
            operateConfirm(getString(R.string.order_recovery_tip), () -> mHouseOperationPresenter.recoveryOrder());
        }
    }

    private void call() {
        // Nothing is dialed for an empty number or one that contains '*'; otherwise ACTION_DIAL
        // opens the dialer with the number filled in, which needs no call permission.
        if (!TextUtils.isEmpty(getPhone()) && !getPhone().contains("*")) {
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getPhone())));
        }
    }

    private void cancelClick() {
        // If the reasons are not loaded yet, or the server sent none, the tap is ignored.
        if (mCancelResonBeanList == null || mCancelResonBeanList.size() == 0) {
            return;
        }
        AlertDialog dialog = new AlertDialog.Builder(this, R.style.DialogTheme).create();
        // The layout is put into the window only after show(), once the dialog has built its own
        // content.
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_cancel_order);
        RadioGroup group = window.findViewById(R.id.rg_types);
        // Removes any options the layout itself holds, so only the reasons from the server appear.
        group.removeAllViews();
        // Preset to the first reason, so confirming without touching the group still sends a valid
        // id.
        mCancelCause = mCancelResonBeanList.get(0).id;
        for (CancelResonBean reason : mCancelResonBeanList) {
            RadioButton rb = new RadioButton(this);
            rb.setText(reason.scrapContent);
            // The reason id is carried on the button's tag, and the change listener unboxes it
            // back into mCancelCause.
            rb.setTag(reason.id);
            group.addView(rb);
        }
        group.setOnCheckedChangeListener((g, checkedId) -> mCancelCause = (int) g.findViewById(checkedId).getTag());
        ((RadioButton) group.getChildAt(0)).setChecked(true);
        window.findViewById(R.id.btn_ok).setOnClickListener(v -> {
            dialog.cancel();
            // Nothing is passed in this call; the selected reason reaches the presenter only
            // through getCancelCause.
            mHouseOperationPresenter.cancelOrder();
        });
        window.findViewById(R.id.btn_cancel).setOnClickListener(v -> dialog.cancel());
    }

    /**
     * Two-button confirmation: the left button only closes the dialog, and the right one closes it
     * and then runs operate, so cancelling never runs the action.
     */
    private void operateConfirm(String message, Runnable operate) {
        new CommonDialog.noIconBuilder(this)
                .setTitle(message)
                .setLeftButtonText(getString(R.string.common_cancel))
                .setLeftButtonClickListener(dialog -> dialog.cancel())
                .setRightButtonText(getString(R.string.common_ok))
                .setRightButtonClickListener(dialog -> {
                    dialog.cancel();
                    operate.run();
                })
                .create();
    }

    /**
     * Single-button dialog with the given title and the server message; setCancelable(false) means
     * only its button can dismiss it, not back or a tap outside.
     */
    private void operateFailed(int titleId, String message) {
        CommonDialog dialog = new CommonDialog.noIconBuilder(this)
                .setMode(0)
                .setTitle(getString(titleId))
                .setMessage(message)
                .setSingleButtonText(getString(R.string.common_ok))
                .setButtonClickListener(d -> d.cancel())
                .create();
        dialog.setCancelable(false);
    }

    @Override
    public HouseBean getHouse() {
        // This getter, getModule and getCancelCause return the live fields, so each reflects the
        // latest reload or selection at the moment it is called.
        return mHouse;
    }

    @Override
    public int getModule() {
        return mModule;
    }

    @Override
    public int getCancelCause() {
        return mCancelCause;
    }

    @Override
    public void getDetailSuccess(HouseBean bean) {
        // A null result keeps the listing that is already shown.
        if (bean != null) {
            mHouse = bean;
            showHouse();
        }
    }

    @Override
    public void getCancelReson(List<CancelResonBean> cancelResons) {
        // A null or empty answer keeps any earlier list, so a failed reload does not disable
        // cancelling.
        if (cancelResons != null && cancelResons.size() > 0) {
            mCancelResonBeanList = cancelResons;
        }
    }

    @Override
    public void makeOrderSucceed(String msg) {
        // No toast is shown here; the reload redraws the screen in its grabbed state with the
        // owner's buttons.
        mHouseOperationPresenter.getDetails();
    }

    @Override
    public void makeOrderFailed(String msg) {
        // Each failure callback passes its own title resource to operateFailed together with the
        // server message.
        operateFailed(R.string.make_order_failed_tip, msg);
    }

    @Override
    public void deleteOrderSucceed(String msg) {
        showMsg(R.string.delete_order_succeed_tip);
        // A deleted listing has nothing left to show, so the screen closes instead of reloading.
        finish();
    }

    @Override
    public void deleteOrderFailed(String msg) {
        operateFailed(R.string.delete_order_failed_tip, msg);
    }

    @Override
    public void recoveryOrderSucceed(String msg) {
        showMsg(R.string.recovery_order_succeed_tip);
        mHouseOperationPresenter.getDetails();
    }

    @Override
    public void recoveryOrderFailed(String msg) {
        operateFailed(R.string.recovery_order_failed_tip, msg);
    }

    @Override
    public void cancelOrderSucceed(String msg) {
        showMsg(R.string.cancel_order_succeed_tip);
        // Reloads so the status becomes the cancelled one and only the recover and delete buttons
        // remain if the listing returns status 2.
        mHouseOperationPresenter.getDetails();
    }

    @Override
    public void cancelOrderFailed(String msg) {
        operateFailed(R.string.cancel_order_failed_tip, msg);
    }

    @Override
    public void dealOrderSucceed(String msg) {
        showMsg(R.string.deal_order_succeed_tip);
        // Reloads so the new status drives both the label colour and the button set.
        mHouseOperationPresenter.getDetails();
    }

    @Override
    public void dealOrderFailed(String msg) {
        operateFailed(R.string.deal_order_failed_tip, msg);
    }
}
