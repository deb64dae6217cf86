/*
 * Supplies the JSON key names that AnalyzeTemplateUtil reads from each template item, one getter
 * per key, each returning a fixed string. That class keeps one shared instance, so changing a
 * returned string changes which template key is parsed. The keys it writes and matches for saved
 * values (attrInstId, attrValue) are literals there and do not follow these getters.
 */
package com.framework.template.model.param;

/**
 * 模板JSON中控件参数的名称
 */
public class DefaultViewParamNames {
    public String getAttrInstIdParamName() {
        return "attrInstId";
    }

    public String getAttrCodeParamName() {
        return "attrCode";
    }

    public String getTitleParamName() {
        return "title";
    }

    public String getWidgetTypeParamName() {
        return "widgetType";
    }

    public String getAttrValueTypeParamName() {
        return "attrValueType";
    }

    public String getInitDataParamName() {
        return "initData";
    }

    public String getAttrValueParamName() {
        return "attrValue";
    }

    public String getReadableParamName() {
        return "readable";
    }

    public String getWritableParamName() {
        return "writable";
    }

    public String getRequiredParamName() {
        return "required";
    }

    public String getMarkedWordsParamName() {
        return "markedWords";
    }

    public String getExpressCodeParamName() {
        return "expressCode";
    }

    public String getContentLengthLimitParamName() {
        return "contentLengthLimit";
    }

    public String getDisGroupIdParamName() {
        return "disGroupId";
    }
}
