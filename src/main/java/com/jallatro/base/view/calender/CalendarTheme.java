/*
 * Overrides DPTheme colors with opaque ARGB ints: a white background, dark gray 0xFF333333 for the
 * title and colorF, and the same blue for weekends and today.
 */
package com.jallatro.base.view.calender;

import com.framework.view.calendar.bizs.themes.DPTheme;

/**
 * 日历主题：白底，标题深灰，周末与今天用主题蓝
 */
public class CalendarTheme extends DPTheme {

    @Override
    public int colorBG() {
        return 0xFFFFFFFF;
    }

    @Override
    public int colorTitle() {
        return 0xFF333333;
    }

    @Override
    public int colorF() {
        return 0xFF333333;
    }

    @Override
    public int colorWeekend() {
        return 0xFF2D8CF0;
    }

    @Override
    public int colorToday() {
        return 0xFF2D8CF0;
    }
}
