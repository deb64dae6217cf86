/*
 * Builds a dialog of number wheels for the date and time fields named by a PickerEnum, starting
 * from a parsed initial time or from now. The constructor fills mCalendar. onCreate builds one
 * NumPicker per field from it and keeps the day wheel's maximum in step with year and month. The
 * confirm button reads each wheel, falls back to mCalendar for fields without one, and passes
 * zero-padded strings to the listener.
 */
package com.framework.view.picker.num;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.framework.view.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 用数字滚轮选择日期时间的对话框，选择的字段由PickerEnum决定
 */
public class CustomNumPickerDialog extends Dialog implements View.OnClickListener {

    /**
     * 选择结果，未选择的字段为当前时间的值，均补齐两位(年四位)
     */
    public interface NumPickerListener {
        void timeSelectedCallBack(String year, String month, String day, String hour, String minute);
    }

    private final String mTitle;
    private final PickerEnum mType;
    private final NumPickerListener mListener;
    /**
     * Holds the start value; fields the pattern lacks keep the current time, and those values are
     * also what gets reported for them.
     */
    private final Calendar mCalendar = Calendar.getInstance();

    private NumPicker mYear, mMonth, mDay, mHour, mMinute;

    public CustomNumPickerDialog(Context context, String title, PickerEnum type, NumPickerListener listener, String initTime) {
        this(context, R.style.CustomDialog, title, type, listener, initTime);
    }

    /**
     * @param title    标题，为null时不显示
     * @param initTime 初始时间，格式与type一致，解析失败时为当前时间
     */
    public CustomNumPickerDialog(Context context, int theme, String title, PickerEnum type,
                                 NumPickerListener listener, String initTime) {
        super(context, theme);
        mTitle = title;
        // A null type falls back to year-month-day.
        mType = type == null ? PickerEnum.YYYYMMDD : type;
        mListener = listener;
        if (!TextUtils.isEmpty(initTime)) {
            try {
                Calendar init = Calendar.getInstance();
                // Parsed with the type's own pattern; text that does not match it throws
                // ParseException and leaves mCalendar at the current time.
                init.setTime(new SimpleDateFormat(mType.pattern, Locale.CHINA).parse(initTime.trim()));
                // 格式中没有的字段保留当前时间
                int today = mCalendar.get(Calendar.DAY_OF_MONTH);
                // The day is set to 1 before the year and month so that a day past the new month's
                // end cannot roll it forward: on the 31st, setting February would otherwise land
                // in March.
                mCalendar.set(Calendar.DAY_OF_MONTH, 1);
                if (mType.hasYear()) mCalendar.set(Calendar.YEAR, init.get(Calendar.YEAR));
                if (mType.hasMonth()) mCalendar.set(Calendar.MONTH, init.get(Calendar.MONTH));
                if (mType.hasDay()) mCalendar.set(Calendar.DAY_OF_MONTH, init.get(Calendar.DAY_OF_MONTH));
                else mCalendar.set(Calendar.DAY_OF_MONTH, Math.min(today, mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
                if (mType.hasHour()) mCalendar.set(Calendar.HOUR_OF_DAY, init.get(Calendar.HOUR_OF_DAY));
                if (mType.hasMinute()) mCalendar.set(Calendar.MINUTE, init.get(Calendar.MINUTE));
            } catch (ParseException e) {
                // 不是该格式的时间，从当前时间开始
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);

        if (!TextUtils.isEmpty(mTitle)) {
            TextView titleTv = new TextView(context);
            titleTv.setText(mTitle);
            titleTv.setGravity(Gravity.CENTER);
            titleTv.setPadding(0, 24, 0, 24);
            root.addView(titleTv);
        }

        LinearLayout pickers = new LinearLayout(context);
        pickers.setOrientation(LinearLayout.HORIZONTAL);
        pickers.setGravity(Gravity.CENTER);
        int year = mCalendar.get(Calendar.YEAR);
        // The year wheel spans 50 years on either side of the start year.
        if (mType.hasYear()) mYear = new NumPicker(pickers, year - 50, year + 50, year, "年");
        // The wheel shows months 1 to 12 while Calendar counts 0 to 11, hence the +1 here and the
        // -1 when reading back.
        if (mType.hasMonth()) mMonth = new NumPicker(pickers, 1, 12, mCalendar.get(Calendar.MONTH) + 1, "月");
        // The day wheel starts with the start month's length as its maximum; dayUpdater changes it
        // later.
        if (mType.hasDay()) mDay = new NumPicker(pickers, 1, mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH), mCalendar.get(Calendar.DAY_OF_MONTH), "日");
        if (mType.hasHour()) mHour = new NumPicker(pickers, 0, 23, mCalendar.get(Calendar.HOUR_OF_DAY), "时");
        if (mType.hasMinute()) mMinute = new NumPicker(pickers, 0, 59, mCalendar.get(Calendar.MINUTE), "分");
        root.addView(pickers);

        // 年月变化时更新当月的天数
        NumberPicker.OnValueChangeListener dayUpdater = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateMaxDay();
            }
        };
        // Only year and month change a month's length, so only they get the listener; with neither
        // shown, the day range stays fixed.
        if (mYear != null) mYear.picker.setOnValueChangedListener(dayUpdater);
        if (mMonth != null) mMonth.picker.setOnValueChangedListener(dayUpdater);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        Button cancel = new Button(context);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Only this button reports a result; cancel closes the dialog without calling the
        // listener.
        Button ok = new Button(context);
        ok.setText("确定");
        ok.setOnClickListener(this);
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(ok, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);

        setContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Recomputes the day wheel's maximum from the year and month now chosen, using mCalendar for
     * whichever of them has no wheel; e.g. year 2023 with month 2 gives 28.
     */
    private void updateMaxDay() {
        if (mDay == null) {
            return;
        }
        Calendar c = Calendar.getInstance();
        // clear() drops the current time so that only the year, month and day set below count.
        c.clear();
        c.set(mYear != null ? mYear.picker.getValue() : mCalendar.get(Calendar.YEAR),
                (mMonth != null ? mMonth.picker.getValue() : mCalendar.get(Calendar.MONTH) + 1) - 1, 1);
        mDay.picker.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    @Override
    public void onClick(View v) {
        if (mListener != null) {
            mListener.timeSelectedCallBack(
                    value(mYear, mCalendar.get(Calendar.YEAR), 4),
                    value(mMonth, mCalendar.get(Calendar.MONTH) + 1, 2),
                    value(mDay, mCalendar.get(Calendar.DAY_OF_MONTH), 2),
                    value(mHour, mCalendar.get(Calendar.HOUR_OF_DAY), 2),
                    value(mMinute, mCalendar.get(Calendar.MINUTE), 2));
        }
        dismiss();
    }

    private static String value(NumPicker picker, int fallback, int width) {
        int v = picker != null ? picker.picker.getValue() : fallback;
        // Pads with zeros to the given width: 7 at width 2 becomes "07", and a year at width 4
        // keeps four digits.
        return String.format(Locale.CHINA, "%0" + width + "d", v);
    }

    // 一个滚轮加单位
    private static class NumPicker {
        final NumberPicker picker;

        NumPicker(LinearLayout parent, int min, int max, int value, String unit) {
            picker = new NumberPicker(parent.getContext());
            picker.setMinValue(min);
            picker.setMaxValue(max);
            picker.setValue(Math.max(min, Math.min(max, value)));
            // Stops the wheel's inner text field from taking focus, so values change only by
            // scrolling.
            picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            parent.addView(picker);
            TextView unitTv = new TextView(parent.getContext());
            unitTv.setText(unit);
            parent.addView(unitTv);
        }
    }
}
