/*
 * An option for choice or rating widgets: an id, the shown text and whether it starts selected.
 */
package com.framework.template.model.init;

import java.io.Serializable;

/**
 * 单选、多选、评分的选项
 */
public class InitDataA implements InitData, Serializable {
    public String id;
    public String value; // 显示的内容
    public boolean isDefault; // 是否默认选中

    public InitDataA() {
    }
}
