/*
 * Service area record filled from a JSON object by parse, with a selection flag for list use. Only
 * the name, id and selection flag have accessors.
 */
package com.vallevel.oa.bean;

import org.json.JSONObject;

public class ServiceArea {
    protected String id;
    protected String projectName;
    protected String projectAddress;
    protected String projectId;
    protected String own;
    protected String sort;
    /**
     * Starts false and is not read from JSON; only setIsSelect changes it.
     */
    protected boolean isSelect = false;

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    /**
     * Returns null only for a null argument; missing keys become empty strings. own is not read
     * and stays null.
     */
    public static ServiceArea parse(JSONObject item) {
        if (item == null) {
            return null;
        }
        ServiceArea orderItem = null;
        try {
            orderItem = new ServiceArea();
            orderItem.id = item.optString("id");
            orderItem.projectId = item.optString("projectId");
            orderItem.projectName = item.optString("projectName");
            orderItem.projectAddress = item.optString("projectAddress");
            orderItem.sort = item.optString("sort");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return orderItem;
    }
}
