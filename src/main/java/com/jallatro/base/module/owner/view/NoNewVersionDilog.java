/*
 * Shows a one-button dialog whose confirm button only dismisses it. initViews finds the button and
 * initEvents wires it, in that order.
 */
package com.jallatro.base.module.owner.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.framework.lib.dialog.BaseFrameworkDialog;
import com.jallatro.base.R;

public class NoNewVersionDilog extends BaseFrameworkDialog {

	private Button mConfirmBtn;
	
	public NoNewVersionDilog(Context context) {
		super(context,R.style.CustomDialog);
	}

	@Override
	protected int bindLayoutId() {
		return R.layout.no_new_version_dialog;
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		mConfirmBtn = (Button) findViewById(R.id.confirm_btn);
	}

	@Override
	protected void initEvents() {
		// Takes no listener, so closing the dialog is the only effect of the tap.
		mConfirmBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	@Override
	protected void initDatas() {
	}

}
