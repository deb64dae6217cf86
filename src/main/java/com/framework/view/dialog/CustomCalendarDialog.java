/*
 * Abstract calendar dialog that passes its context, initial month, listener, outside-touch flag,
 * selection mode and theme unchanged to CustomMonthCalendarDialog.
 */
package com.framework.view.dialog;

import android.content.Context;

import com.framework.view.calendar.bizs.themes.DPTheme;
import com.framework.view.calendar.cons.DPMode;
import com.framework.view.dialog.listener.OnDateChooseListener;

/**
 * 日历dialog：可翻月选择日期，由应用给出主题与选中背景色
 */
public abstract class CustomCalendarDialog extends CustomMonthCalendarDialog {

    /**
     * @param iniYear,initMonth 初始化日历月份，为0时为当前月
     * @param dpMode            选择方式，为null时单选
     * @param dpTheme           主题，为null时用bindTheme()
     */
    public CustomCalendarDialog(Context context, int iniYear, int initMonth, OnDateChooseListener onDateChooseListener,
                                boolean isTouchOutside, DPMode dpMode, DPTheme dpTheme) {
        // Every argument is forwarded as given; the defaults described above are not applied in
        // this class.
        super(context, iniYear, initMonth, onDateChooseListener, isTouchOutside, dpMode, dpTheme);
    }
}
