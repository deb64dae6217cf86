/*
 * One grid cell: an image file path and whether it is currently ticked.
 */
package com.jallatro.base.common.model;

/**
 * 选择图片列表的一项
 */
public class SelectImgVo {
    public String path;
    public boolean isSelect;
}
