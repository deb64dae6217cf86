/*
 * Reports an input's label, entered text and whether null input is allowed.
 */
package com.common.widget;

public interface InputInterface {
    String getLabel();
    boolean isAllowNull();
    String getInputStr();
}
