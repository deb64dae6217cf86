/*
 * Deprecated activity-group counterpart of BaseActivity, with the same non-cancelable loading
 * rule, status bar colour and reusable CustomProgressDialog, but without the immersion check.
 */
package com.jallatro.base.base;

import com.framework.lib.activity.BaseFrameworkActivityGroup;
import com.framework.view.dialog.CustomProgressDialog;
import com.jallatro.base.R;

@Deprecated
public abstract class BaseActivityGroup extends BaseFrameworkActivityGroup {

    @Override
    public boolean isDoubleRequest() {
        // loading要固定，要用到
        setLoadingDialogCanelable(false);
        // The loading dialog is locked to non-cancelable before the framework decides on the
        // request.
        return super.isDoubleRequest();
    }

    @Override
    protected int getSystemBarColor() {
        return R.color.status_bar;
    }

    @Override
    protected void createLoadingDialog(boolean cancelable, CharSequence message) {
        // The current dialog is dismissed, then built on first use or reused with the new message
        // and cancelability.
        dismissLoadingDialog();
        if (mLoadingDialog == null) {
            mLoadingDialog = new CustomProgressDialog(BaseActivityGroup.this, cancelable, message);
        } else {
            setLoadingDialogMessage(message);
            setLoadingDialogCanelable(cancelable);
        }
    }

    @Override
    protected void setLoadingDialogMessage(CharSequence message) {
        if (mLoadingDialog == null) return;
        CustomProgressDialog progressDialog = (CustomProgressDialog) mLoadingDialog;
        progressDialog.setMessage(message);
    }

    @Override
    protected void setLoadingDialogCanelable(boolean cancelable) {
        if (mLoadingDialog == null) return;
        mLoadingDialog.setCancelable(cancelable);
    }
}
