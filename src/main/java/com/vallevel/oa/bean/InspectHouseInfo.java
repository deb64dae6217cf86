/*
 * Read-only room entry with id, display name and inspected flag. A false inspectStatus means the
 * room has not been inspected.
 */
package com.vallevel.oa.bean;

/**
 * 验房的房间(/api/house/resources/inspect 的 result):inspectStatus 为已验
 */
public class InspectHouseInfo implements java.io.Serializable {
    private String resourceId;
    private String resourceName;
    private boolean inspectStatus;

    public String getResourceId() { return resourceId; }
    public String getResourceName() { return resourceName; }
    public boolean getInspectStatus() { return inspectStatus; }
}
