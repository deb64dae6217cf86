/*
 * Builds a month calendar entirely in code: a header with previous and next arrows around a
 * year-month title, a Sunday-first weekday row, a grid of day cells, and an OK button. Every
 * setter and every navigation or selection change ends in build(), which throws away the grid and
 * recreates it. At that moment it reads the theme from DPTManager and the decorated dates from
 * DPCManager. In SINGLE mode a day tap is reported at once; in MULTIPLE and BETWEEN modes taps
 * toggle dates in mSelected, and the OK button reports them. Dates are unpadded year-month-day
 * strings, so matching depends on every string being formatted the same way.
 */
package com.framework.view.calendar.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.framework.view.calendar.bizs.calendars.DPCManager;
import com.framework.view.calendar.bizs.decors.DPDecor;
import com.framework.view.calendar.bizs.themes.DPTManager;
import com.framework.view.calendar.bizs.themes.DPTheme;
import com.framework.view.calendar.cons.DPMode;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 月历：可以翻月，按模式选择一天、多天或一个区间，日期格式为yyyy-M-d
 */
public class MonthPicker extends LinearLayout {

    /**
     * Called for each day tap, but only in SINGLE mode, with that day's date string.
     */
    public interface OnDatePickedListener {
        void onDatePicked(String date);
    }

    /**
     * Called from the OK button. In BETWEEN mode with two endpoints, the list holds every day from
     * the earlier endpoint to the later one.
     */
    public interface OnDateSelectedListener {
        void onDateSelected(List<String> dates);
    }

    /**
     * Sunday comes first to match the offset build() derives from DAY_OF_WEEK, where Sunday is 1.
     */
    private static final String[] WEEKS = {"日", "一", "二", "三", "四", "五", "六"};

    private int mYear;
    private int mMonth;     // 1-12
    private DPMode mMode = DPMode.SINGLE;
    private boolean mTodayDisplay = true;
    private DPDecor mDecor;
    /**
     * Dates tapped in MULTIPLE or BETWEEN mode, in tap order. BETWEEN keeps at most two; setMode
     * empties the list.
     */
    private final List<String> mSelected = new ArrayList<>();
    private OnDatePickedListener mOnDatePickedListener;
    private OnDateSelectedListener mOnDateSelectedListener;

    private final TextView mTitleTv;
    private final LinearLayout mDaysLayout;
    private final Button mOkBtn;

    public MonthPicker(Context context) {
        this(context, null);
    }

    public MonthPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        // Calendar months are 0-based, so one is added to keep mMonth in the 1-12 range.
        mMonth = c.get(Calendar.MONTH) + 1;

        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER_VERTICAL);
        TextView pre = headerButton(context, "<");
        pre.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                moveMonth(-1);
            }
        });
        mTitleTv = new TextView(context);
        mTitleTv.setGravity(Gravity.CENTER);
        TextView next = headerButton(context, ">");
        next.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                moveMonth(1);
            }
        });
        header.addView(pre);
        // Zero width with weight 1 makes the title take all the space left between the two arrows.
        header.addView(mTitleTv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        header.addView(next);
        addView(header);

        LinearLayout weekRow = new LinearLayout(context);
        for (String w : WEEKS) {
            TextView tv = new TextView(context);
            tv.setText(w);
            tv.setGravity(Gravity.CENTER);
            // Each weekday label gets an equal share of the width, as the day cells do, so labels
            // and days line up in columns.
            weekRow.addView(tv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        addView(weekRow);

        mDaysLayout = new LinearLayout(context);
        mDaysLayout.setOrientation(VERTICAL);
        addView(mDaysLayout);

        mOkBtn = new Button(context);
        mOkBtn.setText("确定");
        // Hidden because the default mode is SINGLE, where taps are reported directly.
        mOkBtn.setVisibility(GONE);
        mOkBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is reported while the selection is empty or no listener is set.
                if (mOnDateSelectedListener != null && !mSelected.isEmpty()) {
                    mOnDateSelectedListener.onDateSelected(selectedDates());
                }
            }
        });
        addView(mOkBtn);
        // Runs last, once the title, the day container and the button all exist.
        build();
    }

    private static TextView headerButton(Context context, String text) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setPadding(40, 20, 40, 20);
        return tv;
    }

    /**
     * month is expected in 1-12, like mMonth; the values are stored as given.
     */
    public void setDate(int year, int month) {
        mYear = year;
        mMonth = month;
        build();
    }

    public void setMode(DPMode mode) {
        // A null mode falls back to SINGLE, and switching mode drops any earlier selection.
        mMode = mode == null ? DPMode.SINGLE : mode;
        mOkBtn.setVisibility(mMode == DPMode.SINGLE ? GONE : VISIBLE);
        mSelected.clear();
        build();
    }

    public void setTodayDisplay(boolean todayDisplay) {
        mTodayDisplay = todayDisplay;
        build();
    }

    public void setDPDecor(DPDecor decor) {
        mDecor = decor;
        build();
    }

    public void setOnDatePickedListener(OnDatePickedListener listener) {
        mOnDatePickedListener = listener;
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        mOnDateSelectedListener = listener;
    }

    /**
     * Expects delta to be 1 or -1, as the arrows pass. For example, -1 from January gives 0, which
     * becomes December of the previous year.
     */
    private void moveMonth(int delta) {
        mMonth += delta;
        if (mMonth < 1) {
            mMonth = 12;
            mYear--;
        } else if (mMonth > 12) {
            mMonth = 1;
            mYear++;
        }
        build();
    }

    // 区间模式下为两个端点之间的所有日期
    private List<String> selectedDates() {
        if (mMode != DPMode.BETWEEN || mSelected.size() < 2) {
            // Returns a fresh list, so changes made by the listener do not reach mSelected.
            return new ArrayList<>(mSelected);
        }
        Calendar a = parse(mSelected.get(0)), b = parse(mSelected.get(1));
        // Swapping makes the range the same whichever endpoint was tapped first.
        if (a.after(b)) {
            Calendar t = a;
            a = b;
            b = t;
        }
        List<String> dates = new ArrayList<>();
        // Both ends are included. With endpoints on the 30th of a 31-day month and the 2nd of the
        // next month, the list holds four dates: 30, 31, 1, 2.
        for (Calendar c = a; !c.after(b); c.add(Calendar.DAY_OF_MONTH, 1)) {
            dates.add(format(c));
        }
        return dates;
    }

    private static Calendar parse(String date) {
        String[] p = date.split("-");
        Calendar c = Calendar.getInstance();
        // clear() zeroes the time fields, so two parsed dates compare by day alone. The input must
        // have three numeric parts separated by '-'.
        c.clear();
        c.set(Integer.parseInt(p[0]), Integer.parseInt(p[1]) - 1, Integer.parseInt(p[2]));
        return c;
    }

    private static String format(Calendar c) {
        // Produces no zero padding: month 3, day 5 becomes "<year>-3-5". This matches the strings
        // build() creates.
        return c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH);
    }

    private void onDayClick(String date) {
        // SINGLE mode keeps no selection, so it returns without rebuilding.
        if (mMode == DPMode.SINGLE) {
            if (mOnDatePickedListener != null) {
                mOnDatePickedListener.onDatePicked(date);
            }
            return;
        }
        // Tapping a selected date again deselects it.
        if (mSelected.contains(date)) {
            mSelected.remove(date);
        } else {
            // In BETWEEN mode, a new date tapped when two are already held starts a new range
            // containing only that date.
            if (mMode == DPMode.BETWEEN && mSelected.size() >= 2) {
                mSelected.clear();
            }
            mSelected.add(date);
        }
        // Rebuilds so the changed selection shows as a decorated background.
        build();
    }

    private void build() {
        if (mDaysLayout == null) {
            return;
        }
        // With no theme, the layout keeps its background and the cells keep DayView's dark gray
        // text.
        DPTheme theme = DPTManager.getInstance().theme();
        if (theme != null) {
            setBackgroundColor(theme.colorBG());
            mTitleTv.setTextColor(theme.colorTitle());
        }
        mTitleTv.setText(mYear + "年" + mMonth + "月");
        // All cells and their click listeners are recreated on every call.
        mDaysLayout.removeAllViews();
        Calendar c = Calendar.getInstance();
        // today is read before clear() reuses the same Calendar for the month's first day.
        String today = format(c);
        c.clear();
        c.set(mYear, mMonth - 1, 1);
        // Number of blank leading cells. A month whose 1st is a Wednesday has DAY_OF_WEEK 4,
        // giving 3 blanks.
        int offset = c.get(Calendar.DAY_OF_WEEK) - 1;
        int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        LinearLayout row = null;
        // Total cells are blanks plus days, with a new row every 7. For example, 3 + 31 = 34 cells
        // makes 5 rows, the last holding 6.
        for (int cell = 0; cell < offset + days; cell++) {
            if (cell % 7 == 0) {
                row = new LinearLayout(getContext());
                mDaysLayout.addView(row);
            }
            DayView dayView = new DayView(getContext());
            // Leading blank cells get no text and no click handler.
            if (cell >= offset) {
                int day = cell - offset + 1;
                final String date = mYear + "-" + mMonth + "-" + day;
                dayView.setText(String.valueOf(day));
                // Selected dates and DPCManager dates share the same decoration, which appears
                // only when a DPDecor is set.
                dayView.decorated = mSelected.contains(date) || DPCManager.getInstance().isDecorBG(date);
                if (theme != null) {
                    // Column 0 is Sunday and column 6 is Saturday.
                    int week = cell % 7;
                    // Today's color wins over the weekend color, which wins over the normal color.
                    // Today is highlighted only while mTodayDisplay is true.
                    dayView.setTextColor(mTodayDisplay && today.equals(date) ? theme.colorToday()
                            : (week == 0 || week == 6) ? theme.colorWeekend() : theme.colorF());
                }
                dayView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onDayClick(date);
                    }
                });
            }
            row.addView(dayView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        // 最后一行补齐
        while (row != null && row.getChildCount() < 7) {
            // Pads the last row to 7 cells so its cells are as wide as those above. With 34 cells,
            // one empty cell is added.
            row.addView(new DayView(getContext()), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    // 日期格子，被装饰时先画DPDecor的背景
    private class DayView extends TextView {
        /**
         * Set by build() right after the cell is created.
         */
        boolean decorated;
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Rect mRect = new Rect();

        DayView(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            // The vertical padding sets the height of each row.
            setPadding(0, 24, 0, 24);
            setTextColor(Color.DKGRAY);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // The decoration is drawn before super.onDraw, so the day number appears on top of it.
            if (decorated && mDecor != null) {
                int size = Math.min(getWidth(), getHeight());
                // Centered square with side min(width, height). A 100x60 cell gives the rectangle
                // (20,0)-(80,60).
                mRect.set((getWidth() - size) / 2, (getHeight() - size) / 2, (getWidth() + size) / 2, (getHeight() + size) / 2);
                mDecor.drawDecorBG(canvas, mRect, mPaint);
            }
            super.onDraw(canvas);
        }
    }
}
