/*
 * Multi-line reply field for a bad review, prefilled from a ShowValue, with a reason button added
 * only when initData is an InitDataI holding messages. The button opens a QuickReplyChooseWindow,
 * created once and reused, and hides the keyboard. A chosen reply is stored as attrValue and
 * copied into the edit text. Saving returns the trimmed text, which checkUserInputData tests
 * against the required flag and an optional regular expression.
 */
package com.framework.template.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.framework.lib.util.KeyboardUtils;
import com.framework.lib.util.T;
import com.framework.template.R;
import com.framework.template.base.ChildLinearLayout;
import com.framework.template.listener.OnChoosedListener;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.init.InitDataI;
import com.framework.template.model.value.AttrValue;
import com.framework.template.model.value.ShowValue;
import com.framework.template.popup.QuickReplyChooseWindow;
import com.framework.template.theme.TemplateTheme;

/**
 * CustomBadReplyView:差评回复信息
 */
public class CustomBadReplyView extends ChildLinearLayout implements View.OnClickListener, OnChoosedListener{
    private EditText mEdTxt;
    private QuickReplyChooseWindow mQuickReplyChooseWindow;//快捷回复选择窗口

    public CustomBadReplyView(Context context, TemplateTheme theme, TemplateViewInfo viewData) {
        super(context, theme, viewData);
    }

    @Override
    public void initView(final Context context, TemplateTheme theme,TemplateViewInfo viewData) {
        setOrientation(VERTICAL);
       mEdTxt = createInputEtDefault(this,getMarkedWords()
               , (viewData.attrValue!=null && viewData.attrValue instanceof ShowValue)
                        ? ((ShowValue)viewData.attrValue).showContent() : "");
        mEdTxt.setMinimumHeight(getTheme().getSize(R.dimen.x180));
       //如果初始数据不为空，则显示选择按钮
        if (viewData.initData != null && viewData.initData instanceof InitDataI){
            InitDataI initDataI = (InitDataI) viewData.initData;
            if (initDataI.messages != null && initDataI.messages.size() > 0){
                TextView textView = new TextView(context);
                LayoutParams params = new LayoutParams(
                        getTheme().getSize(R.dimen.x140),
                        getTheme().getSize(R.dimen.x38));
                params.bottomMargin = theme.getSize(R.dimen.x8);
                textView.setLayoutParams(params);
                textView.setBackgroundResource(R.drawable.b1_fill_c19_oval);
                textView.setOnClickListener(this);
                textView.setGravity(Gravity.CENTER);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX
                        , context.getResources().getDimensionPixelSize(R.dimen.x24));
                textView.setTextColor(ContextCompat.getColor(context,R.color.white));
                textView.setText("差评原因");
                addView(textView);
            }
        }
    }

    @Override
    public String getInputDataForSave() {
        return mEdTxt.getText().toString().trim();
    }

    @Override
    protected String checkUserInputData(String contentTxt) {
        if (TextUtils.isEmpty(contentTxt)){
            if (isRequired()){
                T.show(getContext(), getMarkedWords());
                // null tells the caller the check failed after a toast, while "" marks an allowed
                // empty value.
                return null;
            }else {
                return "";
            }
        }
        if (TextUtils.isEmpty(getExpressCode())){
            return contentTxt;
        }
        boolean isMatch = false;
        // An invalid pattern throws inside matches and is caught, leaving isMatch false, so the
        // input is rejected with the error tip.
        try {
            isMatch = contentTxt.matches(getExpressCode());
        }catch (Exception ignored){}
        if (!isMatch){
            T.show(getContext(), getExpressErrorTip());
            return null;
        }
        return contentTxt;
    }

    @Override
    public void onClick(View v) {
        if (getViewData().initData != null) {
            if (mQuickReplyChooseWindow == null) {
                mQuickReplyChooseWindow = new QuickReplyChooseWindow(getContext(), this, getViewData());
            }
            mQuickReplyChooseWindow.showWindow();
            KeyboardUtils.hideSoftInput(mEdTxt);
        }
    }

    @Override
    public void onChooseClick(AttrValue value) {
        getViewData().attrValue = value;
        // The value is cast to ShowValue, and its text replaces whatever was typed before.
        mEdTxt.setText(((ShowValue) getViewData().attrValue).showContent());
    }
}
