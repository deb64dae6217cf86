/*
 * Implemented by a page to supply its tracking codes and its depth.
 */
package com.vallevel.event.listener;

/**
 * 可埋点的页面：提供页面编码、全路径编码和层级
 */
public interface IEventListener {
    String getPageCode();

    String getFullPathCode();

    int getLevel();
}
