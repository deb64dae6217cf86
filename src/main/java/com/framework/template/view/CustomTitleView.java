/*
 * Shows a heading row with no input: one centered text view whose text comes from the stored
 * ShowValue. Its gravity, color and size come from the theme, and the InitDataU init data can make
 * it bold. Validation and saving always return an empty string.
 */
package com.framework.template.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.framework.template.base.ChildLinearLayout;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.init.InitDataU;
import com.framework.template.model.value.ShowValue;
import com.framework.template.theme.TemplateTheme;

public class CustomTitleView extends ChildLinearLayout {
	public CustomTitleView(Context ctx, TemplateTheme tt, TemplateViewInfo data) {
		super(ctx, tt, data);
	}
	
	@Override
	public void initView(Context ctx, TemplateTheme tt, TemplateViewInfo data) {
		TextView tv = new TextView(getContext());
		// A null attrValue shows empty text; a non-null one is cast to ShowValue.
		tv.setText(data.attrValue == null ? "" : ((ShowValue) data.attrValue).showContent());
		tv.setGravity(tt.getGravity());
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER;//居中对齐
		tv.setLayoutParams(lp);
		tv.setTextColor(tt.getTitleColor());
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tt.getTitleSize());
		// initData is cast to InitDataU. When it is null, the text keeps its default weight.
		InitDataU initDataUs = (InitDataU) data.initData;
		if(initDataUs != null) {
			tv.getPaint().setFakeBoldText(initDataUs.isBold);//设置加粗
		}
		addView(tv);
	}
	
	@Override
	protected String checkUserInputData(String showContent) {
		return "";
	}
	
	@Override
	public String getInputDataForSave() {
		return "";
	}
}
