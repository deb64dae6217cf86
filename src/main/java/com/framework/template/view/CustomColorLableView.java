/*
 * Read-only row with a title and, only when attrValue is a ShowValue, its content text in red;
 * with any other value, only the title is shown. It contributes an empty string on save, and its
 * check returns an empty string instead of the null that other views use to reject input.
 */
package com.framework.template.view;

import android.content.Context;

import com.framework.template.R;
import com.framework.template.base.ChildLinearLayout;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.value.ShowValue;
import com.framework.template.theme.TemplateTheme;

/**
 * CustomColorLableView:自定义标题颜色信息
 */
public class CustomColorLableView extends ChildLinearLayout {

    public CustomColorLableView(Context context, TemplateTheme theme, TemplateViewInfo viewData) {
        super(context, theme, viewData);
    }

    @Override
    public void initView(final Context context, TemplateTheme theme,TemplateViewInfo viewData) {
        createTitleTvDefault();
        int colorRed = context.getResources().getColor(R.color.red);
        if (viewData.attrValue != null && viewData.attrValue  instanceof ShowValue) {
            createContentTvDefault(((ShowValue) viewData.attrValue).showContent() , 0, colorRed);
        }
    }

    @Override
    public String getInputDataForSave() {
        return "";
    }

    @Override
    protected String checkUserInputData(String contentTxt) {
        return "";
    }
}
