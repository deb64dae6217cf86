package com.framework.template.model.value;

/**
 * 控件的值
 */
public interface AttrValue {
    // 提交给服务端的字符串
    String toJsonStr();
}
