/*
 * Stores one patrol-track point read from JSON, with the coordinates and upload time kept as
 * strings.
 */
package com.jallatro.order.module.patrol.model;

import org.json.JSONObject;

/**
 * 巡查轨迹
 */
public class PatrolTrackInfo {

    public String lng;
    public String lat;
    public String uploadTime;
    public String organId;
    public String patrolInstId;

    public PatrolTrackInfo(JSONObject object) {

        // Only the time and coordinates are read, so organId and patrolInstId stay null. A null
        // object leaves every field null.
        if (object == null) {
            return;
        }
        this.uploadTime = object.optString("uploadTime");
        this.lng = object.optString("lng");
        this.lat = object.optString("lat");

    }


}
