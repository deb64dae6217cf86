/*
 * Read-only row showing a title, the current value and a blue "detail" link with an arrow. Tapping
 * the link asks the theme's GoPageInterface to open a detail activity with the row's initData and
 * request code. The row contributes nothing to form data: validation and saving both return "".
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
import com.framework.template.model.init.InitDataT;
import com.framework.template.model.value.ShowValue;
import com.framework.template.theme.TemplateTheme;

public class CustomDetailView extends ChildLinearLayout {

    public CustomDetailView(Context context, TemplateTheme theme, TemplateViewInfo data) {
        super(context, theme, data);
    }

    @Override
    public void initView(Context context, TemplateTheme theme, TemplateViewInfo data) {

        createTitleTvDefault();

        // A String is shown as-is and a ShowValue through showContent(). Null shows "". Any other
        // non-null type creates no content text at all, leaving only the title and the link.
        if (data.attrValue != null) {
            if (data.attrValue instanceof String) {
                createContentTv(this, theme.getRightWidth(), 1, 0, "", (String) data.attrValue, 0, 0);
            } else if (data.attrValue instanceof ShowValue) {
                createContentTv(this, theme.getRightWidth(), 1, 0, "", ((ShowValue) data.attrValue).showContent(), 0, 0);
            }
        } else {
            createContentTv(this, theme.getRightWidth(), 1, 0, "", "", 0, 0);
        }

        TextView detailTxt = new TextView(context);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        detailTxt.setLayoutParams(params);
        detailTxt.setText(R.string.template_detail);
        detailTxt.setTextColor(context.getResources().getColor(R.color.blue));
        // The link uses the theme's content size in raw pixels, so it matches the content text
        // without being rescaled.
        detailTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, theme.getContentSize());
        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.btn_tab_arrow_blue);
        // setCompoundDrawables draws nothing unless bounds are set, so the drawable is sized to
        // its minimum width and height first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        detailTxt.setCompoundDrawables(null, null, drawable, null);
        detailTxt.setCompoundDrawablePadding((int) context.getResources().getDimension(R.dimen.x12));
        addView(detailTxt);

        // Precondition: initData must be an InitDataT or null; any other type fails this cast
        // while the view is being built, not on tap. The value is final so the click listener can
        // capture it.
        final InitDataT initDataT = (InitDataT) data.initData;
        detailTxt.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // If the theme or its GoPageInterface is missing, the tap does nothing.
                if (getTheme() != null && getTheme().getGoPageInterface() != null) {
                    // The cast requires the view's context to be an Activity.
                    getTheme().getGoPageInterface().goIntoDetailActivity((Activity) getContext(), initDataT, getRequestCode());
                }
            }
        });
    }

    @Override
    protected String checkUserInputData(String userInputData) {
        // Always returns "", never null, whatever the input.
        return "";
    }

    @Override
    public String getInputDataForSave() {
        return "";
    }
}
