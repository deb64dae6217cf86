/*
 * Serializable record for one menu entry in a parent/child tree. MenuDbAdapter stores only the
 * navigation and display fields, so redDotCount, isAddNew, childrens, data and iconResId exist
 * only in memory.
 */
package com.jallatro.base.module.home.model;

import java.io.Serializable;
import java.util.ArrayList;

public class MenuInfo implements Serializable{


    private static final long serialVersionUID = 1L;

    public int menuId;
    public int parentMenuId;  // 父母ID
    public String name;   // 名称
    public String icon;   // 图标
    public int linkType;    // 链接类型，如菜单、H5、原生APP
    public String url;     // 访问地址
    public int orderNo;     // 排序
    public String callUrl;  // 跳转地址
    /**
     * MenuDbAdapter splits this on the ASCII comma and does not trim the parts.
     */
    public String menuTreeIds; // 树节点ID列表，多个以“，”隔开
    public int iconResId;   // 图标资源ID，用于显示固定的占位图片
    public ArrayList<MenuInfo> childrens;  //子菜单
    public String resCode; // 是否需要过滤，拥有此资源编码，则显示，否则不显示
    public int redDotCount; // 红点提示数量
    public Object data; //扩展字段（AD信息,或者其他元数据类型)
    public boolean isAddNew;  //如果数据库没有此记录，则认为是升级新增的，需要标记是新功能
    public String selectedIcon; //选中状态图标的url
}
