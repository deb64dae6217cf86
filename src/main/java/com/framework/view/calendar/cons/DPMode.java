/*
 * The month picker's three ways of choosing dates: one, several, or a range.
 */
package com.framework.view.calendar.cons;

/**
 * 日期的选择方式：单选、多选、区间
 */
public enum DPMode {
    SINGLE, MULTIPLE, BETWEEN
}
