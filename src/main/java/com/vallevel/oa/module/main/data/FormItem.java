/*
 * Read-only cell. count stays a String, so values with a percent sign need no number parsing.
 */
package com.vallevel.oa.module.main.data;

/**
 * 首页统计表格的一格：count 为数值（可带 %），title 为名称。
 */
public class FormItem {

    private String count;
    private String title;

    public String getCount() {
        return count;
    }

    public String getTitle() {
        return title;
    }
}
