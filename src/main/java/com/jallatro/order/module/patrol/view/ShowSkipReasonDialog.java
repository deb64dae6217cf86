/*
 * Displays a titled reason text in a dialog three quarters of the screen wide. The body is capped
 * at a third of the screen height and scrolls beyond that. The text is rendered as HTML, and a
 * fixed placeholder is shown when it is null or empty. The ok button only dismisses.
 */
package com.jallatro.order.module.patrol.view;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.framework.lib.dialog.BaseFrameworkDialog;
import com.framework.lib.util.WindowDispaly;
import com.jallatro.order.R;

public class ShowSkipReasonDialog extends BaseFrameworkDialog{
	
	public ShowSkipReasonDialog(Context context,String content,boolean isCanCancel) {
		super(context, R.style.CustomDialog);
		// Cancelability is fixed here at construction, before the views exist.
		setCancelable(isCanCancel);
		mContent=content;
		mTitleStr = context.getString(R.string.patrol_skip_reason);
	}

	@Override
	protected int bindLayoutId() {
		return R.layout.view_attendance_show_reason_dialog;
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		LinearLayout frameLayout = (LinearLayout)findViewById(R.id.alert_layout);
		// Integer arithmetic: a 1080-pixel-wide screen gives a width of 810, and a 1920-pixel-tall
		// one gives a 640-pixel text cap.
		int width = WindowDispaly.getWidth() * 3 / 4;
		int maxHeight = WindowDispaly.getHeight() / 3;
		frameLayout.setLayoutParams(new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.WRAP_CONTENT));
		TextView statuStr = (TextView) findViewById(R.id.statuStr);
		TextView content = (TextView)findViewById(R.id.content);
		content.setMovementMethod(ScrollingMovementMethod.getInstance());
		content.setMaxHeight(maxHeight);
		// The pixel unit is used because getDimensionPixelSize already returns pixels; a scaled
		// unit would enlarge the text a second time.
		content.setTextSize(TypedValue.COMPLEX_UNIT_PX,getContext().getResources().getDimensionPixelSize(R.dimen.x28));
		statuStr.setText(mTitleStr);
		content.setText(TextUtils.isEmpty(mContent)?"无":Html.fromHtml(mContent));
	}

	@Override
	protected void initDatas() {

	}

	@Override
	protected void initEvents() {
		findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
	}


	private String    mTitleStr;
	private String    mContent;

}
