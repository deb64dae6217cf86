/*
 * Shows a dialog with a tip text and a horizontal progress bar scaled from 0 to 100, and rewrites
 * the tip on each progress update. The constructors only store the tip strings and the cancelable
 * flag. initViews later finds the views, sizes them against the screen width and shows the initial
 * tip. Until initViews has run, mTips and mProgressBar are null, so setProgress and setContent
 * check for null, and setContent keeps its text in mInitTip for initViews to display.
 */
package com.framework.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.framework.lib.dialog.BaseFrameworkDialog;
import com.framework.lib.util.WindowDispaly;
import com.framework.view.R;

public class CustomDetermineProgressDialog extends BaseFrameworkDialog {

    private TextView mTips;
    private ProgressBar mProgressBar;
    private int mProgress = 0;
    /**
     * mInitTip is shown once, when the views are set up. mProgressTip is a format pattern that
     * takes one string argument, the percent text.
     */
    private String mInitTip, mProgressTip;

    /**
     * @param context        context
     * @param initTip        进度框初始化内容<p/>
     * @param progressTip    初始化进度框提示内容<p/>
     * @param isTouchOutside 灰色区域是否可点击<p/>
     */
    public CustomDetermineProgressDialog(Context context, String initTip, String progressTip, boolean isTouchOutside) {
        super(context, R.style.CustomDialog);
        this.mInitTip = initTip;
        this.mProgressTip = progressTip;
        setCancelable(isTouchOutside);
    }

    /**
     * @param context     context
     * @param initTip     初始化进度框<p/>
     * @param progressTip 进度框进行中提示内容<p/>
     */
    public CustomDetermineProgressDialog(Context context, String initTip, String progressTip) {
        // The shorter constructors all end here, so the dialog is not cancelable unless the
        // boolean constructor is used.
        this(context, initTip, progressTip, false);
    }

    /**
     * @param context context
     * @param initTip 初始化进度框
     */
    public CustomDetermineProgressDialog(Context context, String initTip) {
        this(context, initTip, null);
    }

    public CustomDetermineProgressDialog(Context context) {
        this(context, null);
    }

    public CustomDetermineProgressDialog(Context context, boolean isTouchOutside) {
        this(context, null, null, isTouchOutside);
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.v_alert_determine_progress_dialog;
    }

    @Override
    protected void initViews(Bundle mSavedInstanceState) {
        mTips = findViewById(R.id.tip_tv);
        mProgressBar = findViewById(R.id.progress_pb);
        mProgressBar.setMax(100);
        // 设置对话框宽度
        findViewById(R.id.bg_ll).setLayoutParams(new FrameLayout.LayoutParams((int) (WindowDispaly.getWidth() * 0.72), FrameLayout.LayoutParams.WRAP_CONTENT));
        // 设置进度条宽度
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mProgressBar.getLayoutParams();
        // The cast requires the progress bar's parent in the layout to be a LinearLayout. On a
        // screen 1080 px wide, the dialog is (int) 777.6 = 777 px wide and the bar is 486 px.
        lp.width = (int) (WindowDispaly.getWidth() * 0.45);
        mProgressBar.setLayoutParams(lp);

        if (!TextUtils.isEmpty(mInitTip))
            mTips.setText(mInitTip);
    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void initDatas() {

    }

    // 设置进度
    public void setProgress(int progress) {
        mProgress = progress;

        if (mProgressBar != null)
            mProgressBar.setProgress(progress);

        if (mTips != null) {
            // Without a custom pattern, the string resource is formatted with the bare number.
            // With a custom pattern, it gets the number plus a percent sign, so a pattern of
            // "Uploading %s" at progress 40 shows "Uploading 40%".
            if (TextUtils.isEmpty(mProgressTip))
                mTips.setText(String.format(getContext().getString(R.string.progress_tip), Integer.toString(progress)));
            else
                mTips.setText(String.format(mProgressTip, progress + "%"));
        }

    }

    public void setContent(String content) {
        if (mTips != null)
            mTips.setText(content);
        else
            mInitTip = content;
    }

    public int getProgress() {
        return mProgress;
    }
}
