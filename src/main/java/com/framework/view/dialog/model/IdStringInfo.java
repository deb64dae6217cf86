/*
 * Serializable list entry that pairs an id with a display name and a checked flag. All three
 * fields are public and mutable.
 */
package com.framework.view.dialog.model;

import java.io.Serializable;

/**
 * 列表选择的一项
 */
public class IdStringInfo implements Serializable {
    public String id;
    public String name;
    public boolean isChecked;

    public IdStringInfo() {
    }

    public IdStringInfo(String id, String name, boolean isChecked) {
        this.id = id;
        this.name = name;
        this.isChecked = isChecked;
    }
}
