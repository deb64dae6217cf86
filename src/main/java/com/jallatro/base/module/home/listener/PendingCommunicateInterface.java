/*
 * Callback telling a listener whether a sync produced new data.
 */
package com.jallatro.base.module.home.listener;

/**
 * 通知Fragment代办同步数据情况
 */
public interface PendingCommunicateInterface {
    void notifySync(boolean hasNewData);
}
