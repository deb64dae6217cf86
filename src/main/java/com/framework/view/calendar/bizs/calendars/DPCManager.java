/*
 * Process-wide, lazily created store of yyyy-M-d date strings whose calendar cells get a decorated
 * background. A null list becomes an empty one, and any other list is kept by reference, not
 * copied.
 */
package com.framework.view.calendar.bizs.calendars;

import java.util.ArrayList;
import java.util.List;

/**
 * 日历中需要装饰背景的日期(yyyy-M-d)
 */
public class DPCManager {
    private static DPCManager sManager;

    private List<String> mDecorBG = new ArrayList<>();

    public static synchronized DPCManager getInstance() {
        if (sManager == null) {
            sManager = new DPCManager();
        }
        return sManager;
    }

    public void setDecorBG(List<String> dates) {
        mDecorBG = dates == null ? new ArrayList<String>() : dates;
    }

    public boolean isDecorBG(String date) {
        return mDecorBG.contains(date);
    }
}
