/*
 * Shows a read-only status row: a title and, when the attribute value is a ShowValue, its text in
 * the theme's status colour. Validation and saving always return an empty string.
 */
package com.framework.template.view;

import android.content.Context;

import com.framework.template.base.ChildLinearLayout;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.value.ShowValue;
import com.framework.template.theme.TemplateTheme;

public class CustomStatusTextView extends ChildLinearLayout {

    public CustomStatusTextView(Context context, TemplateTheme theme, TemplateViewInfo viewData) {
        super(context, theme, viewData);
    }

    @Override
    public void initView(Context context, TemplateTheme theme, TemplateViewInfo viewData) {
        createTitleTvDefault();
        // instanceof is false for null, so a missing value shows only the title.
        if (viewData.attrValue instanceof ShowValue) {
            createContentTvDefault(((ShowValue)viewData.attrValue).showContent(), 0, getTheme().getStatusContentColor());
        }
    }

    @Override
    protected String checkUserInputData(String strValue) {
        return "";
    }

    @Override
    public String getInputDataForSave() {
        return "";
    }
}
