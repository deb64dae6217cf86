/*
 * Shows a month-level calendar picker in a dialog, reports the picked date or dates to a listener,
 * and then closes. Subclasses supply the fallback theme and the colour of the circle drawn behind
 * selected cells. The constructors resolve the starting month and the mode. initViews builds a
 * MonthPicker in code, since bindLayoutId returns 0, and hands the earlier selection to the shared
 * DPCManager. initEvents then attaches the listener that matches the mode, and it needs initViews
 * to have created mMonthPicker first. Each pick replaces the contents of mSelectedDates, so a
 * reopened instance passes its latest choice to DPCManager.
 */
package com.framework.view.dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.ViewGroup;

import com.framework.lib.dialog.BaseFrameworkDialog;
import com.framework.view.R;
import com.framework.view.calendar.bizs.calendars.DPCManager;
import com.framework.view.calendar.bizs.decors.DPDecor;
import com.framework.view.calendar.bizs.themes.DPTManager;
import com.framework.view.calendar.bizs.themes.DPTheme;
import com.framework.view.calendar.cons.DPMode;
import com.framework.view.calendar.views.MonthPicker;
import com.framework.view.dialog.listener.OnDateChooseListener;
import com.framework.view.dialog.listener.OnMultDateChooseListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 选择到月日历dialog
 */

public abstract class CustomMonthCalendarDialog extends BaseFrameworkDialog {
    private MonthPicker mMonthPicker;
    private OnDateChooseListener mOnDateChooseListener;
    private int mInitYear;
    private int mInitMonth;
    /**
     * Holds the dates of the last pick; this same list object is handed to DPCManager in
     * initViews.
     */
    private List<String> mSelectedDates = new ArrayList<>();
    private boolean mIsCancelable;
    private DPMode mDPMode = DPMode.SINGLE;
    private DPTheme mDPTheme;

    /**
     * @param context                   上下文
     * @param isTouchOutside            灰色区域是否可点击
     * @param onDateChooseListener      日期选择监听
     * @param iniYear,initMonth         初始化日历月份
     */
    public CustomMonthCalendarDialog(Context context, int iniYear, int initMonth, OnDateChooseListener onDateChooseListener, boolean isTouchOutside, DPMode dpMode, DPTheme dpTheme) {
        super(context, R.style.CustomDialog);
        this.mOnDateChooseListener = onDateChooseListener;
        this.mIsCancelable = isTouchOutside;
        // Both values must be non-zero to be used; otherwise the current month applies.
        // Calendar.MONTH counts from 0, so March gives 2 + 1 = 3.
        if (iniYear != 0 && initMonth != 0) {
            this.mInitYear = iniYear;
            this.mInitMonth = initMonth;
        } else {
            Calendar c = Calendar.getInstance();
            this.mInitYear = c.get(Calendar.YEAR);
            this.mInitMonth = c.get(Calendar.MONTH) + 1;
        }

        // A null mode keeps SINGLE, and a null theme leaves bindTheme() to supply one in
        // initViews.
        if (dpMode != null)
            this.mDPMode = dpMode;
        if (dpTheme != null)
            this.mDPTheme = dpTheme;
    }

    public CustomMonthCalendarDialog(Context context, int iniYear, int initMonth, OnDateChooseListener onDateChooseListener, boolean isTouchOutside, DPMode dpMode) {
        this(context, iniYear, initMonth, onDateChooseListener, isTouchOutside, dpMode, null);
    }

    /**
     * 初始化当前月日历
     */
    public CustomMonthCalendarDialog(Context context, OnDateChooseListener onDateChooseListener, boolean isTouchOutside, DPMode dpMode) {
        this(context, 0, 0, onDateChooseListener, isTouchOutside, dpMode);
    }

    public CustomMonthCalendarDialog(Context context, OnDateChooseListener onDateChooseListener, boolean isTouchOutside) {
        this(context, onDateChooseListener, isTouchOutside, DPMode.SINGLE);
    }

    public CustomMonthCalendarDialog(Context context, OnDateChooseListener onDateChooseListener) {
        // The shortest constructor makes the dialog cancelable and uses SINGLE mode.
        this(context, onDateChooseListener, true);
    }

    @Override
    protected int bindLayoutId() {
        return 0;
    }

    @Override
    protected void initViews(Bundle mSavedInstanceState) {
        // 选中日期
        DPCManager.getInstance().setDecorBG(mSelectedDates);

        DPTManager.getInstance().initCalendar((mDPTheme != null) ? mDPTheme : bindTheme());

        mMonthPicker = new MonthPicker(getContext());
        mMonthPicker.setDate(mInitYear, mInitMonth);
        // Draws a circle centred in each decorated cell, with a radius of half the cell width, in
        // the colour the subclass returns.
        mMonthPicker.setDPDecor(new DPDecor() {
            @Override
            public void drawDecorBG(Canvas canvas, Rect rect, Paint paint) {
                paint.setColor(getSelectedBgColor());
                canvas.drawCircle(rect.centerX(), rect.centerY(),
                        rect.width() / 2f, paint);
            }
        });
        mMonthPicker.setMode(mDPMode);
        mMonthPicker.setTodayDisplay(true);
        // The cancelable flag stored by the constructor is applied here, rather than in the
        // constructor.
        setCancelable(mIsCancelable);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(mMonthPicker, params);
    }

    @Override
    protected void initEvents() {
        // MULTIPLE and BETWEEN report a list of dates. The list reaches the caller only if the
        // listener also implements OnMultDateChooseListener, and the dialog closes either way.
        if (DPMode.MULTIPLE == mDPMode || DPMode.BETWEEN == mDPMode) {
            mMonthPicker.setOnDateSelectedListener(new MonthPicker.OnDateSelectedListener() {
                @Override
                public void onDateSelected(List<String> dates) {
                    mSelectedDates.clear();
                    mSelectedDates.addAll(dates);
                    if (mOnDateChooseListener != null && mOnDateChooseListener instanceof OnMultDateChooseListener)
                        ((OnMultDateChooseListener) mOnDateChooseListener).choosedMultipleDate(dates);
                    dismiss();
                }
            });
        } else {
            // Any other mode reports a single date string through choosedDate.
            mMonthPicker.setOnDatePickedListener(new MonthPicker.OnDatePickedListener() {
                @Override
                public void onDatePicked(String date) {
                    mSelectedDates.clear();
                    mSelectedDates.add(date);
                    if (mOnDateChooseListener != null)
                        mOnDateChooseListener.choosedDate(date);
                    dismiss();
                }
            });
        }
    }

    @Override
    protected void initDatas() {

    }

    protected abstract DPTheme bindTheme();

    protected abstract int getSelectedBgColor();
}
