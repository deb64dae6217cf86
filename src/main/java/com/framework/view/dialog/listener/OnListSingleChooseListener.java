/*
 * List callback that receives the id of the one chosen item.
 */
package com.framework.view.dialog.listener;

/**
 * 列表单选的监听器
 */
public interface OnListSingleChooseListener extends OnChooseListener {
    void chooseListItem(String id);
}
