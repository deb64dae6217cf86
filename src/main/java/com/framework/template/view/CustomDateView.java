/*
 * Date-only field. A tap opens CustomNumPickerDialog in YYYYMMDD mode with the current text as its
 * last argument, and the callback writes "year-month-day" into the TextView. That text is returned
 * unchanged by getInputDataForSave, so the view data's attrValue is used only for the first
 * display.
 */
package com.framework.template.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.framework.lib.util.T;
import com.framework.template.R;
import com.framework.template.base.ChildLinearLayout;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.value.ShowValue;
import com.framework.template.theme.TemplateTheme;
import com.framework.view.picker.num.CustomNumPickerDialog;
import com.framework.view.picker.num.PickerEnum;

/**
 * 日期控件
 */
public class CustomDateView extends ChildLinearLayout {

    private TextView mTimeTxt;

    public CustomDateView(Context context, TemplateTheme theme, TemplateViewInfo data) {
        super(context, theme, data);
    }

    @Override
    public void initView(Context context, TemplateTheme theme, TemplateViewInfo data) {

        createTitleTvDefault();

        mTimeTxt = createContentTvDefault(data.attrValue == null ? "" : data.attrValue instanceof ShowValue ? ((ShowValue) data.attrValue).showContent() : "", R.drawable.arrow_btn);

        //选择时间
        mTimeTxt.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The same callback signature as the time pickers is used, so hour and minute also
                // arrive here.
                new CustomNumPickerDialog(getContext(), R.style.CustomDialog, null, PickerEnum.YYYYMMDD, new CustomNumPickerDialog.NumPickerListener() {
                    @Override
                    public void timeSelectedCallBack(String year, String month, String day, String hour, String minute) {
                        // Hour and minute are ignored; year "2", month "3", day "4" would show
                        // "2-3-4", because the parts are joined without any padding here.
                        mTimeTxt.setText(year + "-" + month + "-" + day);
                    }
                }, mTimeTxt.getText().toString()).show();
            }
        });
    }

    @Override
    protected String checkUserInputData(String userInputData) {
        // Rejection with null applies only to an empty value on a required field.
        if (TextUtils.isEmpty(userInputData) && isRequired()) {
            T.show(getContext(), getMarkedWords());
            return null;
        }
        return userInputData;
    }

    @Override
    public String getInputDataForSave() {
        return mTimeTxt.getText().toString();
    }

}
