/*
 * Collects a name and an amount for a custom charge, checks them and hands a new line item to the
 * caller's listener. The constructor's type decides what is built on confirm: 1 yields a
 * ServiceItemV2 and 2 yields a MaterielItemV2, and the listener receives either one as a plain
 * Object. initViews assigns the two input fields and onClick reads them, so onClick depends on
 * initViews having run. The amount is passed on as a long in hundredths of the entered value.
 */
package com.jallatro.order.module.order.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.framework.lib.dialog.BaseFrameworkDialog;
import com.framework.lib.util.NumberOperUtils;
import com.framework.lib.util.T;
import com.framework.lib.util.WindowDispaly;
import com.framework.lib.util.input.CashierInputFilter;
import com.framework.template.model.other.MaterielItemV2;
import com.framework.template.model.other.ServiceItemV2;
import com.jallatro.order.R;

/**
 * -收费项自定义
 */
public class AddCustomFeeDialog extends BaseFrameworkDialog implements
        View.OnClickListener {
    /**
     * Called once per successful confirm; when it is null, confirm still checks the input but
     * leaves the dialog open.
     */
    private AddCustomFeeListener mAddCustomFeeListener;
    private EditText mRemarkEt;
    private EditText mPriceEt;

    /**
     * 1 means a service item and 2 a material item; any other value makes confirm close the dialog
     * without notifying anyone.
     */
    private int mType;

    public AddCustomFeeDialog(Context context, int type,
                              AddCustomFeeListener addCustomFeeListener) {
        super(context, R.style.CustomDialog);
        this.mType = type;
        this.mAddCustomFeeListener = addCustomFeeListener;
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.order_add_custom_service_dialog;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Integer arithmetic, so a screen 1080 pixels wide gives a dialog 810 wide.
        lp.width = WindowDispaly.getWidth() * 3 / 4;
        getWindow().setAttributes(lp);
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        mRemarkEt = (EditText) findViewById(R.id.remark_et);
        mPriceEt = (EditText) findViewById(R.id.price_et);
        // at most 8 integer digits and 2 decimals
        mPriceEt.setFilters(new InputFilter[]{new CashierInputFilter(mPriceEt,
                8, 2)});
        mRemarkEt.requestFocus();
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.alert_lbtn).setOnClickListener(this);
        findViewById(R.id.alert_rbtn).setOnClickListener(this);
    }

    @Override
    protected void initDatas() {

    }

    @Override
    public void onClick(View v) {
        if (R.id.alert_lbtn == v.getId()) {
            dismiss();
        } else if (R.id.alert_rbtn == v.getId()) {
            String serviceName = mRemarkEt.getText().toString();
            // When the name is empty, the field's own hint is passed to T.show as the message and
            // the dialog stays open.
            if (TextUtils.isEmpty(serviceName)) {
                T.show(getContext(), mRemarkEt.getHint());
                return;
            }
            String price = mPriceEt.getText().toString();
            if (TextUtils.isEmpty(price)) {
                T.show(getContext(), R.string.order_service_price_hint);
                return;
            }
            // Scales to hundredths before converting: "12.5" becomes 1250.0 here and is then
            // formatted and parsed into the long.
            double d = NumberOperUtils.stringToDouble(price);
            d *= 100;
            long lPrice = NumberOperUtils.stringToLong(NumberOperUtils.formatDoubleNumber(d));


            if (lPrice < 0) {
                T.show(getContext(), R.string.order_service_price_hint);
                return;
            } else if (lPrice > 1000000000L) {
                show(R.string.order_service_price_limit_hint);
                return;
            }

            if (mAddCustomFeeListener == null) {
                return;
            }

            // Both branches set dataType 1 and a use count of one, and carry the entered name and
            // the scaled price.
            if (1 == mType) {
                ServiceItemV2 data = new ServiceItemV2();
                data.dataType = 1;
                data.useCount = 1f;
                data.price = lPrice;
                data.serviceName = serviceName;
                mAddCustomFeeListener.onCallBackCustomFee(data);
            } else if (2 == mType) {
                MaterielItemV2 data = new MaterielItemV2();
                // 1 是材料
                data.type = 1;
                data.dataType = 1;
                data.useCount = 1f;
                data.price = lPrice;
                data.goodsName = serviceName;
                mAddCustomFeeListener.onCallBackCustomFee(data);
            }
            // Also reached when mType matches neither branch, which closes the dialog without a
            // callback.
            dismiss();
        }
    }

    /**
     * The caller must check the runtime type of data to tell a ServiceItemV2 from a
     * MaterielItemV2.
     */
    public interface AddCustomFeeListener {
        void onCallBackCustomFee(Object data);
    }
}
