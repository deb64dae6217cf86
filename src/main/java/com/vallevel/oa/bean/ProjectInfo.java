/*
 * Read-only project entry. projectID and projectId are separate fields, as are name and
 * projectName; DeepInspectPopProjectAdapter shows only name.
 */
package com.vallevel.oa.bean;

/**
 * 验房项目(/api/house/projects 的 result)
 */
public class ProjectInfo implements java.io.Serializable {
    private String projectID;
    private String projectId;
    private String name;
    private String projectName;

    public String getProjectID() { return projectID; }
    public String getProjectId() { return projectId; }
    public String getName() { return name; }
    public String getProjectName() { return projectName; }
}
