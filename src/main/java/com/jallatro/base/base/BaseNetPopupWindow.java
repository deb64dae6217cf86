/*
 * Gives network-aware popups built on BaseNetFragmeworkPopupWindow a shared look: a bottom-to-top
 * animation, a half-transparent background colour, and a CustomProgressDialog as the loading
 * dialog. createLoadingDialog builds that dialog only while mLoadingDialog is null. On later calls
 * it reuses the dialog and changes only its hint and cancel flag, through two setters that return
 * early while no dialog exists.
 */
package com.jallatro.base.base;

import android.content.Context;

import com.framework.lib.popup.BaseNetFragmeworkPopupWindow;
import com.framework.view.dialog.CustomProgressDialog;
import com.jallatro.base.R;

@Deprecated
public abstract class BaseNetPopupWindow extends BaseNetFragmeworkPopupWindow {
    public BaseNetPopupWindow(Context context) {
        super(context);
    }

    @Override
    public int getAnimationStyle() {
        return R.style.BottomToTopAnim;
    }

    @Override
    public int getBackgroundColor() {
        return findColor(R.color.transparent_half);
    }

    @Override
    protected void createLoadingDialog(boolean isCanCancel, CharSequence hint) {
        dismissLoadingDialog();
        // The cast in setLoadingDialogMessage depends on this line, the only place in this class
        // that assigns mLoadingDialog.
        if (mLoadingDialog == null) {
            mLoadingDialog = new CustomProgressDialog(getContext(),isCanCancel,hint);
        }else {
            setLoadingDialogMessage(hint);
            setLoadingDialogCanelable(isCanCancel);
        }
    }

    @Override
    protected void setLoadingDialogMessage(CharSequence hint) {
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
