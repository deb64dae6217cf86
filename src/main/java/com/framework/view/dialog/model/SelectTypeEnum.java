/*
 * Whether a list lets the user choose one item or several.
 */
package com.framework.view.dialog.model;

/**
 * 列表的选择方式
 */
public enum SelectTypeEnum {
    SIGNLE, MULTIPLE
}
