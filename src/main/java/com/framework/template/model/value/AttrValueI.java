/*
 * Holds a booked resource and its time span. toJsonStr flattens the resource into resourceId and
 * resourceName, sending empty strings when no resource is set, and showResourceUseTime joins the
 * two times into one range.
 */
package com.framework.template.model.value;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * 预约的资源与使用时间
 */
public class AttrValueI implements AttrValue, ShowValueI, Serializable {
    public AttrValueB resource;
    public String startTime;
    public String endTime;

    @Override
    public String toJsonStr() {
        JSONObject object = new JSONObject();
        try {
            object.put("resourceId", resource == null ? "" : resource.id);
            object.put("resourceName", resource == null ? "" : resource.value);
            object.put("startTime", startTime);
            object.put("endTime", endTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    @Override
    public String showContent() {
        return resource == null ? "" : resource.showContent();
    }

    @Override
    public String showResourceUseTime() {
        // Both times must be non-empty; otherwise nothing is shown rather than half a range.
        if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
            return "";
        }
        return startTime + " 至 " + endTime;
    }
}
