/*
 * A selectable option with a name, value, type and checked flag; childTypes lets an option hold
 * nested options, forming a tree.
 */
package com.jallatro.base.common.model;

import java.util.ArrayList;

/**
 * 类描述：选择模块工单、水电费、入住流程等
 *
 */
public class TypeInfo {
    public String id;
    public String value;
    public String name;
    public boolean isChecked;
    public int type;
    public ArrayList<TypeInfo> childTypes;

    public TypeInfo(String name, String value) {
        this.name = name;
        this.value = value;
    }
    
    public TypeInfo() {
    }
}
