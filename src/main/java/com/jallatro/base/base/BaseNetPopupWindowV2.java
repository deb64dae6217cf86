/*
 * Applies the same animation, background and CustomProgressDialog loading handling as
 * BaseNetPopupWindow, but on BaseNetFragmeworkPopupWindowV2. Here the background is set inside
 * initSettings and the animation is returned from bindAnimationOrRes.
 */
package com.jallatro.base.base;

import android.content.Context;

import com.framework.lib.popup.base.BaseNetFragmeworkPopupWindowV2;
import com.framework.view.dialog.CustomProgressDialog;
import com.jallatro.base.R;

public abstract class BaseNetPopupWindowV2 extends BaseNetFragmeworkPopupWindowV2 {

    public BaseNetPopupWindowV2(Context context) {
        super(context);
    }

    public BaseNetPopupWindowV2(Context context, int width, int height) {
        super(context, width, height);
    }

    @Override
    protected void initSettings(){
        // The parent's settings run first and the background is set after them, so this colour is
        // the last one applied in this method.
        super.initSettings();
        backgroundColorRes(R.color.transparent_half);
    }

    @Override
    protected int bindAnimationOrRes() {
        return R.style.BottomToTopAnim;
    }

    @Override
    protected void createLoadingDialog(boolean isCanCancel, CharSequence hint) {
        dismissLoadingDialog();
        // The dialog is built once. Later calls keep the same instance and only pass the new hint
        // and cancel flag to the two setters below.
        if (mLoadingDialog == null) {
            mLoadingDialog = new CustomProgressDialog(getContext(),isCanCancel,hint);
        }else {
            setLoadingDialogMessage(hint);
            setLoadingDialogCanelable(isCanCancel);
        }
    }

    @Override
    protected void setLoadingDialogMessage(CharSequence hint) {
        // Returns without effect until createLoadingDialog has built a dialog.
        if (mLoadingDialog==null) {
            return;
        }
        ((CustomProgressDialog)mLoadingDialog).setMessage(hint);
    }

    @Override
    protected void setLoadingDialogCanelable(boolean isCanCancel) {
        if (mLoadingDialog==null) {
            return;
        }
        mLoadingDialog.setCancelable(isCanCancel);
    }

}
