/*
 * Extends the customer module's Project, keeping its id, name and type fields and adding download
 * state. status defaults to 0 and resources stays null until set. This class does not tie status
 * to resources; callers set each one.
 */
package com.vallevel.oa.module.repair.data;

import com.vallevel.oa.module.customer.data.Project;
import com.vallevel.oa.module.customer.data.Resource;

import java.util.ArrayList;

/**
 * 离线项目：status 0 未下载，1 已下载（resources 为下载的资源，date 为下载时间）。
 */
public class ProjectOffline extends Project {

    private int status;
    private String date;
    private ArrayList<Resource> resources;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public ArrayList<Resource> getResources() {
        return resources;
    }

    public void setResources(ArrayList<Resource> resources) {
        this.resources = resources;
    }
}
