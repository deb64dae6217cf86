/*
 * Process-wide, lazily created holder of the calendar theme. theme() returns null until
 * initCalendar has been called.
 */
package com.framework.view.calendar.bizs.themes;

/**
 * 当前使用的日历主题
 */
public class DPTManager {
    private static DPTManager sManager;

    private DPTheme mTheme;

    public static synchronized DPTManager getInstance() {
        if (sManager == null) {
            sManager = new DPTManager();
        }
        return sManager;
    }

    public void initCalendar(DPTheme theme) {
        mTheme = theme;
    }

    public DPTheme theme() {
        return mTheme;
    }
}
