/*
 * Shows a multi-line text input row with a title and an edit box prefilled from the stored
 * ShowValue. When contentLengthLimit is positive, the box and a right-aligned hint are stacked in
 * a vertical sub-layout; for a limit of 200 the hint reads "200字以内". Otherwise the box goes
 * straight into this row. Validation checks the required flag on empty input and then an optional
 * regular expression. Saving returns the trimmed text.
 */
package com.framework.template.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.framework.lib.util.T;
import com.framework.template.R;
import com.framework.template.base.ChildLinearLayout;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.value.ShowValue;
import com.framework.template.theme.TemplateTheme;

/** 
 * 类描述：textarea
 */
public class CustomTextAreaView extends ChildLinearLayout {
	private EditText mEdTxt;
	
	public CustomTextAreaView(Context ctx, TemplateTheme tt, TemplateViewInfo data) {
		super(ctx, tt, data);
	}
	
	@Override
	public void initView(Context ctx, TemplateTheme tt, TemplateViewInfo data) {
		//设置标题
		createTitleTvDefault();
			//设置内容
			String cnt = "";
			//showValue这里，是input中的value，用户界面输入的数据
			if (data.attrValue != null && data.attrValue instanceof ShowValue) {
				cnt = ((ShowValue) data.attrValue).showContent();
			}
			if (data.contentLengthLimit > 0) {//多行输入框，带底部提示，多行输入和底部提示，是同时出现的
				LinearLayout ll = new LinearLayout(getContext());
				ll.setOrientation(LinearLayout.VERTICAL);//要求子Item竖向展开
				ll.setLayoutParams(new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
				// The box is created inside ll so the hint can follow it. ll joins this row only
				// after both children are added.
				mEdTxt = createInputEtDefault(ll, getMarkedWords(), cnt);
				
				TextView tipView = new TextView(getContext());
				LinearLayout.LayoutParams lpt =
						new LinearLayout.LayoutParams(
								ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				lpt.gravity = Gravity.RIGHT;
				lpt.bottomMargin = tt.getSize(R.dimen.x11);
				tipView.setLayoutParams(lpt);
				tipView.setTextSize(TypedValue.COMPLEX_UNIT_PX, tt.getTipTxtSize());
				tipView.setTextColor(tt.getTipTxtColor());
				tipView.setText(data.contentLengthLimit + "字以内");

				ll.addView(tipView);
				addView(ll);
			} else {
				mEdTxt = createInputEtDefault(this, getMarkedWords(), cnt);
			}
			// Applied on both branches, because each branch sets mEdTxt.
			mEdTxt.setMinimumHeight(getTheme().getSize(R.dimen.x150));//多行输入框，默认高度偏短，这里设置最小高度
	}

	/**
	 * 功能描述：验证用户当前数据，Error {1.空提示，2.必填属性，3.校验正则}，Success 返回给业务层的可用数据
	 * @param showContent
	 * @return 返回null，说明验证没有通过，此时业务层取不到用户的数据
	 */
	@Override
	protected String checkUserInputData(String showContent) {
		//输入的数据不能为空
		if (TextUtils.isEmpty(showContent)) {
			if (isRequired()) {//必填项
				T.show(getContext(), getMarkedWords());
				return null;
			} else {//非必填项
				return "";
			}
		}
		
		//自定义控件，数据需要进行 正则 验证
		boolean isMatches = false;
		// With no pattern set, any non-empty text passes. String.matches must match the whole
		// text. An invalid pattern throws, the exception is ignored and isMatches stays false, so
		// the input is rejected with the error tip.
		if (!TextUtils.isEmpty(getExpressCode())) {
			try {
				//正则报错，不处理，这种异常，完全就是业务代码前端无法控制的。。。
				isMatches = showContent.matches(getExpressCode());
			} catch (Exception e) {
				//不处理
			}
			if (!isMatches) {
				T.show(getContext(), getExpressErrorTip());
				return null;
			}
		}
		return showContent;
	}
	
	@Override
	public String getInputDataForSave() {
		// Trimmed, so text made only of spaces saves as an empty string.
		return mEdTxt.getText().toString().trim();
	}
}
