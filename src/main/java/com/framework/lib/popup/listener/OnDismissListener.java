/*
 * Callback run by the popup base's onDismiss after its window has closed.
 */
package com.framework.lib.popup.listener;

/**
 * 弹窗关闭的回调.
 */
public interface OnDismissListener {
    void onDismiss();
}
