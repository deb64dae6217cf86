/*
 * Holds one filled-in template item for submission: its ids, widget type, serialized value and a
 * numeric data kind.
 */
package com.framework.template.model;

import java.io.Serializable;

/**
 * 用户在模板中填写的一项数据
 */
public class CommonInputDataInfo implements Serializable {
    public String attrInstId;
    public String attrCode;
    public String attrValue;    // 控件的值(toJsonStr的结果)
    public String widgetType;
    public int dataType;        // 0 文本，1 图片，2 录音，3 文件
}
