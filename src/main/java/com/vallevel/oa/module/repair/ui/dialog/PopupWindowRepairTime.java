/*
 * Static helpers that build bottom popups with a date wheel and a time wheel.
 * showRepairTimePopupWindow shows seven dates from getData and quarter-hour slots from getTime,
 * rebuilds the slots whenever a date is chosen, dims the activity, and reports "date time".
 * showAuditTimePopupWindow uses the same dates but fills the time wheel from getAuditTime, reports
 * only the time text, and returns the popup without showing it. Both shift the current clock by
 * arrivalDelay minutes, and their dismiss listener restores the window alpha and removes the dim
 * flag.
 */
package com.vallevel.oa.module.repair.ui.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.vallevel.oa.R;
import com.vallevel.oa.widget.TimeWheelView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class PopupWindowRepairTime {
    private static final int FROM = 10;
    private static final int TO = 22;

    /**
     * Shows the popup at the bottom of view's window and returns it. arrivalDelay is in minutes
     * and is added to the current time before dates and slots are worked out.
     */
    public static PopupWindow showRepairTimePopupWindow(Activity activity, View view, int arrivalDelay, OnTimeConfirmClickListener listener) {


        View contentView = LayoutInflater.from(activity)
                .inflate(R.layout.popupwindow_repairtime, null);
        final PopupWindow mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setContentView(contentView);
        mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setAnimationStyle(R.style.AnimBottom);
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        // Undoes the dimming applied after showAtLocation below, however the popup is closed.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1f;
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                activity.getWindow().setAttributes(lp);
            }
        });
        TextView cancel = contentView.findViewById(R.id.cancel);
        TextView confirm = contentView.findViewById(R.id.confirm);
        TimeWheelView data = contentView.findViewById(R.id.data);
        TimeWheelView time = contentView.findViewById(R.id.time);
        // Slots for the first date, which getTime trims by the current time.
        ArrayList<String> timeFrames = getTime(0, arrivalDelay);
        data.setData(getData(arrivalDelay));
        time.setData(timeFrames);
        data.setDefault(0);
        time.setDefault(0);
        confirm.setEnabled(timeFrames.size() > 0);
        data.setOnSelectListener(new TimeWheelView.OnSelectListener() {
            @Override
            public void selecting(int id, String text) {
            }

            @Override
            public void endSelect(int id, String text) {
                // id is the chosen date index. Only index 0, the first date, gets trimmed slots;
                // every other date gets the full 10:00 to 22:00 list.
                ArrayList<String> timeFrames = getTime(id, arrivalDelay);
                time.setData(timeFrames);
                // Resets the time wheel to its first slot whenever the slot list is replaced.
                time.setDefault(0);
                confirm.setEnabled(timeFrames.size() > 0);
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Reported as the date label, one space, then the slot text, for example a
                    // date followed by " 14:30".
                    listener.getTime(data.getSelectedText() + " " + time.getSelectedText());
                }
                mPopupWindow.dismiss();
            }
        });

        // The activity is dimmed to alpha 0.7 only after the popup is shown.
        mPopupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 0.7f;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
        return mPopupWindow;
    }

    /**
     * Builds the popup but neither shows it nor dims the activity, so the caller must call
     * showAtLocation. orderRemindTime is the starting number handed to getAuditTime.
     */
    public static PopupWindow showAuditTimePopupWindow(Activity activity, View view, int arrivalDelay, double orderRemindTime, OnTimeConfirmClickListener listener) {


        View contentView = LayoutInflater.from(activity)
                .inflate(R.layout.popupwindow_audit_time, null);
        final PopupWindow mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setContentView(contentView);
        mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setAnimationStyle(R.style.AnimBottom);
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1f;
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                activity.getWindow().setAttributes(lp);
            }
        });
        TextView cancel = contentView.findViewById(R.id.cancel);
        TextView confirm = contentView.findViewById(R.id.confirm);
        TimeWheelView data = contentView.findViewById(R.id.data);
        TimeWheelView time = contentView.findViewById(R.id.time);
        // Used only to decide whether confirm is enabled; the time wheel itself shows getAuditTime
        // values.
        ArrayList<String> timeFrames = getTime(0, arrivalDelay);
        data.setData(getData(arrivalDelay));
        time.setData(getAuditTime(orderRemindTime));
        data.setDefault(0);
        time.setDefault(0);
        confirm.setEnabled(timeFrames.size() > 0);
        data.setOnSelectListener(new TimeWheelView.OnSelectListener() {
            @Override
            public void selecting(int id, String text) {
            }

            @Override
            public void endSelect(int id, String text) {
                ArrayList<String> timeFrames = getTime(id, arrivalDelay);
                // The audit list does not depend on the chosen date, so the same values are
                // refilled.
                time.setData(getAuditTime(orderRemindTime));
                time.setDefault(0);
                confirm.setEnabled(timeFrames.size() > 0);
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Only the time text is reported; the chosen date is not passed on.
                    listener.getTime(time.getSelectedText());
                }
                mPopupWindow.dismiss();
            }
        });

        return mPopupWindow;
    }


    /**
     * Returns quarter-hour labels from 10:00 to 22:00, 49 entries, where the label for hour h and
     * minute m sits at index (h - 10) * 4 + m / 15. Only for date position 0, and only when the
     * current time plus arrivalDelay minutes falls in the window named below, the list is cut to
     * start after that time's quarter hour.
     */
    private static ArrayList<String> getTime(int position, int arrivalDelay) {

        ArrayList<String> timeFrames = new ArrayList<>();
        timeFrames.add("10:00");
        timeFrames.add("10:15");
        timeFrames.add("10:30");
        timeFrames.add("10:45");
        timeFrames.add("11:00");
        timeFrames.add("11:15");
        timeFrames.add("11:30");
        timeFrames.add("11:45");
        timeFrames.add("12:00");
        timeFrames.add("12:15");
        timeFrames.add("12:30");
        timeFrames.add("12:45");
        timeFrames.add("13:00");
        timeFrames.add("13:15");
        timeFrames.add("13:30");
        timeFrames.add("13:45");
        timeFrames.add("14:00");
        timeFrames.add("14:15");
        timeFrames.add("14:30");
        timeFrames.add("14:45");
        timeFrames.add("15:00");
        timeFrames.add("15:15");
        timeFrames.add("15:30");
        timeFrames.add("15:45");
        timeFrames.add("16:00");
        timeFrames.add("16:15");
        timeFrames.add("16:30");
        timeFrames.add("16:45");
        timeFrames.add("17:00");
        timeFrames.add("17:15");
        timeFrames.add("17:30");
        timeFrames.add("17:45");
        timeFrames.add("18:00");
        timeFrames.add("18:15");
        timeFrames.add("18:30");
        timeFrames.add("18:45");
        timeFrames.add("19:00");
        timeFrames.add("19:15");
        timeFrames.add("19:30");
        timeFrames.add("19:45");
        timeFrames.add("20:00");
        timeFrames.add("20:15");
        timeFrames.add("20:30");
        timeFrames.add("20:45");
        timeFrames.add("21:00");
        timeFrames.add("21:15");
        timeFrames.add("21:30");
        timeFrames.add("21:45");
        timeFrames.add("22:00");

        if (position == 0) {
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.MINUTE, arrivalDelay);
            //9:45到21:45之间，去掉已经过去的时间段
            if (calendar.get(Calendar.HOUR_OF_DAY) >= 9 && (calendar.get(Calendar.HOUR_OF_DAY) != 9 || calendar.get(Calendar.MINUTE) >= 45)
                    && calendar.get(Calendar.HOUR_OF_DAY) <= 21 && (calendar.get(Calendar.HOUR_OF_DAY) != 21 || calendar.get(Calendar.MINUTE) < 45)) {

                int size = timeFrames.size();
                ArrayList<String> times = new ArrayList<>();
                // Example: a shifted time of 14:20 gives (14 - 9) * 4 = 20, then 20 + 20 / 15 - 3
                // = 18, the index of "14:30". At 14:00 the result is 17, "14:15". From 9:45 to
                // 9:59 start stays 0, so the list begins at 10:00.
                int start = (calendar.get(Calendar.HOUR_OF_DAY) - 9) * 4;
                if (start != 0) {
                    start += calendar.get(Calendar.MINUTE) / 15 - 3;
                }
                for (int i = start; i < size; i++) {
                    times.add(timeFrames.get(i));
                }
                return times;
            }

        }


        // Other dates, and shifted times outside the window, get the full list.
        return timeFrames;
    }

    /**
     * Returns seven date labels in "yyyy年MM月dd日" form, each 24 hours after the previous one,
     * starting from the current time plus arrivalDelay minutes.
     */
    private static ArrayList<String> getData(int arrivalDelay) {
        ArrayList<String> dates = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MINUTE, arrivalDelay);

        //21:45之前从今天开始算第一天，否则从明天开始
        if (calendar.get(Calendar.HOUR_OF_DAY) <= 21 && (calendar.get(Calendar.HOUR_OF_DAY) != 21 || calendar.get(Calendar.MINUTE) < 45)) {
            int i = 0;
            while (i < 7) {
                dates.add(new SimpleDateFormat("yyyy年MM月dd日").format(calendar.getTime()));
                calendar.add(Calendar.HOUR_OF_DAY, 24);
                i++;
            }
        } else {
            // Example: a shifted time of 22:10 on the 5th first steps to the 6th, giving labels
            // for the 6th through the 12th.
            int i = 0;
            while (i < 7) {
                calendar.add(Calendar.HOUR_OF_DAY, 24);
                dates.add(new SimpleDateFormat("yyyy年MM月dd日").format(calendar.getTime()));
                i++;
            }

        }
        return dates;
    }

    /**
     * Returns 20 labels counting up from orderRemindTime + 0.5 in steps of 0.5, each written as
     * the double's string form. A start of 2.0 gives "2.5", "3.0", and so on up to "12.0".
     */
    private static ArrayList<String> getAuditTime(double orderRemindTime) {

        int showCount = 20;//显示时间数目
        orderRemindTime += 0.5;
        ArrayList returnList = new ArrayList();
        for (int i = 0; i < showCount; i++) {
            returnList.add(orderRemindTime + "");
            orderRemindTime += 0.5;
        }


        return returnList;
    }

    /**
     * Called on confirm with the text the popup builds; the popup is dismissed right after the
     * call.
     */
    public interface OnTimeConfirmClickListener {

        public void getTime(String time);
    }


}
