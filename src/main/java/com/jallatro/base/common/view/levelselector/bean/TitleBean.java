/*
 * One breadcrumb level: its id, display name, optional child count and whether it is current.
 */
package com.jallatro.base.common.view.levelselector.bean;

/**
 * 描    述：多级选择框标题实体bean
 */
public class TitleBean {

    /**文件id*/
    public String id;

    public String name;

    public String count;

    public boolean isSelect;
}
