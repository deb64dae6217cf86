/*
 * Lets the user pick a start date and an end date from two calendar dialogs in a bottom popup,
 * then hands the pair to a submit listener. Both dialogs report back through this window's
 * choosedDate. The shared index field, set by whichever date field was tapped last, decides
 * whether the result goes to the start or the end. The ok button requires both dates, and the all
 * button clears them and reports two empty strings.
 */
package com.jallatro.base.view.popup;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.framework.lib.util.TimeUtils;
import com.framework.view.dialog.CustomCalendarDialog;
import com.framework.view.dialog.listener.OnDateChooseListener;
import com.jallatro.base.R;
import com.jallatro.base.base.BasePopupWindowV2;
import com.jallatro.base.view.calender.CalendarTheme;
import com.jallatro.base.view.calender.JallatroCalendarDialog;

public class ChooseRangeDatePopupWindow extends BasePopupWindowV2 implements View.OnClickListener, OnDateChooseListener {
    private TextView startTime;
    private CustomCalendarDialog mCanlendarStartDialog;
    private CustomCalendarDialog mCanlendarEndDialog;
    private TextView endTime;
    /**
     * A value of 1 routes the next chosen date to the start field and 2 routes it to the end
     * field; it starts at 1.
     */
    private int index = 1;
    /**
     * Both stay null until a date is chosen, and TextUtils.isEmpty treats null the same as the
     * empty string written by reset.
     */
    private String startDate;
    private String endDate;
    private onSubmitClickListener mOnSubmitClickListener;

    public ChooseRangeDatePopupWindow(Context context) {
        super(context);
        init();
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.view_range_date_popup;
    }

    @Override
    protected void initSettings() {
        super.initSettings();
        gravity(Gravity.BOTTOM);
    }

    @Override
    protected void initViews() {
        startTime = (TextView) findViewById(R.id.start_time);
        endTime = (TextView) findViewById(R.id.end_time);
    }

    @Override
    protected void initEvents() {
        startTime.setOnClickListener(this);
        endTime.setOnClickListener(this);
        findViewById(R.id.ok).setOnClickListener(this);
        findViewById(R.id.all).setOnClickListener(this);
    }

    @Override
    protected void initDatas() {
        // Two separate dialog instances share this window as their listener, so the reported date
        // can't show which dialog it came from; index carries that.
        mCanlendarStartDialog = new JallatroCalendarDialog(getContext(), 0, 0, this, true, null, new CalendarTheme());
        mCanlendarEndDialog = new JallatroCalendarDialog(getContext(), 0, 0, this, true, null, new CalendarTheme());

    }

    public void setOnSubmitClickListener(onSubmitClickListener onSubmitClickListener) {
        mOnSubmitClickListener = onSubmitClickListener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.start_time) {
            index = 1;
            mCanlendarStartDialog.show();
        } else if (v.getId() == R.id.end_time) {
            index = 2;
            mCanlendarEndDialog.show();
        } else if (v.getId() == R.id.ok) {
            // Validation stops at the first missing date, so with neither chosen only the
            // start-date message appears and the window stays open.
            if(TextUtils.isEmpty(startDate)){
                show("请选择开始时间");
                return;
            }
            if(TextUtils.isEmpty(endDate)){
                show("请选择结束时间");
                return;
            }
            // The window is dismissed before the listener is called.
            dismiss();
            if (mOnSubmitClickListener != null) {
                mOnSubmitClickListener.onClick(startDate, endDate);
            }
        } else if (v.getId() == R.id.all) {
            reset();
            dismiss();
            if (mOnSubmitClickListener != null) {
                mOnSubmitClickListener.onClick("", "");
            }
        }
    }

    public void reset(){
        startDate = "";
        startTime.setText("");
        endDate = "";
        endTime.setText("");
        // Fresh dialogs replace the old ones, so earlier calendar selections are not carried into
        // the next pick.
        mCanlendarStartDialog = new JallatroCalendarDialog(getContext(), 0, 0, this, true, null, new CalendarTheme());
        mCanlendarEndDialog = new JallatroCalendarDialog(getContext(), 0, 0, this, true, null, new CalendarTheme());

    }

    @Override
    public void choosedDate(String dateTime) {
        // Reformats from yyyy-M-d to yyyy-MM-dd, padding single-digit months and days, so a month
        // of 3 becomes 03.
        String dateStr = TimeUtils.getFormatTimeStr(dateTime, "yyyy-M-d", "yyyy-MM-dd");
        if (index == 1) {
            startDate = dateStr;
            startTime.setText(dateStr);
        } else if(index == 2) {
            endDate = dateStr;
            endTime.setText(dateStr);
        }
    }

    public interface onSubmitClickListener {
        void onClick(String startDate, String endDate);
    }
}
