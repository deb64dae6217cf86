package com.framework.view.calendar.bizs.themes;

/**
 * 日历的颜色主题，由使用日历的应用实现
 */
public abstract class DPTheme {
    // 背景色
    public abstract int colorBG();

    // 标题(年月)与星期的颜色
    public abstract int colorTitle();

    // 日期的颜色
    public abstract int colorF();

    // 周末的颜色
    public abstract int colorWeekend();

    // 今天的颜色
    public abstract int colorToday();
}
