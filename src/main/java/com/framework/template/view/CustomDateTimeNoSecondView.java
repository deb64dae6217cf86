/*
 * Date-and-time field without seconds. A tap opens CustomNumPickerDialog in YYYYMMDDHHMM mode,
 * passing the current text as its last argument. The callback writes the parts into the TextView
 * as "year-month-day hour:minute", joined exactly as received. The saved value is that text, not
 * attrValue, which is only read once for the starting display.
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
 * 日期时间控件-没有秒
 */
public class CustomDateTimeNoSecondView extends ChildLinearLayout {

    private TextView mTimeTxt;

    public CustomDateTimeNoSecondView(Context context, TemplateTheme theme, TemplateViewInfo data) {
        super(context, theme, data);
    }

    @Override
    public void initView(Context context, TemplateTheme theme, TemplateViewInfo data) {

        createTitleTvDefault();

        // Starts from showContent() when attrValue is a ShowValue, otherwise "".
        mTimeTxt = createContentTvDefault(data.attrValue == null ? "" : data.attrValue instanceof ShowValue ? ((ShowValue) data.attrValue).showContent() : "", R.drawable.arrow_btn);

        //选择时间
        mTimeTxt.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                new CustomNumPickerDialog(getContext(), R.style.CustomDialog, null, PickerEnum.YYYYMMDDHHMM, new CustomNumPickerDialog.NumPickerListener() {
                    @Override
                    public void timeSelectedCallBack(String year, String month, String day, String hour, String minute) {
                        // Only the TextView changes here; data.attrValue is not updated, so
                        // getInputDataForSave must read the text. For example, hour "9" and minute
                        // "05" produce "... 9:05", with no padding added here.
                        mTimeTxt.setText(year + "-" + month + "-" + day + " " + hour + ":" + minute);
                    }
                }, mTimeTxt.getText().toString()).show();
            }
        });
    }

    @Override
    protected String checkUserInputData(String userInputData) {
        // An empty value is rejected with null only when the field is required; an optional empty
        // field passes through as "".
        if (TextUtils.isEmpty(userInputData) && isRequired()) {
            T.show(getContext(), getMarkedWords());
            return null;
        }
        return userInputData;
    }

    @Override
    public String getInputDataForSave() {
        // Returns the displayed text verbatim, so a starting showContent() that was never
        // re-picked is saved as-is.
        return mTimeTxt.getText().toString();
    }

}
