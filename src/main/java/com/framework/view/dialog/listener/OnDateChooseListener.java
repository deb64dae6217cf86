/*
 * Callback that receives a single chosen date as a string.
 */
package com.framework.view.dialog.listener;

/**
 * 日期选择的监听器
 */
public interface OnDateChooseListener {
    void choosedDate(String date);
}
