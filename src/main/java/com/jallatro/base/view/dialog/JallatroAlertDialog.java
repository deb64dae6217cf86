/*
 * Alert dialog that can only be made through Builder, because the constructor is private. build
 * passes the builder's collected listener, title, content, button labels and flags on to
 * CustomAlterDialog.
 */
package com.jallatro.base.view.dialog;

import android.content.Context;

import com.framework.view.dialog.CustomAlterDialog;
import com.framework.view.dialog.listener.OnDailogListener;

/**
 * 常用的提示框(标题、内容和左右两个按钮)，由Builder创建。
 */
public class JallatroAlertDialog extends CustomAlterDialog {

    private JallatroAlertDialog(Context context, OnDailogListener listener, String title, String content, String lBtnName, String rBtnName, boolean isCancelable, int gravity, boolean autoClose, boolean isRBtnTxtBold, int rBtnTxtColor) {
        super(context, listener, title, content, lBtnName, rBtnName, isCancelable, gravity, autoClose, isRBtnTxtBold, rBtnTxtColor);
    }

    /**
     * Passing the type itself as the generic argument lets the inherited setters return this
     * Builder, so a setter chain can end in this build.
     */
    public static class Builder extends CustomAlterDialog.Builder<Builder> {

        public Builder(Context context) {
            super(context);
        }

        @Override
        public JallatroAlertDialog build() {
            // The arguments are positional and several share a type, so their order has to match
            // the constructor exactly; swapping two strings or two booleans still compiles.
            return new JallatroAlertDialog(mContext, mOnDailogListener, mTitleStr, mContentStr, mLBtnStr, mRBtnStr, mIsCancelable, mContentGravity, mIsClickAutoClose, mIsRBtnTxtBold, mRBtnTxtColor);
        }
    }
}
