/*
 * Date callback extended with a method for several dates at once.
 */
package com.framework.view.dialog.listener;

import java.util.List;

/**
 * 多个日期选择的监听器
 */
public interface OnMultDateChooseListener extends OnDateChooseListener {
    void choosedMultipleDate(List<String> dates);
}
