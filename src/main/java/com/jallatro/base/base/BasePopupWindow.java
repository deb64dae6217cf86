/*
 * Gives popups based on BaseFrameworkPopupWindow a bottom-to-top animation, a half-transparent
 * background and a CustomProgressDialog loading dialog. The four constructors hand the context,
 * AttributeSet, default style and style resource straight to the parent.
 */
package com.jallatro.base.base;

import android.content.Context;
import android.util.AttributeSet;

import com.framework.lib.popup.BaseFrameworkPopupWindow;
import com.framework.view.dialog.CustomProgressDialog;
import com.jallatro.base.R;

@Deprecated
public abstract class BasePopupWindow extends BaseFrameworkPopupWindow {

    public BasePopupWindow(Context context) {
        super(context);
    }

    public BasePopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BasePopupWindow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BasePopupWindow(Context context, AttributeSet attrs, int defStyle, int styleResId) {
        super(context, attrs, defStyle, styleResId);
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
        // dismissLoadingDialog runs on every call, before either branch, whether a dialog is built
        // or reused.
        dismissLoadingDialog();
        if (mLoadingDialog == null) {
            // Only built when none exists, so repeated calls share one dialog whose hint and
            // cancel flag are replaced each time.
            mLoadingDialog = new CustomProgressDialog(getContext(),isCanCancel,hint);
        }else {
            setLoadingDialogMessage(hint);
            setLoadingDialogCanelable(isCanCancel);
        }
    }

    @Override
    protected void setLoadingDialogMessage(CharSequence hint) {
        // Returns without effect while no dialog exists. The cast below holds because
        // createLoadingDialog is the only assignment of mLoadingDialog in this class.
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
