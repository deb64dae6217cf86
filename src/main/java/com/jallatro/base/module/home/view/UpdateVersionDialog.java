/*
 * A dialog shows the version name and message from a VersionInfo. isMustUpdate chooses between two
 * button layouts. initViews fills the text and picks the layout, and initEvents routes the buttons
 * to the OnDailogListener given in the constructor.
 */
package com.jallatro.base.module.home.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.framework.lib.dialog.BaseFrameworkDialog;
import com.framework.view.dialog.listener.OnDailogListener;
import com.jallatro.base.R;
import com.jallatro.base.common.model.VersionInfo;

/**
 * Description:更新版本弹框
 */
public class UpdateVersionDialog extends BaseFrameworkDialog {

    /**
     * Must be non-null: every button handler calls it without a check.
     */
    private OnDailogListener mOnDailogListener;//提示框按钮监听
    private VersionInfo mVersionInfo;
    /**
     * 左侧按钮
     */
    private Button mLeftBtn;
    /**
     * 右侧按钮
     */
    private Button mRightBtn;
    private ImageView mIvFork;
    private Button mMustUpdateBtn;

    public UpdateVersionDialog(Context context, VersionInfo versionInfo, OnDailogListener listener) {
        super(context, R.style.CustomDialog);
        mOnDailogListener = listener;
        mVersionInfo = versionInfo;
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.update_version_dialog;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mLeftBtn = findViewById(R.id.left_btn);
        mRightBtn = findViewById(R.id.right_btn);
        TextView contentTv = findViewById(R.id.content_tv);
        TextView versionTv = findViewById(R.id.version_tv);
        mIvFork = findViewById(R.id.iv_fork);
        mMustUpdateBtn = findViewById(R.id.must_update_btn);
        LinearLayout llBtn = findViewById(R.id.btn_ll);

        versionTv.setText(mVersionInfo.versionName);
        contentTv.setText(mVersionInfo.message);

        // Forced update shows only the must-update button and hides the close icon and the
        // two-button row. The dialog cannot be cancelled by the back key or by touching outside,
        // so the update button is the only way out.
        if(mVersionInfo.isMustUpdate()){
            mMustUpdateBtn.setVisibility(View.VISIBLE);
            mIvFork.setVisibility(View.GONE);
            llBtn.setVisibility(View.GONE);
            setCancelable(false);
            setCanceledOnTouchOutside(false);
        }else {
            mMustUpdateBtn.setVisibility(View.GONE);
            mIvFork.setVisibility(View.VISIBLE);
            llBtn.setVisibility(View.VISIBLE);
            setCancelable(true);
            setCanceledOnTouchOutside(true);
        }
    }

    @Override
    protected void initDatas() {

    }

    @Override
    protected void initEvents() {
        // The left button only reports a negative choice; unlike the other buttons, it does not
        // dismiss the dialog.
        mLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnDailogListener.onNegativeButton();
            }
        });
        mRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnDailogListener.onPositiveButton();
                dismiss();
            }
        });
        mMustUpdateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnDailogListener.onPositiveButton();
                dismiss();
            }
        });
        // The close icon dismisses without notifying the listener.
        mIvFork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
