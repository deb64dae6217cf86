/*
 * Read-only classes with no setters. dictViewList stays null unless the parsed data fills it, so
 * an absent list means no options.
 */
package com.vallevel.oa.module.customer.data;

import java.util.List;

/**
 * 一类客户字典（如 sex、ethnicity），dictTypeCode 为类型码，dictViewList 为该类的选项。
 */
public class Dict {

    private String dictTypeCode;
    private List<DictItem> dictViewList;

    public String getDictTypeCode() {
        return dictTypeCode;
    }

    public List<DictItem> getDictViewList() {
        return dictViewList;
    }

    /**
     * 字典项：code 为提交给服务器的值，text 为显示文字。
     */
    public static class DictItem {
        private String code;
        private String text;

        public String getCode() {
            return code;
        }

        public String getText() {
            return text;
        }
    }
}
