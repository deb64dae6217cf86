/*
 * Base callback for requests whose JSON reply carries a stateCode. It shows the activity's
 * progress dialog as soon as it is constructed, dismisses it on reply or error, and hands only
 * "jb_000000" replies to the one-argument onJsonResponse. Flags fixed at construction decide
 * whether other codes toast their description and whether errors toast a message from NetUtil.
 */
package com.vallevel.oa.utils;

import com.vallevel.oa.activity.BaseActivity;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public abstract class OkHttpJBCallback extends OkHttpJsonCallback {
    protected BaseActivity mActivity;
    protected boolean mIsShowProgress;
    protected boolean mIsShowIip;
    protected boolean mIsShowErr;

    /**
     * Defaults: with no activity there is no dialog and no toast; with an activity the progress
     * dialog is on and both toasts are off.
     */
    public OkHttpJBCallback() {
        this(null, false, false, false);
    }

    public OkHttpJBCallback(BaseActivity activity) {
        this(activity, true, false, false);
    }

    public OkHttpJBCallback(BaseActivity activity, boolean isShowProgress) {
        this(activity, isShowProgress, false, false);
    }

    public OkHttpJBCallback(BaseActivity activity, boolean isShowProgress, boolean isShowIip) {
        this(activity, isShowProgress, isShowIip, false);
    }

    public OkHttpJBCallback(BaseActivity activity, boolean isShowProgress, boolean isShowIip, boolean isShowErr) {
        this.mActivity = activity;
        this.mIsShowProgress = isShowProgress;
        this.mIsShowIip = isShowIip;
        this.mIsShowErr = isShowErr;
        // Runs in the constructor, so the dialog appears as soon as the callback is created,
        // before it is passed to execute.
        onStart();
    }

    private void onStart() {
        if (mActivity != null && mIsShowProgress) mActivity.showDialog();
    }

    @Override
    public void onJsonError(boolean b, Call call, Response response, Exception e) {
        if (mIsShowErr && mActivity != null) mActivity.toast(NetUtil.analyzeNetworkError(e));
        onError();
    }

    /**
     * Subclasses that override this should call super, or the progress dialog stays up.
     */
    public void onError() {
        if (mActivity != null) mActivity.dismissDialog();
    }

    public void showResponseTip(String tip) {
        // Requires mActivity to be non-null whenever mIsShowIip is true.
        if (mIsShowIip) mActivity.toast(tip);
    }

    @Override
    public void onJsonResponse(boolean b, JSONObject jsonObject, Request request, Response response) {
        // The dialog is dismissed before stateCode is checked, so it closes on success and failure
        // alike; a null jsonObject throws below, which leads to onJsonError and then onError.
        if (mActivity != null) mActivity.dismissDialog();
        String stateCode = jsonObject.optString("stateCode");
        if (stateCode.equals("jb_000000")) {
            onJsonResponse(jsonObject);

        } else {
            showResponseTip(jsonObject.optString("description"));
        }
    }


    /**
     * 只处理成功的回调 abstract
     */
    public abstract void onJsonResponse(JSONObject jsonObject);
}
