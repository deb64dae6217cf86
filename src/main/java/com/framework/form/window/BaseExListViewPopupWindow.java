/*
 * Base popup that hosts an ExpandableListView over items grouped by string key, and reports
 * choices to an OnChoosedListener. It sets the window to fill the screen with a half-transparent
 * backdrop. Layout, views, data loading and click handling are left to subclasses through empty
 * overrides. It also keeps one progress dialog that is reused across loads and closed whenever the
 * popup is dismissed.
 */
package com.framework.form.window;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.framework.form.R;
import com.framework.form.listener.OnChoosedListener;
import com.framework.lib.popup.base.BaseFrameworkPopupWindowV2;
import com.framework.view.dialog.CustomProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * <p>ExpandableListView弹窗</p>
 */

public abstract class BaseExListViewPopupWindow<T> extends BaseFrameworkPopupWindowV2 implements View.OnClickListener {

    public OnChoosedListener mListener;      //回调监听

    protected String mTitleStr;          //标题

    /**
     * Items grouped by category key; each key's list becomes the children of one expandable group.
     */
    protected HashMap<String, ArrayList<T>> mAllDatas;

    protected ExpandableListView mExpandableListView;    //列表视图

    public BaseExListViewPopupWindow(Context context, OnChoosedListener listener, String str) {
        super(context);
        mListener = listener;
        mTitleStr = str;
    }

    @Override
    protected int bindAnimationOrRes() {
        return 0;
    }

    @Override
    protected int bindLayoutId() {
        // Zero here; a subclass has to return its real layout id.
        return 0;
    }

    @Override
    protected void initSettings() {
        super.initSettings();
        fullScreen(false);
        // Taps outside the window do not close it, so closing is left to the window's own buttons.
        outSideDismissEnable(false);
        backgroundColorRes(R.color.transparent_half);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initDatas() {

    }

    @Override
    protected void initEvents() {

    }

    @Override
    public void onClick(View view) {

    }

    @Override
    protected void createLoadingDialog(boolean cancelable, CharSequence message) {
        // Any dialog already showing is closed first; an existing instance is then reused with its
        // message and cancel flag updated instead of being rebuilt.
        dismissLoadingDialog();
        if (null == getContext())
            return;
        if (null == mLoadingDialog) {
            mLoadingDialog = new CustomProgressDialog(getContext(), cancelable, message);
        } else {
            setLoadingDialogMessage(message);
            setLoadingDialogCanelable(cancelable);
        }
    }


    @Override
    protected void setLoadingDialogMessage(CharSequence msg) {
        // The cast below relies on the dialog having been created by createLoadingDialog as a
        // CustomProgressDialog.
        if (null == mLoadingDialog)
            return;
        ((CustomProgressDialog) mLoadingDialog).setMessage(msg);
    }

    @Override
    protected void setLoadingDialogCanelable(boolean isCanelable) {
        if (null == mLoadingDialog)
            return;
        mLoadingDialog.setCancelable(isCanelable);
    }

    @Override
    protected void setLoadingDialogMessage(int strId) {
        super.setLoadingDialogMessage(strId);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Also closes the progress dialog so it does not stay on screen after the popup, for
        // example when the popup is closed during a load.
        dismissLoadingDialog();
    }
}
