/*
 * Base for list items with a checked flag. The flag starts false and is kept when the object is
 * serialized.
 */
package com.vallevel.oa.bean.base;

import java.io.Serializable;

/**
 * 可勾选的数据项的基类
 */
public class DataCheck implements Serializable {
    private boolean checked;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
