package com.framework.view.dialog.listener;

/**
 * 列表选择对话框的监听器
 */
public interface OnChooseListener {
}
