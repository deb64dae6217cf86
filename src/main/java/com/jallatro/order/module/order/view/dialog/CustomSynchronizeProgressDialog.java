/*
 * Shows synchronization progress as a bar, a percentage text and a cancel button. The caller sets
 * the total with setMax and then reports counts through setProgress, which turns them into a
 * percent for both the bar and the text. Cancelling calls ProgressDialogListener before the dialog
 * closes.
 */
package com.jallatro.order.module.order.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.framework.lib.dialog.BaseFrameworkDialog;
import com.framework.lib.util.WindowDispaly;
import com.jallatro.order.R;

public class CustomSynchronizeProgressDialog extends BaseFrameworkDialog {

    private ProgressBar mProgressBar;

    private ProgressDialogListener mProgressDialogListener;

    private TextView mTipsTv;

    /**
     * The default of 1 keeps the divisor in setProgress nonzero until setMax is called.
     */
    private int     mMax          = 1;
    private int      mProgress     = 0;

    public CustomSynchronizeProgressDialog(Context context,
                                 ProgressDialogListener progressDialogListener) {
        // The dialog is not cancelable with the back key and has no cancel listener, so from the
        // UI it closes through the cancel view's click.
        this(context, false, null, progressDialogListener);
    }

    protected CustomSynchronizeProgressDialog(Context context,
                                boolean cancelable,
                                DialogInterface.OnCancelListener cancelListener,
                                ProgressDialogListener progressDialogListener) {
        super(context, R.style.CustomDialog);
        this.setCancelable(cancelable);
        this.setOnCancelListener(cancelListener);
        this.mProgressDialogListener = progressDialogListener;
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.view_synchronize_progress_dialog;
    }

    @Override
    protected void initDatas() {
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mTipsTv = (TextView) findViewById(R.id.tip_tv);
        mProgressBar = (ProgressBar) findViewById(R.id.progress_pb);

        // The panel takes 72% and the bar 45% of the screen width, truncated: on a 1080-pixel
        // screen that is 777 and 486.
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams((int) (WindowDispaly.getWidth() * 0.72), FrameLayout.LayoutParams.WRAP_CONTENT);
        findViewById(R.id.bg_ll).setLayoutParams(flp);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mProgressBar.getLayoutParams();
        layoutParams.width = (int)(WindowDispaly.getWidth() * 0.45);
        mProgressBar.setLayoutParams(layoutParams);

    }

    @Override
    protected void initEvents() {
        findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener runs before dismiss, while the dialog is still showing.
                if (mProgressDialogListener != null) {
                    mProgressDialogListener.onCancel();
                }
                dismiss();
            }
        });
    }


    public interface ProgressDialogListener {
        public void onCancel();
    }

    /**
     * 设置进度
     *
     * @param progress
     */
    public void setProgress(int progress) {
        mProgress = progress;
        // Percent of mMax, truncated: a max of 3 and a progress of 1 give 33.
        int p = (int) (progress / (float) getMax() * 100);
        // Before initViews assigns the views, only mProgress is stored, and initViews does not
        // apply it afterwards.
        if (mProgressBar != null) {
            mProgressBar.setProgress(p);
        }

        if (mTipsTv != null) {
            // The synchronizing string receives the percent with its sign, for example "33%".
            mTipsTv.setText(String.format(getContext().getString(R.string.synchronizing), p + "%"));
        }
    }

    /**
     * 设置最大值
     *
     * @param max
     */
    public void setMax(int max) {
        // Only stores the value; the display changes on the next setProgress call.
        this.mMax = max;
    }

    public int getProgress() {
        return mProgress;
    }

    public int getMax() {
        return mMax;
    }
}
