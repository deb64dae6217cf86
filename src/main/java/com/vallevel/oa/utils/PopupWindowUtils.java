/*
 * Builds a popup anchored at the bottom of the screen for picking a repair date and an hourly time
 * slot, and dims the activity while it is shown. getData fills the date wheel with seven
 * yyyy-MM-dd days. getTime fills the time wheel with slots, and for the first date keeps only the
 * hours still ahead. Choosing another date reloads the slots and resets the confirm button's
 * enabled state. Confirm sends "date slot" to the listener and dismisses the popup, and the
 * dismiss listener restores the window's alpha and dim flag.
 */
package com.vallevel.oa.utils;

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

public class PopupWindowUtils {

    /*****
     * 弹窗选择维修时间
     */
    public static PopupWindow showRepairTimePopupWindow(final Activity activity, View viewAnchor, final OnTimeConfirmClickListener listener) {
        View contentView = LayoutInflater.from(activity).inflate(R.layout.popupwindow_repairtime, null);
        final PopupWindow mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setContentView(contentView);
        mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setAnimationStyle(R.style.AnimBottom);
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // A transparent ColorDrawable(0) gives the popup a non-null background, which older
        // Android versions need before outside touches and the back key will dismiss it.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        // Undoes the dimming applied after showAtLocation, whichever way the popup closes: cancel,
        // confirm, an outside touch or the back key.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1f;
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                activity.getWindow().setAttributes(lp);
            }
        });

        TextView cancel = (TextView) contentView.findViewById(R.id.cancel);
        final TextView confirm = (TextView)contentView.findViewById(R.id.confirm);
        final TimeWheelView dateWheel = (TimeWheelView)contentView.findViewById(R.id.data);
        final TimeWheelView timeWheel = (TimeWheelView)contentView.findViewById(R.id.time);

        // These are the slots for date position 0, to match the default selection set on both
        // wheels below.
        final ArrayList<String> item02 = getTime(0);

        dateWheel.setData(getData());
        timeWheel.setData(item02);
        dateWheel.setDefault(0);
        timeWheel.setDefault(0);
        // Confirm is disabled when the slot list is empty, so a date with no slot cannot be
        // submitted.
        confirm.setEnabled(item02.size() > 0 ? true : false);
        dateWheel.setOnSelectListener(new TimeWheelView.OnSelectListener() {
            @Override
            public void selecting(int id, String text) {
            }

            @Override
            public void endSelect(int id, String text) {
                // id is the position of the chosen date, so only position 0 gets the trimmed slot
                // list.
                ArrayList<String> list = getTime(id);
                timeWheel.setData(list);
                timeWheel.setDefault(0);
                confirm.setEnabled(list.size() > 0 ? true : false);
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopupWindow.dismiss();
            }
        });

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The result is the date text, a space, then the slot text, for example
                    // "yyyy-MM-dd 14:00-15:00".
                    listener.getTime(dateWheel.getSelectedText() + " " + timeWheel.getSelectedText());
                }
                mPopupWindow.dismiss();
            }
        });

        // showAtLocation places the popup at the bottom of the anchor's window whatever the
        // anchor's own position; the anchor only supplies the window.
        mPopupWindow.showAtLocation(viewAnchor, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // Dimming is applied only after the popup is shown, and the dismiss listener reverses it.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 0.7f;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
        // Returned so callers can dismiss the popup themselves.
        return mPopupWindow;
    }

    /**
     * 根据选中的日期得到可选择的时间段
     * @param id 选中日期在列表中的位置
     * @return
     */
    private static ArrayList<String> getTime(int id) {
        // Slot index i starts at hour 10 + i, from 10:00-11:00 at index 0 to 21:00-22:00 at index
        // 11.
        ArrayList<String> item = new ArrayList<>();
        item.add("10:00-11:00");
        item.add("11:00-12:00");
        item.add("12:00-13:00");
        item.add("13:00-14:00");
        item.add("14:00-15:00");
        item.add("15:00-16:00");
        item.add("16:00-17:00");
        item.add("17:00-18:00");
        item.add("18:00-19:00");
        item.add("19:00-20:00");
        item.add("20:00-21:00");
        item.add("21:00-22:00");
        // Worked example: at 14:xx the loop starts at index 14 - 9 = 5, "15:00-16:00", which skips
        // the current hour. At 10:xx it starts at index 1. From 21:00, and at 9:59 or earlier, the
        // whole list is returned; after 21:00, position 0 is already tomorrow because of getData.
        if (id == 0) {
            ArrayList<String> itemTmp = new ArrayList<>();
            Calendar calendar = Calendar.getInstance();
            if (calendar.get(calendar.HOUR_OF_DAY) >= 21 || calendar.get(calendar.HOUR_OF_DAY) <= 9) {
                //当前时间不早于21点或不晚于9点，返回全部时间段
                return item;
            } else {
                //当前时间段往后的可选时间
                int size = item.size();
                for(int i = calendar.get(calendar.HOUR_OF_DAY) - 9; i < size; i++) {
                    itemTmp.add(item.get(i));
                }
                return itemTmp;
            }
        } else {
            return item;
        }

    }

    /**
     * 报修日期
     * @return
     */
    private static ArrayList<String> getData() {
        ArrayList<String> data = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        // From 21:00 the calendar moves ahead before the first format, so the seven dates run from
        // tomorrow. Otherwise they start today.
        if (calendar.get(calendar.HOUR_OF_DAY) >= 21) {
            for (int i = 0; i < 7; i++) {
                calendar.add(calendar.HOUR_OF_DAY, 24);
                data.add(new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime()));
            }
        } else {
            for (int i = 0; i < 7; i++) {
                data.add(new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime()));
                calendar.add(calendar.HOUR_OF_DAY, 24);
            }
        }

        return data;
    }

    /**
     * Receives the combined "date slot" string when confirm is pressed.
     */
    public interface OnTimeConfirmClickListener {
        void getTime(String time);
    }



}
