/*
 * Read-only field that shows a title and an expandable text taken from attrValue, either a String
 * directly or a ShowValue's showContent(); any other non-null type adds only the title.
 */
package com.framework.template.view;

import android.content.Context;

import com.framework.template.base.ChildLinearLayout;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.value.ShowValue;
import com.framework.template.theme.TemplateTheme;

/**
 * 标签自定义View 展示 可展开的元素
 */
public class CustomLabelView extends ChildLinearLayout {
	
	public CustomLabelView(Context context, TemplateTheme theme, TemplateViewInfo viewData) {
		super(context, theme, viewData);
	}

	@Override
	public void initView(Context context, TemplateTheme theme, TemplateViewInfo viewData) {
		
		createTitleTvDefault();
		
		if(viewData.attrValue!=null){
			if(viewData.attrValue instanceof String){
				createExpandableTv((String)viewData.attrValue);
			} else if(viewData.attrValue instanceof ShowValue ){
				createExpandableTv(( (ShowValue)viewData.attrValue).showContent());
			}
		} else {
			createExpandableTv("");
		}
		
		
	}

	/**
	 * Nothing is typed into this field, so validation never fails and nothing is saved.
	 */
	@Override
	protected String checkUserInputData(String str) {
		return "";
	}

	@Override
	public String getInputDataForSave() {
		return "";
	}
}
