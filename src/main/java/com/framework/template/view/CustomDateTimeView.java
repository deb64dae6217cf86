/*
 * Full date-time field. It works like the no-second variant, but the picker callback always
 * appends ":00" for seconds. A tap opens CustomNumPickerDialog in YYYYMMDDHHMM mode with the
 * current text as its last argument, and the chosen parts are written into the TextView. That text
 * is exactly what getInputDataForSave returns, so the saved string carries a seconds part only
 * after a pick.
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
 * 日期时间控件
 */
public class CustomDateTimeView extends ChildLinearLayout {

    private TextView mTimeTxt;

    public CustomDateTimeView(Context context, TemplateTheme theme, TemplateViewInfo data) {
        super(context, theme, data);
    }

    @Override
    public void initView(Context context, TemplateTheme theme, TemplateViewInfo data) {

        createTitleTvDefault();

        // The initial text is taken from a ShowValue's showContent() unchanged, so a preloaded
        // value keeps its own format and gets no ":00" added.
        mTimeTxt = createContentTvDefault(data.attrValue == null ? "" : data.attrValue instanceof ShowValue ? ((ShowValue) data.attrValue).showContent() : "", R.drawable.arrow_btn);

        //选择时间
        mTimeTxt.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                new CustomNumPickerDialog(getContext(), R.style.CustomDialog, null, PickerEnum.YYYYMMDDHHMM, new CustomNumPickerDialog.NumPickerListener() {
                    @Override
                    public void timeSelectedCallBack(String year, String month, String day, String hour, String minute) {
                        // Hour "14" and minute "30" give "... 14:30:00". The picker has no seconds
                        // column, so seconds are always zero.
                        mTimeTxt.setText(year + "-" + month + "-" + day + " " + hour + ":" + minute + ":00");
                    }
                }, mTimeTxt.getText().toString()).show();
            }
        });
    }

    @Override
    protected String checkUserInputData(String userInputData) {
        // Returns null for empty input only on required fields, after T.show with
        // getMarkedWords().
        if (TextUtils.isEmpty(userInputData) && isRequired()) {
            T.show(getContext(), getMarkedWords());
            return null;
        }
        return userInputData;
    }

    @Override
    public String getInputDataForSave() {
        // The saved value is the TextView text, because the callback never writes to attrValue.
        return mTimeTxt.getText().toString();
    }

}
