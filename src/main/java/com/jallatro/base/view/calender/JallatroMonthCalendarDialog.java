/*
 * Month-picking counterpart of JallatroCalendarDialog, built on CustomMonthCalendarDialog. Its
 * constructor takes no theme argument. bindTheme returns a new CalendarTheme, and the selection
 * background uses the same blue as weekends and today.
 */
package com.jallatro.base.view.calender;

import android.content.Context;

import com.framework.view.calendar.bizs.themes.DPTheme;
import com.framework.view.calendar.cons.DPMode;
import com.framework.view.dialog.CustomMonthCalendarDialog;
import com.framework.view.dialog.listener.OnDateChooseListener;

/**
 * 选择月份的日历dialog(本应用的主题和选中色)
 */
public class JallatroMonthCalendarDialog extends CustomMonthCalendarDialog {

    public JallatroMonthCalendarDialog(Context context, int iniYear, int initMonth, OnDateChooseListener onDateChooseListener,
                                       boolean isTouchOutside, DPMode dpMode) {
        super(context, iniYear, initMonth, onDateChooseListener, isTouchOutside, dpMode);
    }

    @Override
    protected DPTheme bindTheme() {
        return new CalendarTheme();
    }

    @Override
    protected int getSelectedBgColor() {
        return 0xFF2D8CF0;
    }
}
