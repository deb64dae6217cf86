/*
 * Shows a two-button dialog with a caller-supplied message and hands each button tap to a
 * listener. The constructor stores the message and listener. initViews finds the buttons and fills
 * the text view with the message. initEvents attaches the click handlers, so it depends on the
 * buttons that initViews has already found.
 */
package com.jallatro.base.module.owner.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.framework.lib.dialog.BaseFrameworkDialog;
import com.framework.view.dialog.listener.OnDailogListener;
import com.jallatro.base.R;

public class HaveNewVersionDialog extends BaseFrameworkDialog {

	private Button mLeftBtn;
	private Button mRightBtn;
	
	private String mContent;
	/**
	 * Must be non-null, because both click handlers call it without a check.
	 */
	private OnDailogListener mOnDailogListener;
	
	public HaveNewVersionDialog(Context context, String content, OnDailogListener onDailogListener) {
		super(context, R.style.CustomDialog);
		this.mContent = content;
		this.mOnDailogListener = onDailogListener;
	}

	@Override
	protected int bindLayoutId() {
		return R.layout.have_new_version_dialog;
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		mLeftBtn = (Button) findViewById(R.id.left_btn);
		mRightBtn = (Button) findViewById(R.id.right_btn);
		TextView contentTv = (TextView) findViewById(R.id.content_tv);
		contentTv.setText(mContent);
	}

	@Override
	protected void initEvents() {
		// The left button maps to onNegativeButton and the right button to onPositiveButton.
		// Neither handler dismisses the dialog, so closing it is left to the listener.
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
			}
		});
	}

	@Override
	protected void initDatas() {
	}

}
