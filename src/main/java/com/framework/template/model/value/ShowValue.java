/*
 * Gives the text a widget displays for its current value.
 */
package com.framework.template.model.value;

/**
 * 可以显示的值
 */
public interface ShowValue {
    String showContent();
}
