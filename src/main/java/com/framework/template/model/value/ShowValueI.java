/*
 * Adds display text for a resource's booked time span.
 */
package com.framework.template.model.value;

/**
 * 资源与使用时间的显示
 */
public interface ShowValueI extends ShowValue {
    String showResourceUseTime();
}
