/*
 * Builds an alert dialog that reuses CustomAlterDialog's title, content and two-button setup and
 * adds an optional close control. Builder collects the extra show-close flag alongside the
 * inherited fields. build() hands them all to the private constructor, which forwards everything
 * except that flag to the superclass. initViews must run before initEvents, because the click
 * listener is attached to the view that initViews looks up.
 */
package com.jallatro.base.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.framework.view.dialog.CustomAlterDialog;
import com.framework.view.dialog.listener.OnDailogListener;
import com.jallatro.base.R;

public class JallatroAlertWithCloseIconDialog extends CustomAlterDialog {

    private TextView mCloseTv;
    /**
     * Set once in the constructor and read in initViews to choose between VISIBLE and GONE for the
     * close view.
     */
    private boolean mIsShowCloseBtn;

    /**
     * Private, so instances come only from Builder.build(). isShowCloseBtn is the one argument
     * kept here rather than passed to super.
     */
    private JallatroAlertWithCloseIconDialog(Context context, OnDailogListener onDailogListener, String titleStr, String contentStr, String LBtnStr, String RBtnStr, boolean isCancelable, int contentGravity, boolean isClickAutoClose, boolean isRBtnTxtBold, boolean isShowCloseBtn, int RBtnTxtColor) {
        super(context, onDailogListener, titleStr, contentStr, LBtnStr, RBtnStr, isCancelable, contentGravity, isClickAutoClose, isRBtnTxtBold, RBtnTxtColor);
        mIsShowCloseBtn = isShowCloseBtn;
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.view_alert_with_closeicon_dialog;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The base views are set up first, and then the close view is looked up in the layout
        // returned by bindLayoutId.
        super.initViews(savedInstanceState);
        mCloseTv = (TextView) findViewById(R.id.close_tv);
        mCloseTv.setVisibility(mIsShowCloseBtn ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        mCloseTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The handler calls only dismiss(); it does not call the dialog listener itself.
                dismiss();
            }
        });
    }

    public static class Builder extends CustomAlterDialog.Builder<Builder> {

        /**
         * Defaults to false, so the close control stays hidden unless showCloseBtn(true) is
         * called.
         */
        private boolean mIsShowCloseBtn;

        public Builder(Context context) {
            super(context);
        }

        public Builder showCloseBtn(boolean isShowCloseBtn) {
            mIsShowCloseBtn = isShowCloseBtn;
            return this;
        }

        @Override
        public JallatroAlertWithCloseIconDialog build() {
            return new JallatroAlertWithCloseIconDialog(mContext, mOnDailogListener, mTitleStr, mContentStr, mLBtnStr, mRBtnStr, mIsCancelable, mContentGravity, mIsClickAutoClose, mIsRBtnTxtBold, mIsShowCloseBtn, mRBtnTxtColor);
        }
    }
}
