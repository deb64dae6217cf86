/*
 * Wraps one MenuInfo for a multi-type grid adapter; isParent chooses whether it is drawn as a
 * top-level header (PARENT) or as a second-level entry (CHILD).
 */
package com.jallatro.base.module.home.model;

import com.framework.lib.adapter.recycler.entity.MultiItemEntity;

/**
 * 二级菜单数据
 */
public class Level2MenuInfo implements MultiItemEntity {

    public static final int PARENT = 1;   // 一级菜单
    public static final int CHILD = 2;    // 二级菜单

    public MenuInfo menuInfo;
    public boolean isParent;    // 用于mutil type true为一级菜单 false 二级菜单

    public Level2MenuInfo() {

    }

    public Level2MenuInfo(boolean isParent, MenuInfo menuInfo) {
        this.isParent = isParent;
        this.menuInfo = menuInfo;
    }

    @Override
    public int getItemType() {
        // true maps to PARENT (1) and false to CHILD (2); the fragment ignores taps on PARENT
        // items.
        if(isParent) {
            return PARENT;
        } else {
            return CHILD;
        }
    }
}
