/*
 * Collects free text through a title and a tall input. When the init data is an InitDataI with at
 * least one message, a blue 快捷回复 link appears under the input. Tapping the link opens a
 * QuickReplyChooseWindow, built once and reused, and hides the soft keyboard; the chosen value's
 * display text then replaces the input. The saved value is the trimmed input text, and validation
 * checks it against an optional regular expression.
 */
package com.framework.template.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.framework.lib.util.KeyboardUtils;
import com.framework.lib.util.T;
import com.framework.template.R;
import com.framework.template.base.ChildLinearLayout;
import com.framework.template.listener.OnChoosedListener;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.init.InitDataI;
import com.framework.template.model.value.AttrValue;
import com.framework.template.model.value.ShowValue;
import com.framework.template.popup.QuickReplyChooseWindow;
import com.framework.template.theme.TemplateTheme;

public class CustomQuickReplyView extends ChildLinearLayout implements
		View.OnClickListener, OnChoosedListener {

	private EditText mEdTxt;
	private QuickReplyChooseWindow mQuickReplyChooseWindow;

	public CustomQuickReplyView(Context context, TemplateTheme theme,
			TemplateViewInfo viewInfo) {
		super(context, theme, viewInfo);
	}

	@Override
	public void initView(final Context context, TemplateTheme theme,
			TemplateViewInfo viewInfo) {
		setOrientation(LinearLayout.VERTICAL);
		// Title and input sit in their own row, so the quick-reply link can go below them in this
		// vertical layout.
		LinearLayout ll_input = createNewLinearLayout(this, 0,
				getTheme().getGravity(), 0, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, 0);

		createTitleTvDefault(ll_input);
		// The hint is the field's marked words; the initial text comes from a ShowValue value,
		// otherwise it is empty.
		mEdTxt = createInputEtDefault(ll_input, getMarkedWords(),
				(viewInfo.attrValue != null)
						&& viewInfo.attrValue instanceof ShowValue ? ((ShowValue) viewInfo.attrValue)
						.showContent() : "");
		mEdTxt.setMinimumHeight(getTheme().getSize(R.dimen.x180));
		TextView quickReplyView;
		if ((viewInfo.initData != null)
				&& (viewInfo.initData instanceof InitDataI)) {
			InitDataI initData = (InitDataI) viewInfo.initData;
			// With no messages, no link is created, so onClick is never wired up.
			if ((initData.messages != null) && (initData.messages.size() > 0)) {
				quickReplyView = new TextView(context);
				LayoutParams layoutParams = new LayoutParams(
						getTheme().getSize(R.dimen.x146),
						getTheme().getSize(R.dimen.x38));
				// Right gravity in the vertical parent places the link at the right edge below the
				// input.
				layoutParams.bottomMargin = theme.getSize(R.dimen.x8);
				layoutParams.gravity = Gravity.RIGHT;
				quickReplyView.setLayoutParams(layoutParams);
				quickReplyView.setGravity(Gravity.CENTER);
				quickReplyView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context
						.getResources().getDimensionPixelSize(R.dimen.x28));
				quickReplyView.setTextColor(ContextCompat.getColor(context,
						R.color.blue));
				quickReplyView.setText("快捷回复");
				quickReplyView.setOnClickListener(this);
				quickReplyView.setCompoundDrawablesWithIntrinsicBounds(null,
						null, getResources().getDrawable(R.drawable.btn_tab_arrow_blue),
						null);
				addView(quickReplyView);
			}
		}

	}

	@Override
	protected String checkUserInputData(String userInput) {
		// Empty input fails only when required; an optional field returns "" in place of the raw
		// input.
		if (TextUtils.isEmpty(userInput)) {
			if (isRequired()) {
				T.show(getContext(), getMarkedWords());
				return null;
			} else {
				return "";
			}
		} else if (TextUtils.isEmpty(getExpressCode())) {// 没有指定正则验证
			return userInput;
		} else {
			// String.matches tests the whole input, so the pattern \d+ rejects "12a"; a pattern
			// that throws leaves isValid false, and the error tip is shown.
			boolean isValid = false;
			try {
				isValid = userInput.matches(getExpressCode());
			} catch (Exception e) {
			}
			if (isValid) {
				return userInput;
			} else {
				T.show(getContext(), getExpressErrorTip());
				return null;
			}
		}
	}

	@Override
	public String getInputDataForSave() {
		// Reads the live input, so typed text and quick-reply choices are saved the same way, with
		// surrounding whitespace dropped.
		return mEdTxt.getText().toString().trim();
	}

	@Override
	public void onClick(View v) {

		// Checks only that init data exists; the link itself is created only for an InitDataI with
		// messages.
		if (getViewData().initData != null) {

			if (mQuickReplyChooseWindow == null) {
				mQuickReplyChooseWindow = new QuickReplyChooseWindow(
						getContext(), CustomQuickReplyView.this, getViewData());
			}
			mQuickReplyChooseWindow.showWindow();
			KeyboardUtils.hideSoftInput(mEdTxt);

		}
	}

	@Override
	public void onChooseClick(AttrValue val) {
		getViewData().attrValue = val;
		// The choice replaces any typed text; the value is cast to ShowValue, so the window is
		// expected to supply that type.
		mEdTxt.setText(((ShowValue) getViewData().attrValue).showContent());
	}

}
