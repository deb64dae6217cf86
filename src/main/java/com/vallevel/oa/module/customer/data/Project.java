/*
 * Serializable project used both as a selectable row and as a letter header row. The no-argument
 * constructor leaves type at 1. The full constructor lets code build header rows with type 0.
 */
package com.vallevel.oa.module.customer.data;

import java.io.Serializable;

/**
 * 项目。type 0 为字母分组的表头行，1 为可选的项目行（Gson 经无参构造得到 1）。
 */
public class Project implements Serializable {

    private String projectId;
    private String name;
    private String firstSpell;
    /**
     * The initializer runs only when a constructor runs, which is why the no-argument constructor
     * yields 1.
     */
    private int type = 1;

    public Project() {
    }

    public Project(String projectId, String name, String firstSpell, int type) {
        this.projectId = projectId;
        this.name = name;
        this.firstSpell = firstSpell;
        this.type = type;
    }

    public String getProjectId() {
        return projectId;
    }

    public String getName() {
        return name;
    }

    public String getFirstSpell() {
        return firstSpell;
    }

    public int getType() {
        return type;
    }
}
