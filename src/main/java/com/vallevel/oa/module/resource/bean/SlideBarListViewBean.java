/*
 * One row of the letter-indexed list; id, name and type are fixed at construction, while
 * projectType alone can be replaced later through its setter.
 */
package com.vallevel.oa.module.resource.bean;

/**
 * 侧边字母索引列表的一行：type 0 为字母表头，1 为城市或小区。
 */
public class SlideBarListViewBean {
    private String id;
    private String name;
    private String projectType;
    private int type;

    public SlideBarListViewBean(String id, String name, String projectType, int type) {
        this.id = id;
        this.name = name;
        this.projectType = projectType;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getProjectType() {
        return projectType;
    }

    public void setProjectType(String projectType) {
        this.projectType = projectType;
    }

    public int getType() {
        return type;
    }
}
