/*
 * Gives a wheel view its row count and each row's text.
 */
package com.vallevel.oa.widget.wheelview;

/**
 * WheelView 的数据: 条数与每一条的文字
 */
public interface WheelViewAdapter {
    int getItemsCount();

    CharSequence getItemText(int index);
}
