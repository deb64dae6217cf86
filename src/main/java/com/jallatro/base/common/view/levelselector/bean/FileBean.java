package com.jallatro.base.common.view.levelselector.bean;

import java.util.List;

/**
 * 描    述：多级选择框的文件实体bean
 */
public class FileBean {
    /**文件类型*/
    public int fileType;
    /**文件夹*/
    public static final int FILE_TYPE_DIC = 1;
    /**文件*/
    public static final int FILE_TYPE_FILE = 2;

    /**文件id*/
    public String id;
    /**文件真实id(此id用于提供给后台)*/
    public String realId;
    /**文件名称*/
    public String name;
    /**父文件名称*/
    public String parentName;
    /**是否被选中*/
    public boolean isSelect;
    /**子节点数*/
    public String childCount;
    /**保存整个层级树*/
    public List<FileBean> childs;
    /**是全部节点*/
    public boolean isAll;
    /*是否不显示图标*/
    public boolean isNotShowIcon;
}
