/*
 * NumberPicker that shows a list of strings: setData maps values 0 to size-1 onto the entries.
 * Each value change reports selecting at once, and also endSelect when no scroll is in progress;
 * during a scroll or fling only selecting fires, and endSelect comes once the scroll goes idle.
 */
package com.vallevel.oa.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.ArrayList;

/**
 * 滚轮选择（日期、时段）：滚动中回调 selecting，停下后回调 endSelect
 */
public class TimeWheelView extends NumberPicker {

    public interface OnSelectListener {
        void selecting(int id, String text);

        void endSelect(int id, String text);
    }

    private ArrayList<String> mData = new ArrayList<>();
    private OnSelectListener mOnSelectListener;
    private boolean isScrolling;

    public TimeWheelView(Context context) {
        this(context, null);
    }

    public TimeWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Keeps the picker's inner text field from taking focus.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        // The wheel stops at both ends instead of wrapping.
        setWrapSelectorWheel(false);
        setOnValueChangedListener((picker, oldVal, newVal) -> {
            if (mOnSelectListener != null) {
                mOnSelectListener.selecting(newVal, getSelectedText());
                if (!isScrolling) {
                    mOnSelectListener.endSelect(newVal, getSelectedText());
                }
            }
        });
        setOnScrollListener((view, scrollState) -> {
            // True during touch scrolling and flinging, false once idle.
            isScrolling = scrollState != OnScrollListener.SCROLL_STATE_IDLE;
            if (!isScrolling && mOnSelectListener != null) {
                mOnSelectListener.endSelect(getValue(), getSelectedText());
            }
        });
    }


    public void setData(ArrayList<String> data) {
        mData = data == null ? new ArrayList<>() : data;
        // The old display array is cleared first so it is never paired with the new range.
        setDisplayedValues(null);
        setMinValue(0);
        // An empty list gives the range 0 to 0 with no display array, and getSelectedText then
        // returns an empty string.
        setMaxValue(Math.max(0, mData.size() - 1));
        if (!mData.isEmpty()) {
            setDisplayedValues(mData.toArray(new String[0]));
        }
    }

    public void setDefault(int index) {
        // Indexes outside the data are ignored.
        if (index >= 0 && index < mData.size()) {
            setValue(index);
        }
    }

    public String getSelectedText() {
        int index = getValue();
        // Guards against an index past the list, as with empty data.
        return index < mData.size() ? mData.get(index) : "";
    }

    public void setOnSelectListener(OnSelectListener listener) {
        mOnSelectListener = listener;
    }
}
