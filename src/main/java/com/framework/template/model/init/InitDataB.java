/*
 * A handler option, a person or a post, with work state and order count; it can be rebuilt from a
 * chosen AttrValueC value.
 */
package com.framework.template.model.init;

import com.framework.template.model.value.AttrValueC;
import java.io.Serializable;

/**
 * 处理人(人员或岗位)的选项
 */
public class InitDataB implements InitData, Serializable {
    public String id;
    public String value; // 名称
    public String type; // 1 人员，3 岗位
    public int workState; // 2 休息
    public int count; // 手上的工单数
    public boolean isDefault; // 是否选中

    public InitDataB() {
    }

    public InitDataB(AttrValueC value) {
        id = value.id;
        this.value = value.value;
        type = value.type;
        workState = value.workState;
        count = value.count;
        // An option built from an existing value is marked as selected.
        isDefault = true;
    }
}
