/*
 * Serializable, with setters for both fields, so code can build one locally. An example is an
 * all-projects entry whose projectId is left empty.
 */
package com.vallevel.oa.module.main.data;

import java.io.Serializable;

/**
 * 首页当前项目；选中后经 EventBus 发出。projectId 为空表示全部项目。
 */
public class Project implements Serializable {

    private String projectId;
    private String name;

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
