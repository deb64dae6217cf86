/*
 * Serializable subcategory entry with its id, name, parent id and a list of handle post ids.
 */
package com.vallevel.oa.module.repair.data;

import java.io.Serializable;
import java.util.List;

public class RepairClass400Leaf implements Serializable {

    public String subcategoryId;
    public String subcategoryName;
    public String parentId;
    public List<String> handlePostId;
}
