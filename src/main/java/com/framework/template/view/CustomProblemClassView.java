/*
 * Lets the user pick a problem category through a title and a text row with an arrow; each tap on
 * the row opens a new ProblemClassWindow. The window reports the choice through onChooseClick,
 * which stores it as the view's value and shows its display text. The row starts from the stored
 * value when that is a ShowValue, and only an AttrValueB value is serialized on save.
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
import com.framework.template.model.value.AttrValueB;
import com.framework.template.model.value.ShowValue;
import com.framework.template.popup.ProblemClassWindow;
import com.framework.template.theme.TemplateTheme;

/**
 * 问题分类
 */
public class CustomProblemClassView extends ChildLinearLayout implements
        OnChoosedListener {

    private TextView mChooseTv;

    public CustomProblemClassView(Context context, TemplateTheme theme,
            TemplateViewInfo viewInfo) {
        super(context, theme, viewInfo);
    }

    @Override
    public void initView(Context context, TemplateTheme theme,
            TemplateViewInfo viewInfo) {
        createTitleTvDefault();

        String showData = "";
        if ((viewInfo.attrValue != null)
                && viewInfo.attrValue instanceof ShowValue) {
            ShowValue val = (ShowValue) viewInfo.attrValue;
            showData = val.showContent();
        }
        // The row text is empty when the stored value is missing or not a ShowValue.
        mChooseTv = createContentTvDefault(showData, R.drawable.arrow_btn);
        mChooseTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new window is built on every tap, with this view as the choice listener and
                // the current view data.
                new ProblemClassWindow(getContext(),
                        CustomProblemClassView.this, getViewData())
                        .showWindow();
            }
        });

    }

    @Override
    public void onChooseClick(AttrValue val) {
        // The choice is stored even when it is null or not displayable; the text is then cleared
        // so the row never shows a stale choice.
        getViewData().attrValue = val;
        if ((getViewData().attrValue != null)
                && getViewData().attrValue instanceof ShowValue) {
            mChooseTv.setText(((ShowValue) getViewData().attrValue)
                    .showContent());
        } else {
            mChooseTv.setText("");
        }
    }

    @Override
    protected String checkUserInputData(String userInput) {
        // Empty input fails only for a required field, after a toast; any other input passes
        // unchanged.
        if (TextUtils.isEmpty(userInput)) {// 必填项没有填写的情况则返回null
            if (isRequired()) {
                T.show(getContext(), getMarkedWords());
                return null;
            }
        }
        return userInput;
    }

    @Override
    public String getInputDataForSave() {
        // A stored value of any other type saves as an empty string.
        if ((getViewData().attrValue != null)
                && getViewData().attrValue instanceof AttrValueB) {
            AttrValueB val = (AttrValueB) getViewData().attrValue;
            return val.toJsonStr();
        }
        return "";
    }

}
