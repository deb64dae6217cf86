/*
 * List callback that receives the ids of every checked item.
 */
package com.framework.view.dialog.listener;

import java.util.List;

/**
 * 列表多选的监听器
 */
public interface OnListMultChooseListener extends OnChooseListener {
    void chooseListItems(List<String> ids);
}
