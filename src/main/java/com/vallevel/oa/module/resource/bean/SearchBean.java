/*
 * Immutable search result: all three values are fixed in the constructor and exposed only through
 * getters, and SearchAdapter displays the name.
 */
package com.vallevel.oa.module.resource.bean;

/**
 * 地址搜索结果：资源 id、名称与项目类型。
 */
public class SearchBean {
    private String id;
    private String name;
    private String projectType;

    public SearchBean(String id, String name, String projectType) {
        this.id = id;
        this.name = name;
        this.projectType = projectType;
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
}
