/*
 * Row with a title and arrowed text that opens a CheckBoxWindow for picking options. The window
 * reports back through onChooseClick, which stores the value as attrValue and shows its
 * showContent text. Saving serializes an AttrValueD with toJsonStr and gives "" for any other
 * value. The check rejects empty input only when the field is required.
 */
package com.framework.template.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.framework.lib.util.T;
import com.framework.template.R;
import com.framework.template.base.ChildLinearLayout;
import com.framework.template.listener.OnChoosedListener;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.value.AttrValue;
import com.framework.template.model.value.AttrValueD;
import com.framework.template.model.value.ShowValue;
import com.framework.template.popup.CheckBoxWindow;
import com.framework.template.theme.TemplateTheme;

/**
 * CustomCheckboxView:复选框信息
 */
public class CustomCheckboxView  extends ChildLinearLayout implements OnChoosedListener{
    private TextView mChooseTv;

    public CustomCheckboxView(Context context, TemplateTheme theme, TemplateViewInfo viewData) {
        super(context, theme, viewData);
    }

    @Override
    public void initView(Context context, TemplateTheme theme,TemplateViewInfo viewData) {
        createTitleTvDefault();
        mChooseTv = createContentTvDefault((viewData.attrValue!=null && viewData.attrValue instanceof ShowValue)
                ? ((ShowValue)viewData.attrValue).showContent() : "", R.drawable.arrow_btn);
        mChooseTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new window is built on each tap and given the current view data.
                new CheckBoxWindow(getContext(),CustomCheckboxView.this,getViewData()).showWindow();
            }
        });
    }

    @Override
    public String getInputDataForSave() {
        if(getViewData().attrValue!=null && getViewData().attrValue instanceof AttrValueD){
            return ((AttrValueD)getViewData().attrValue).toJsonStr();
        }
        return "";
    }

    @Override
    protected String checkUserInputData(String contentTxt) {
        if (TextUtils.isEmpty(contentTxt)){
            if (isRequired()) {
                T.show(getContext(), getMarkedWords());
                return null;
            }
        }
        // Empty input on an optional field is passed through unchanged.
        return contentTxt;
    }

    @Override
    public void onChooseClick(AttrValue value) {
        getViewData().attrValue = value;
        // A null value clears the text; a non-null value must be a ShowValue for the cast.
        mChooseTv.setText(value!=null?((ShowValue)value).showContent():"");
    }
}
