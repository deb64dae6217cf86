/*
 * Holds one submitted id and its display text, with an optional rating; toJsonStr sends only the
 * id and showContent only the text, each turning null into an empty string.
 */
package com.framework.template.model.value;

import java.io.Serializable;

/**
 * 单个的值：选项、扫描结果、签名或录音的路径、评分
 */
public class AttrValueA implements AttrValue, ShowValue, Serializable {
    public String id;       // 提交的值
    public String value;    // 显示的内容
    public float rating;    // 评分

    public AttrValueA() {
    }

    public AttrValueA(String id) {
        this(id, id);
    }

    public AttrValueA(String id, String value) {
        this.id = id;
        this.value = value;
    }

    @Override
    public String toJsonStr() {
        return id == null ? "" : id;
    }

    @Override
    public String showContent() {
        return value == null ? "" : value;
    }
}
