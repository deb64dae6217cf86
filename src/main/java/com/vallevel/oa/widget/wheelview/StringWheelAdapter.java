/*
 * Serves a fixed string array to a wheel, appending the label to each entry.
 */
package com.vallevel.oa.widget.wheelview;

import android.content.Context;

/**
 * 文字滚轮的数据: items 中的文字（至多 maxValue - minValue + 1 条），每条后接 label
 */
public class StringWheelAdapter implements WheelViewAdapter {
    private final String[] mItems;
    private final int mCount;
    private String mLabel = "";

    public StringWheelAdapter(Context context, int minValue, int maxValue, String[] items) {
        mItems = items == null ? new String[0] : items;
        // Example: 12 items with range 1 to 10 give 10 rows; a min above the max gives 0, and a
        // null array counts as empty.
        mCount = Math.max(0, Math.min(mItems.length, maxValue - minValue + 1));
    }

    public void setLabel(String label) {
        mLabel = label == null ? "" : label;
    }

    @Override
    public int getItemsCount() {
        return mCount;
    }

    @Override
    public CharSequence getItemText(int index) {
        // An out-of-range index returns null, which WheelView draws as empty text.
        return index >= 0 && index < mCount ? mItems[index] + mLabel : null;
    }
}
