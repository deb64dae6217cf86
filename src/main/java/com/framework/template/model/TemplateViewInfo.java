/*
 * Describes one template input item: its identity, visibility and edit flags, validation rules,
 * and loosely typed initial data, value and extra data whose concrete classes depend on
 * widgetType.
 */
package com.framework.template.model;

import java.io.Serializable;

/**
 * 模板中一个输入项（控件）的数据模型，由AnalyzeTemplateUtil从服务端模板JSON解析得到
 */
public class TemplateViewInfo implements Serializable {
    public String attrInstId;           // 属性实例Id，提交时的键
    public String attrCode;             // 属性编号
    public String title;                // 标题
    public String widgetType;           // 控件类型，见TemplateViewType
    public String attrValueType;        // 值类型(text/double/float)
    public boolean readable;            // 是否可见
    public boolean writable;            // 是否可写
    public boolean required;            // 是否必填
    public String markedWords;          // 提示语
    public String expressCode;          // 校验用的正则表达式
    public int contentLengthLimit;      // 输入长度限制，0不限制
    public int disGroupId;              // 显示分组
    /**
     * Serializing this class works only if the objects placed in initData, attrValue and otherData
     * are Serializable as well.
     */
    public Object initData;             // 初始化数据(选项等)，类型由控件类型决定
    public Object attrValue;            // 控件的值(AttrValue，只读文本可以是String)
    public Object otherData;            // 页面附加的数据
    public int requestCode;             // 跳转页面或回传时的requestCode

    public int getRequestCode() {
        return requestCode;
    }
}
