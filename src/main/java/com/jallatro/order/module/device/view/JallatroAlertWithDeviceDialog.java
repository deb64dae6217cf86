/*
 * Alert dialog that adds a warning line to the base CustomAlterDialog, chosen by a warFlag number.
 * The nested Builder collects warFlag together with the base builder's fields and passes them all
 * to the private constructor. onCreate then sets the dialog width to 75% of the screen, caps the
 * content height at half the screen and writes the tip text.
 */
package com.jallatro.order.module.device.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.framework.lib.util.WindowDispaly;
import com.framework.view.dialog.CustomAlterDialog;
import com.framework.view.dialog.listener.OnDailogListener;
import com.jallatro.order.R;

public class JallatroAlertWithDeviceDialog extends CustomAlterDialog {

    private JallatroAlertWithDeviceDialog(Context context, OnDailogListener dailogListener,
                                         String titleStr, String contentStr, String lBtnStr,
                                         String rBtnStr, boolean isCancelable, int contentGravity,
                                         boolean isClickAutoClose,boolean isRBtnTxtBold, int warFlag, int rBtnTxtColor) {
        super(context, dailogListener, titleStr, contentStr, lBtnStr, rBtnStr, isCancelable, contentGravity, isClickAutoClose,isRBtnTxtBold, rBtnTxtColor);
        // Stored here and read in onCreate to choose the tip text.
        mWarFlag = warFlag;

    }

    @Override
    protected int bindLayoutId() {
        return R.layout.view_alert_dialog_with_device;
    }

    private int mWarFlag;
    private TextView mAlertTip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View alertLL = findViewById(R.id.alert_ll);
        // For example, a 1080-pixel-wide screen gives a dialog width of 810.
        int mWidth = (int) (WindowDispaly.getWidth() * 0.75);
        FrameLayout.LayoutParams lParams = new FrameLayout.LayoutParams(mWidth, FrameLayout.LayoutParams.WRAP_CONTENT);
        alertLL.setLayoutParams(lParams);

        mAlertTip = (TextView) findViewById(R.id.alert_tip_tv);

        TextView contentTv = (TextView) findViewById(R.id.alert_content_tv);
        // Caps the content at half the screen height, for example 960 on a 1920-pixel screen.
        contentTv.setMaxHeight(WindowDispaly.getHeight() / 2);

        // Flag 1 only reports abnormal inspection data. Flag 2 also asks whether to create a
        // fault-report order. Any other value keeps whatever the layout sets.
        if (mWarFlag == 1) {
            mAlertTip.setText("本次巡检数据异常！");
        } else if (mWarFlag == 2) {
            mAlertTip.setText("本次巡检数据异常，是否确认生成报障工单？");
        }

    }

    /**
     * 对话框构造器
     *
     */
    public static class Builder extends CustomAlterDialog.Builder<Builder> {

        /**
         * Stays 0 unless warFlag is called, and 0 leaves the tip text unset.
         */
        private int mWarFlag;

        public Builder(Context context) {
            super(context);
        }

        public Builder warFlag(int warFlag) {
            mWarFlag = warFlag;
            return this;
        }

        @Override
        public JallatroAlertWithDeviceDialog build() {
            // The only way to create this dialog, since the constructor is private. It passes
            // warFlag together with the base builder's fields.
            return new JallatroAlertWithDeviceDialog(mContext, mOnDailogListener, mTitleStr, mContentStr, mLBtnStr, mRBtnStr,
                    mIsCancelable, mContentGravity, mIsClickAutoClose,mIsRBtnTxtBold, mWarFlag, mRBtnTxtColor);
        }
    }
}
