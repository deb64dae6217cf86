/*
 * Lets a data item report the view type of the row that shows it.
 */
package com.framework.lib.adapter.recycler.entity;

/**
 * 多类型列表的数据: 给出所在行的类型.
 */
public interface MultiItemEntity {
    int getItemType();
}
