/*
 * Holds one scan's outcome: a code, its type and a success flag that defaults to true.
 */
package com.jallatro.base.common.model;

/**
 * 扫描返回的实体类
 */
public class ScanResult {
    public boolean isOk = true;
    public String code;
    public String type;
}
