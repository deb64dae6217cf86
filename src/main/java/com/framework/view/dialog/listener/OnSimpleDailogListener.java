/*
 * Dialog listener whose cancel callback does nothing, leaving only onPositiveButton.
 */
package com.framework.view.dialog.listener;

/**
 * 只关心确定按钮的对话框监听器
 */
public abstract class OnSimpleDailogListener implements OnDailogListener {
    @Override
    public void onNegativeButton() {
    }
}
