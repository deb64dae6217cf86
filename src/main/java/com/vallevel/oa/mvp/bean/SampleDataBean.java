/*
 * Holds one option's text in a public field, which getInfo returns as is.
 */
package com.vallevel.oa.mvp.bean;

/**
 * 下拉选项的显示文字。
 */
public class SampleDataBean {
    public String info;

    public String getInfo() {
        return info;
    }
}
