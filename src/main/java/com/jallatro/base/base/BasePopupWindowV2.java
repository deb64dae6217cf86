/*
 * Base for BaseFrameworkPopupWindowV2 popups that enables automatic location, sets a
 * half-transparent background and a bottom-to-top animation, and uses a CustomProgressDialog for
 * loading. Unlike the other popup bases here, createLoadingDialog first checks getContext() and
 * returns when it is null.
 */
package com.jallatro.base.base;

import android.content.Context;

import com.framework.lib.popup.base.BaseFrameworkPopupWindowV2;
import com.framework.view.dialog.CustomProgressDialog;
import com.jallatro.base.R;

public abstract class BasePopupWindowV2 extends BaseFrameworkPopupWindowV2 {

    public BasePopupWindowV2(Context context) {
        super(context);
    }

    public BasePopupWindowV2(Context context, int width, int height) {
        super(context, width, height);
    }

    @Override
    protected void initSettings(){
        super.initSettings();
        // Both settings come after super.initSettings(), so they are applied after the parent's
        // defaults.
        autoLocateEnable(true);
        backgroundColorRes(R.color.transparent_half);
    }

    @Override
    protected int bindAnimationOrRes() {
        return R.style.BottomToTopAnim;
    }

    @Override
    protected void createLoadingDialog(boolean isCanCancel, CharSequence hint) {
        dismissLoadingDialog();
        Context context = getContext();
        // With a null context no dialog is built. An existing dialog keeps its old hint and cancel
        // flag, since the updates below are skipped too.
        if (context == null){
            return;
        }
        if (mLoadingDialog == null) {
            mLoadingDialog = new CustomProgressDialog(context,isCanCancel,hint);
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
