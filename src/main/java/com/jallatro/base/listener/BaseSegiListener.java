package com.jallatro.base.listener;

/**
 * <p>Title:所有分模块内接口的BaseListener,便于统一管理，添加进SegiListenerManager</p>
 *
 */
public interface BaseSegiListener {
}
