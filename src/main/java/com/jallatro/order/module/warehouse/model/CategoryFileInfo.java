/*
 * Serializable entry of a category tree, either a file or a folder, carrying its level, parent
 * type id and selection state.
 */
package com.jallatro.order.module.warehouse.model;

import java.io.Serializable;

public class CategoryFileInfo implements Serializable {

    public static final int FILE_TYPE_FILE = 0;
    public static final int FILE_TYPE_DIC = 1;

    public String id;
    public String name;
    public int fileType;//文件夹的话 值为1
    public int typeLevel;
    public int upTypeId;
    public boolean isSelect;
}
