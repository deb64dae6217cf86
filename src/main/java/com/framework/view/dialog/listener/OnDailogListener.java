package com.framework.view.dialog.listener;

/**
 * 对话框按钮的监听器
 */
public interface OnDailogListener {
    // 右边(确定)按钮
    void onPositiveButton();

    // 左边(取消)按钮
    void onNegativeButton();
}
