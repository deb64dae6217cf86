/*
 * Template activity that locks portrait orientation, inflates getLayoutId, binds ButterKnife
 * views, then calls initTitleBar, initView and initData in that order, so subclasses fill in hooks
 * instead of overriding onCreate. The back button, title text and right action are wired from
 * optional views found by id, with text and visibility taken from overridable getters. It keeps
 * its own lazily created progress dialog, separate from BaseActivity's, and a lazily looked-up
 * state panel that shows network error, load failure or empty-data content, with a retry button
 * that calls reLoading.
 */
package com.vallevel.oa.activity;

import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.common.utils.ToastUtils;
import com.framework.form.R;

public abstract class BaseActivity2 extends BaseActivity {

    public RelativeLayout common_page_state;
    public LinearLayout common_loading_error;
    public ImageView loading_error_iv;
    public TextView loading_error_tip;
    public TextView reLoading_hit;
    public Button reLoading;

    protected ProgressDialog mProgressDialog;
    protected RelativeLayout mTitleBar;
    protected TextView mTitle;
    protected TextView mRightAction;

    protected Unbinder mUnBinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //禁止横屏，锁定屏幕方向为竖屏
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // A subclass returning false must set its own layout before the title bar lookup.
        // mUnBinder then stays null, which onDestroy allows for.
        if (isSetContentView()) {
            setContentView(getLayoutId());
            mUnBinder = ButterKnife.bind(this);
        }
        initTitleBar();
        initView();
        initData();
    }

    protected boolean isSetContentView() {
        return true;
    }

    public abstract int getLayoutId();

    protected void initTitleBar() {
        //初始化头
        mTitleBar = findViewById(R.id.title_bar);
        // Layouts without a title_bar view skip all title and right-action wiring.
        if (mTitleBar == null)
            return;
        View btnBack = mTitleBar.findViewById(R.id.btn_back);
        if (btnBack != null) {
            btnBack.setOnClickListener(v -> backClick());
        }
        mTitle = mTitleBar.findViewById(R.id.tv_title);
        int currentTitleId = getCurrentTitle();
        // A title resource id takes priority over getTitleStr, and -1 means none. With both
        // defaults (-1 and "") the title text from the layout is left as is.
        if (mTitle != null && currentTitleId != -1) {
            setTitleRes(currentTitleId);
        } else {
            String title = getTitleStr();
            if (!TextUtils.isEmpty(title)) {
                setTitle(title);
            }
        }

        mRightAction = mTitleBar.findViewById(com.vallevel.oa.R.id.tv_action);
        int rightTitleId = getRightTitle();

        if (mRightAction != null && rightTitleId != -1) {
            mRightAction.setText(rightTitleId);
        }
        // The right action stays hidden unless a subclass returns true from isRightActionVisible,
        // even when a text id was set.
        if (mRightAction != null) {
            mRightAction.setVisibility(isRightActionVisible() ? View.VISIBLE : View.GONE);
            mRightAction.setOnClickListener(v -> rightActionClick());
        }
    }

    protected String getTitleStr() {
        return "";
    }

    protected int getCurrentTitle() {
        return -1;
    }

    protected int getRightTitle() {
        return -1;
    }

    protected boolean isRightActionVisible() {
        return false;
    }

    protected void setTitleRes(int resId) {
        if (mTitle != null) {
            mTitle.setText(resId);
        }
    }

    /**
     * This overloads Activity.setTitle(CharSequence) rather than overriding it, so only calls with
     * a String argument reach the title bar view.
     */
    protected void setTitle(String title) {
        if (mTitle != null) {
            mTitle.setText(title);
        }
    }

    protected void setRightActionEnabled(boolean enabled) {
        // Requires a title bar with a tv_action view; otherwise mRightAction is null.
        mRightAction.setEnabled(enabled);
    }

    protected void backClick() {
        finish();
    }

    protected void rightActionClick() {
    }

    @Override
    protected void onDestroy() {
        // This dialog is dismissed before super.onDestroy dismisses the inherited dialog and
        // unregisters the activity. Views are unbound only after that.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        super.onDestroy();
        if (mUnBinder != null) {
            mUnBinder.unbind();
            mUnBinder = null;
        }
    }

    public void initView() {

    }

    public void initData() {

    }

    public void showLoadPage() {
        showLoadPage(null, true);
    }

    public void showLoadPage(String tip, boolean isCancelable) {
        // The dialog is created on first use, and a call while it is showing is ignored.
        // showLoadPage() passes a null tip, which becomes the loading string, and makes the dialog
        // cancelable.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
        }
        if (mProgressDialog.isShowing())
            return;
        if (TextUtils.isEmpty(tip)) {
            tip = getString(com.vallevel.oa.R.string.loading);
        }
        mProgressDialog.setMessage(tip);
        mProgressDialog.setCancelable(isCancelable);
        mProgressDialog.show();
    }

    public void hideLoadPage() {
        // No dismiss is attempted once the activity is finishing; onDestroy still dismisses a
        // dialog left showing.
        if (mProgressDialog != null && mProgressDialog.isShowing() && !isFinishing()) {
            mProgressDialog.dismiss();
        }
    }

    public void showMsg(String msg) {
        ToastUtils.showShortToast(msg);
    }

    public void showMsg(int strRes) {
        ToastUtils.showShortToast(getResources().getString(strRes));
    }

    public void showNetErrorPage() {
        initErrorPage();
        loading_error_iv.setBackgroundResource(com.vallevel.oa.R.drawable.tag_nonetwork);
        loading_error_tip.setText("网络好像出问题了！");
        reLoading_hit.setText("请点击按钮重新加载");
    }

    public void showCodeErrorPage() {
        initErrorPage();
        loading_error_iv.setBackgroundResource(com.vallevel.oa.R.drawable.tag_fail);
        loading_error_tip.setText("加载失败，请点击重试！");
        reLoading_hit.setText("");
    }

    /**
     * Hides the tip and the retry button, and returns the panel so the caller can adjust it. The
     * next initErrorPage call makes them visible again.
     */
    public View showBlankPagePage() {
        initErrorPage();
        loading_error_tip.setVisibility(View.GONE);
        reLoading.setVisibility(View.GONE);
        loading_error_iv.setBackgroundResource(com.vallevel.oa.R.drawable.empty_tips);
        reLoading_hit.setText("暂无相关数据");

        return common_page_state;
    }

    public void reLoading() {

    }

    public void hideLoadingPage() {
        // Does nothing until initErrorPage has looked up the panel.
        if (common_page_state != null) {
            common_page_state.setVisibility(View.GONE);
        }
    }

    public void initErrorPage() {

        // Views are looked up once and cached. The layout must contain a common_page_state view
        // with all five children, or these lookups fail. Each call then makes the panel and every
        // child visible, which undoes any hiding from an earlier showBlankPagePage.
        if (common_page_state == null) {
            common_page_state = findViewById(com.vallevel.oa.R.id.common_page_state);
            common_loading_error = common_page_state.findViewById(com.vallevel.oa.R.id.common_loading_error);
            loading_error_iv = common_page_state.findViewById(com.vallevel.oa.R.id.loading_error_iv);
            loading_error_tip = common_page_state.findViewById(com.vallevel.oa.R.id.loading_error_tip);
            reLoading_hit = common_page_state.findViewById(com.vallevel.oa.R.id.reLoading_hit);
            reLoading = common_page_state.findViewById(com.vallevel.oa.R.id.reLoading);
            // Retry hides the panel before calling the reLoading hook, so a reloading subclass
            // only has to show a state again if loading fails.
            reLoading.setOnClickListener(v -> {
                if (common_page_state != null) {
                    common_page_state.setVisibility(View.GONE);
                    reLoading();
                }
            });
        }

        common_page_state.setVisibility(View.VISIBLE);
        common_loading_error.setVisibility(View.VISIBLE);
        loading_error_iv.setVisibility(View.VISIBLE);
        loading_error_tip.setVisibility(View.VISIBLE);
        reLoading_hit.setVisibility(View.VISIBLE);
        reLoading.setVisibility(View.VISIBLE);
    }

    /**
     * @param objects 热修复，不要删除（备注）
     */
    public void robust(String... objects) {

        // Only writes one error-level log line.
        Log.e("robust reserved", "this reserved fun is for robust");
    }
}
