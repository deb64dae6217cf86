/*
 * Shows a title and the current choice's summary with an arrow; tapping the text opens a
 * RadioWindow built from this view's data, whatever the writable state. The window reports the
 * selection through onChooseClick, which stores it as the view's value and refreshes the text.
 * Saving yields JSON only when the stored value is an AttrValueA.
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
import com.framework.template.model.value.AttrValueA;
import com.framework.template.model.value.ShowValue;
import com.framework.template.popup.RadioWindow;
import com.framework.template.theme.TemplateTheme;

/**
 * 列表选择框布局,带弹出框
 */
public class CustomRadioView extends ChildLinearLayout implements OnChoosedListener {

    /**
     * Shows the selected item's summary and opens the choice window when tapped.
     */
    private TextView mChooseTv;

    public CustomRadioView(Context context, TemplateTheme theme, TemplateViewInfo viewData) {
        super(context, theme, viewData);
    }

    @Override
    public void initView(Context context, TemplateTheme theme, TemplateViewInfo viewData) {
        //创建标题
        createTitleTvDefault();
        //创建内容列表
        mChooseTv = createContentTvDefault(viewData.attrValue != null &&
                viewData.attrValue instanceof ShowValue ? ((ShowValue) viewData.attrValue).showContent() : "", R.drawable.arrow_btn);

        mChooseTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                new RadioWindow(getContext(), CustomRadioView.this,getViewData()).showWindow();
            }
        });

    }

    @Override
    protected String checkUserInputData(String mRequestContent) {
        // Only a required empty field becomes null after the hint; an optional empty one is
        // returned as it is.
        if (TextUtils.isEmpty(mRequestContent) && isRequired()) {
            T.show(getContext(), getMarkedWords());
            mRequestContent = null;
        }
        return mRequestContent;
    }

    @Override
    public String getInputDataForSave() {
        // Any stored value that is not an AttrValueA saves as an empty string.
        return getViewData().attrValue != null && getViewData().attrValue instanceof AttrValueA ?
                ((AttrValueA) getViewData().attrValue).toJsonStr() : "";
    }



    @Override
    public void onChooseClick(AttrValue choosedAttrValue) {
        // The selection is stored as given and must implement ShowValue for its summary to be
        // displayed.
        getViewData().attrValue = choosedAttrValue;
        mChooseTv.setText(((ShowValue) getViewData().attrValue).showContent());
    }
}
