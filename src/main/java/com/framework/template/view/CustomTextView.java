/*
 * Shows a single-line text input row with a title and an edit box prefilled from a stored
 * ShowValue. Validation applies the required flag to empty input and then the configured regular
 * expression to the whole text. Saving returns the trimmed text.
 */
package com.framework.template.view;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;

import com.framework.lib.util.T;
import com.framework.template.base.ChildLinearLayout;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.value.ShowValue;
import com.framework.template.theme.TemplateTheme;

/** 
 * 类描述：text
 */
public class CustomTextView extends ChildLinearLayout {
	private EditText mEdTxt;

	public CustomTextView(Context ctx, TemplateTheme tt, TemplateViewInfo data) {
		super(ctx, tt, data);
	}
	
	@Override
	public void initView(Context ctx, TemplateTheme tt, TemplateViewInfo data) {
		//设置标题
		createTitleTvDefault();
		//设置内容
		String cnt = "";
		if (data.attrValue != null && data.attrValue instanceof ShowValue) {
			cnt = ((ShowValue) data.attrValue).showContent();
		}
		mEdTxt = createInputEtDefault(cnt);
		// Keeps the box to one line, so the Enter key cannot add line breaks.
		mEdTxt.setSingleLine();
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
		// An invalid pattern throws inside matches. The exception is ignored and isMatches stays
		// false, so the input is rejected with the error tip.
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
		return mEdTxt.getText().toString().trim();
	}
}
