/*
 * Serializable node of a service type tree. Each node has an id, name and picture URL, its child
 * types in nextServiceTypes, and a link to its root node. It also holds post id lists for audit,
 * assign and handle, a list of PostIds wrappers, a standard response time, unit hours and a handle
 * mode. RepairSubClassesAdapter reads the select flag to draw a cell as checked. The accessors
 * return and store the given objects as they are, with no checks.
 */
package com.vallevel.oa.module.repair.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RepairClass implements Serializable {

    private String id;
    private String serviceTypeName;
    private String pictureUrl;
    private List<RepairClass.PostIds> postIds;
    /**
     * Back link to the tree root. Serializing a node also serializes every node reachable through
     * this link and the child list.
     */
    private RepairClass rootRepairClass;

    /**
     * Children are typed as ArrayList, so the setter needs an ArrayList rather than any List.
     */
    private ArrayList<RepairClass> nextServiceTypes;
    private List<String> auditPostIdList;
    private List<String> assignPostIdList;
    private List<String> handlePostIdList;
    private int standardResponseTime;
    /**
     * Selection state that RepairSubClassesAdapter reads through isSelect; false until set.
     */
    private boolean select;
    private double unitHours;
    private String handleMode;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getServiceTypeName() {
        return serviceTypeName;
    }

    public void setServiceTypeName(String serviceTypeName) {
        this.serviceTypeName = serviceTypeName;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public void setPostIds(List<RepairClass.PostIds> postIds) {
        this.postIds = postIds;
    }

    public List<RepairClass.PostIds> getPostIds() {
        return postIds;
    }

    public void setRootRepairClass(RepairClass rootRepairClass) {
        this.rootRepairClass = rootRepairClass;
    }

    public RepairClass getRootRepairClass() {
        return rootRepairClass;
    }

    public ArrayList<RepairClass> getNextServiceTypes() {
        return nextServiceTypes;
    }

    public void setNextServiceTypes(ArrayList<RepairClass> nextServiceTypes) {
        this.nextServiceTypes = nextServiceTypes;
    }

    public List<String> getAuditPostIdList() {
        return auditPostIdList;
    }

    public void setAuditPostIdList(List<String> auditPostIdList) {
        this.auditPostIdList = auditPostIdList;
    }

    public List<String> getAssignPostIdList() {
        return assignPostIdList;
    }

    public void setAssignPostIdList(List<String> assignPostIdList) {
        this.assignPostIdList = assignPostIdList;
    }

    public List<String> getHandlePostIdList() {
        return handlePostIdList;
    }

    public void setHandlePostIdList(List<String> handlePostIdList) {
        this.handlePostIdList = handlePostIdList;
    }

    public int getStandardResponseTime() {
        return standardResponseTime;
    }

    public void setStandardResponseTime(int standardResponseTime) {
        this.standardResponseTime = standardResponseTime;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public double getUnitHours() {
        return unitHours;
    }

    public void setUnitHours(double unitHours) {
        this.unitHours = unitHours;
    }

    public String getHandleMode() {
        return handleMode;
    }

    public void setHandleMode(String handleMode) {
        this.handleMode = handleMode;
    }

    /**
     * Wrapper around one service type post id string. It is Serializable so lists of it serialize
     * with the parent.
     */
    public static class PostIds implements Serializable{

        private String serviceTypePostId;

        public void setServiceTypePostId(String serviceTypePostId) {
            this.serviceTypePostId = serviceTypePostId;
        }

        public String getServiceTypePostId() {
            return serviceTypePostId;
        }
    }
}
