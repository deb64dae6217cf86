package com.jallatro.order.module.order.model;

import java.util.List;

/**
 * Tree node: children holds nested organs. isChecked keeps selection state next to the data.
 */
public class OrganInfo {


    /**
     * 1一级
     * 2二级
     * 3三级
     * 4四级
     * 5基层
     * 6集团
     * 7项目群
     * 8项目
     */
    public String orgType;
    public String organCode;
    public String organName;
    public String organId;
    public int childCount;
    public List<OrganInfo> children;
    public boolean isChecked;


}
