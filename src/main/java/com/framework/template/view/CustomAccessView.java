/*
 * Read-only row showing a title, a red content text from attrValue (a plain String, or a
 * ShowValue's showContent) and a blue detail link with a right arrow. Tapping the link asks the
 * theme's GoPageInterface to open the billing process screen with this view's request code. The
 * row saves nothing, and its check returns an empty string.
 */
package com.framework.template.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.framework.template.R;
import com.framework.template.base.ChildLinearLayout;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.value.ShowValue;
import com.framework.template.theme.TemplateTheme;

/**
 * CustomAccessView:自定义门禁信息
 */
public class CustomAccessView extends ChildLinearLayout {

    public CustomAccessView(Context context, TemplateTheme theme, TemplateViewInfo viewData) {
        super(context, theme, viewData);
    }

    @Override
    public void initView(final Context context, TemplateTheme theme,TemplateViewInfo viewData) {
        createTitleTvDefault();
        int colorRed = context.getResources().getColor(R.color.red);
        // A non-null attrValue of any other type adds no content text, while a null one adds an
        // empty text.
        if (viewData.attrValue != null ) {
            if(viewData.attrValue instanceof String){
                createContentTv(this, theme.getRightWidth(), 1, 0
                        , "", (String) viewData.attrValue, 0, colorRed);
            }else if(viewData.attrValue  instanceof ShowValue){
                createContentTv(this, theme.getRightWidth(), 1, 0
                        , "", ((ShowValue) viewData.attrValue).showContent() , 0, colorRed);
            }
        } else {
            createContentTv(this, theme.getRightWidth(), 1,  0
                    , "", "", 0, colorRed);
        }
        TextView textView = new TextView(context);
        LayoutParams params = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER ;
        textView.setLayoutParams(params);
        textView.setText(R.string.template_detail);
        textView.setTextColor(context.getResources().getColor(R.color.blue));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, theme.getContentSize());

        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.btn_tab_arrow_blue);
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
        // minimum size first, or the arrow would not appear.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());// 设置边界
        textView.setCompoundDrawables(null, null, drawable, null);// 画在右边

        textView.setCompoundDrawablePadding((int) context.getResources().getDimension(R.dimen.x12));
        addView(textView);
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getTheme()!=null && getTheme().getGoPageInterface()!=null){
                    // The cast needs the view to be built with an Activity context; nothing
                    // happens when the theme or its GoPageInterface is null.
                    getTheme().getGoPageInterface().goIntoBillingProcessActivity((Activity) context,getRequestCode());
                }
            }
        });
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
