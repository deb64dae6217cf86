/*
 * A popup with two text options. Tapping either one passes that view's displayed text, trimmed, to
 * the registered listener and closes the popup.
 */
package com.jallatro.order.module.apply.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jallatro.base.base.BasePopupWindowV2;
import com.jallatro.order.R;

public class LeaveMorningWindow extends BasePopupWindowV2 {

	private SelectedResultListener mListener;

	private TextView mMorningTv;
	private TextView mAfternoonTv;

	public LeaveMorningWindow(Context context) {
		super(context);
		init();
	}

	@Override
	protected int bindLayoutId() {
		return R.layout.leave_morning_ppw;
	}

	@Override
	protected void initViews() {
		mMorningTv = (TextView) findViewById(R.id.morning_tv);
		mAfternoonTv = (TextView) findViewById(R.id.afternoon_tv);
	}

	@Override
	protected void initEvents() {
		mMorningTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String result = mMorningTv.getText().toString().trim();
				// With no listener set, a tap does nothing and the popup stays open.
				if (mListener != null) {
					mListener.selectedResult(result);
					dismiss();
				}
			}
		});

		mAfternoonTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String result = mAfternoonTv.getText().toString().trim();
				if (mListener != null) {
					mListener.selectedResult(result);
					dismiss();
				}
			}
		});
	}

	/**
	 * Nothing is loaded here; the listener receives whatever text the two views already display.
	 */
	@Override
	protected void initDatas() {

	}

	public void setSelectedResultListener(SelectedResultListener listener) {
		mListener = listener;
	}

	public interface SelectedResultListener {
		void selectedResult(String result);
	}
}
