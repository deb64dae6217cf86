/*
 * Stores one inspection-table row read from JSON. getInspectCriteria joins the method names and
 * the criterion text into one display string.
 */
package com.jallatro.order.module.patrol.model;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class PatrolInspectCriteriaInfo implements Serializable{

    public String spotDetailName;//巡查表项
    public String inspectCriteria;//巡查标准
    public String methodNames;//巡查方式

    /**
     * obj must not be null.
     */
    public PatrolInspectCriteriaInfo(JSONObject obj) {
        spotDetailName = obj.optString("spotDetailName");
        // Prefers the plural key and falls back to the singular one only when the plural key is
        // absent.
        if(obj.has("methodNames")){
            methodNames = obj.optString("methodNames");
        }else{
            methodNames = obj.optString("methodName");
        }
        inspectCriteria = obj.optString("inspectCriteria");
    }

    /**
     * For example, methods "visual" and criterion "clean" give "visual,clean". Empty methods
     * return the criterion alone.
     */
    public String getInspectCriteria() {
        if(TextUtils.isEmpty(methodNames)){
            return inspectCriteria;
        }else{
            return methodNames+","+inspectCriteria;
        }
    }
}
