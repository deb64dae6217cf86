/*
 * Collects a name and a score for a custom score entry and passes a new ScoreItem to the caller's
 * listener on confirm. initViews sizes the window and assigns the two input fields, which onClick
 * and initData then use. initData fills the fields from outside and skips any field not yet
 * assigned. Unlike the fee dialog, the value is kept as the entered double with no scaling.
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
import com.framework.lib.util.T;
import com.framework.lib.util.WindowDispaly;
import com.framework.lib.util.input.CashierInputFilter;
import com.framework.template.model.score.ScoreItem;
import com.jallatro.order.R;

/**自定义积分弹出框
 */
public class AddCustomScoreDialog extends BaseFrameworkDialog implements
        View.OnClickListener {
    /**
     * This is the dialog's own nested interface, separate from the one in AddCustomFeeDialog
     * despite the shared name; when it is null, confirm checks the input but leaves the dialog
     * open.
     */
    private AddCustomFeeListener mAddCustomFeeListener;
    private EditText                mRemarkEt;
    private EditText                mPriceEt;

    public AddCustomScoreDialog(Context context,
        AddCustomFeeListener addCustomFeeListener) {
        super(context, R.style.CustomDialog);
        this.mAddCustomFeeListener = addCustomFeeListener;
    }
    
    @Override
    protected int bindLayoutId() {
        return R.layout.order_add_custom_score_dialog;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Three quarters of the screen width, computed with integer arithmetic.
        lp.width = WindowDispaly.getWidth() * 3 / 4;
        getWindow().setAttributes(lp);
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        mRemarkEt = (EditText) findViewById(R.id.remark_et);
        mPriceEt = (EditText) findViewById(R.id.price_et);
        // at most 4 integer digits and 1 decimal
        mPriceEt.setFilters(new InputFilter[] { new CashierInputFilter(mPriceEt,
                4, 1) });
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
            String scoreName = mRemarkEt.getText().toString();
            if (TextUtils.isEmpty(scoreName)) {
                T.show(getContext(), mRemarkEt.getHint());
                return;
            }
            String price = mPriceEt.getText().toString();
            if (TextUtils.isEmpty(price)) {
                T.show(getContext(), R.string.order_input_score_tip);
                return;
            }
            // The text is parsed directly, so "12.5" is stored as a score of 12.5.
            double d = Double.valueOf(price);
            if (d < 0) {
                T.show(getContext(), R.string.order_input_score_tip);
                return;
            }

            if (mAddCustomFeeListener == null) {
                return;
            }

            // dataType 1 and a use count of one, the same as the fee dialog's items.
            ScoreItem data = new ScoreItem();
            data.dataType = 1;
            data.useCount = 1f;
            data.score = d;
            data.scoreName = scoreName;
            mAddCustomFeeListener.onCallBackCustomFee(data);

            // The dialog closes only after the listener has been called.
            dismiss();
        }
    }
    
    /**
     * 初始化数据
     */
    public void initData(String scoreName, String score){
        
        // The null checks let this run before initViews, but the values are then dropped and not
        // kept for later.
        if(mRemarkEt != null){
            mRemarkEt.setText(scoreName);
        }
        
        if(mPriceEt != null){
            mPriceEt.setText(score);
        }
    }
    
    public interface AddCustomFeeListener {
        void onCallBackCustomFee(Object data);
    }
}
