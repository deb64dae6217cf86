/*
 * Shows a dialog with two number pickers, one for a year and one for the half of that year, both
 * preset to today. The view is built in onCreate, which applies the title and button texts from
 * the constructor. The listener is read only when a button is tapped, so it can be set any time
 * before then. Confirm passes the picked year and 0 or 1 for the half; neither button dismisses
 * the dialog here.
 */
package com.vallevel.oa.widget.wheelview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.vallevel.oa.R;

import java.util.Calendar;

/**
 * 深度验房的半年选择框:年份(今年及前 10 年)加上半年/下半年;确定回调 doConfirm(年, 0 上半年 / 1 下半年)。
 */
public class DateDialog extends Dialog {
    private final String mTitle;
    private final String mCancel;
    private final String mConfirm;
    private ClickListenerInterface mClickListener;

    public interface ClickListenerInterface {
        void doConfirm(int year, int pos);

        void doCancel();
    }

    public DateDialog(Context context, String title, String cancel, String confirm) {
        super(context);
        mTitle = title;
        mCancel = cancel;
        mConfirm = confirm;
    }

    public void setClicklistener(ClickListenerInterface clickListener) {
        mClickListener = clickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_half_year);
        int year = Calendar.getInstance().get(Calendar.YEAR);
        final NumberPicker npYear = findViewById(R.id.np_year);
        // For a current year Y the range is Y - 10 through Y, eleven years.
        npYear.setMinValue(year - 10);
        npYear.setMaxValue(year);
        npYear.setValue(year);
        // Set after min and max, because the platform picker resets its wrap flag when its range
        // changes.
        npYear.setWrapSelectorWheel(false);
        final NumberPicker npHalf = findViewById(R.id.np_half);
        // R.array.half_year must hold at least two strings, shown for values 0 and 1.
        npHalf.setDisplayedValues(getContext().getResources().getStringArray(R.array.half_year));
        npHalf.setMinValue(0);
        npHalf.setMaxValue(1);
        // Calendar.MONTH counts from 0, so January to June (0 to 5) preselect 0 and July to
        // December preselect 1.
        npHalf.setValue(Calendar.getInstance().get(Calendar.MONTH) < 6 ? 0 : 1);
        ((TextView) findViewById(R.id.tv_title)).setText(mTitle);
        TextView cancel = findViewById(R.id.btn_cancel);
        cancel.setText(mCancel);
        cancel.setOnClickListener(v -> {
            if (mClickListener != null) {
                mClickListener.doCancel();
            }
        });
        TextView confirm = findViewById(R.id.btn_ok);
        confirm.setText(mConfirm);
        confirm.setOnClickListener(v -> {
            if (mClickListener != null) {
                // Both values are read when confirm is tapped, so the user's current picks are
                // passed.
                mClickListener.doConfirm(npYear.getValue(), npHalf.getValue());
            }
        });
    }
}
