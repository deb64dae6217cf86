/*
 * Event carrying the current filter choices: project ids, class ids, a person filter string and an
 * int source code that says which list the filter applies to. The constructor sets all four
 * values, and each has a setter that can replace it later.
 */
package com.vallevel.oa.module.repair.data.bus;

import org.json.JSONArray;

public class EventFilterUpdated {
    private JSONArray projectIds;
    private JSONArray classIds;
    private String filterPerson;
    private int source;// 0 場景 待分配  1 場景 維修單  3 公單 待辦  4 公單 已辦

    /**
     * The JSONArray references are stored as given, so later changes the sender makes to those
     * arrays are visible through the getters.
     */
    public EventFilterUpdated(JSONArray projectIds, JSONArray classIds, String filterPerson, int source) {
        this.projectIds = projectIds;
        this.classIds = classIds;
        this.filterPerson = filterPerson;
        this.source = source;
    }

    public JSONArray getProjectIds() {
        return projectIds;
    }

    public void setProjectIds(JSONArray projectIds) {
        this.projectIds = projectIds;
    }

    public JSONArray getClassIds() {
        return classIds;
    }

    public void setClassIds(JSONArray classIds) {
        this.classIds = classIds;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public String getFilterPerson() {
        return filterPerson;
    }

    public void setFilterPerson(String filterPerson) {
        this.filterPerson = filterPerson;
    }
}
