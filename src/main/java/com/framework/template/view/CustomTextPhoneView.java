/*
 * Shows a read-only phone row: a title, a text view with the number, a vertical divider and a dial
 * button. The number is taken from attrValue when it is a String or a ShowValue. Tapping the
 * button reads the number back and passes it to the theme's page interface. Validation and saving
 * both return an empty string, because this row's data is kept in the business layer.
 */
package com.framework.template.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.framework.template.R;
import com.framework.template.base.ChildLinearLayout;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.value.ShowValue;
import com.framework.template.theme.TemplateTheme;

/** 
 * 类描述：text
 */
public class CustomTextPhoneView extends ChildLinearLayout {
	private TextView mPhoneTv;

	public CustomTextPhoneView(Context ctx, TemplateTheme tt, TemplateViewInfo data) {
		super(ctx, tt, data);
	}
	
	@Override
	public void initView(Context ctx, TemplateTheme tt, TemplateViewInfo data) {
		//设置标题
		createTitleTvDefault();
		//设置内容
		if (data.attrValue != null) {
			if (data.attrValue instanceof String) {
				mPhoneTv = createContentTv(this, tt.getRightWidth(), 1, 0, "",
						(String) data.attrValue, 0, 0);
			} else if (data.attrValue instanceof ShowValue) {
				mPhoneTv = createContentTv(this, tt.getRightWidth(), 1, 0, "",
						((ShowValue) data.attrValue).showContent(), 0, 0);
			}
		} else {
			mPhoneTv = createContentTv(this, tt.getRightWidth(), 1, 0, "","", 0, 0);
		}
		
		//数据拨打电话
		//1.分割线
		createVertialLine(this, 0, 0, (int) ctx.getResources().getDimension(R.dimen.x30), 0);
		//2.拨号按钮
		View btn = addImageView(this, R.drawable.btn_list_phone, 0, 0, 0, 0);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The number is read from the text view at tap time and trimmed. No call is made
				// when the number is empty or when the theme or its interface is missing.
				String phoneNum = mPhoneTv.getText().toString().trim();
				if(!TextUtils.isEmpty(phoneNum) &&
						getTheme() != null &&
						getTheme().getGoPageInterface() != null){
					getTheme().getGoPageInterface().phone((Activity) getContext(), phoneNum);
				}
			}
		});
	}
	
	/**
	 * 功能描述：验证用户当前数据，Error {1.空提示，2.必填属性，3.校验正则}，Success 返回给业务层的可用数据
	 * @param showContent
	 * @return 返回null，说明验证没有通过，此时业务层取不到用户的数据
	 */
	@Override
	protected String checkUserInputData(String showContent) {
		//此种控件，数据在业务层，不在界面层
		return "";
	}
	
	@Override
	public String getInputDataForSave() {
		//此种控件，数据在业务层，不在界面层
		return "";
	}
}
