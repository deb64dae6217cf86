/*
 * Serializable pair of category and subcategory ids and names in public fields, plus a record id.
 */
package com.vallevel.oa.module.repair.data;

import java.io.Serializable;

public class RepairClass400 implements Serializable{

    public String id;
    public String categoryId;
    public String categoryName;
    public String subcategoryId;
    public String subcategoryName;
}
