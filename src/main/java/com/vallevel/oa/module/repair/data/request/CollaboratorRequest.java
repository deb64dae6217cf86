/*
 * Write-only request body that carries a project id and a list of post names for a staff lookup;
 * neither field has a getter.
 */
package com.vallevel.oa.module.repair.data.request;

import java.util.ArrayList;

/**
 * 按项目与岗位查询员工的请求体
 */
public class CollaboratorRequest {

    private String projectId;
    private ArrayList<String> postList;

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public void setPostList(ArrayList<String> postList) {
        this.postList = postList;
    }
}
