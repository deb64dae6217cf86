/*
 * Holds the fields needed to keep uploading one patrol instance and converts them between a route
 * detail, a JSONObject, a JSON string and back. toJson writes the same four keys that both JSON
 * constructors read, so its output can be read back by the String constructor.
 */
package com.jallatro.order.module.patrol.model;

import android.text.TextUtils;

import com.jallatro.base.db.CommonPreferences;

import org.json.JSONException;
import org.json.JSONObject;

public class NeedUploadPatrolInfo {

    public String patrolInstId;
    public String organId;
    public int uploadIntervalTime;
    public String forceCloseTime;

    public NeedUploadPatrolInfo() {}

    /**
     * The organization id is taken from the stored community id in preferences, so item.organId is
     * ignored here. The item must not be null.
     */
    public NeedUploadPatrolInfo(PatrolRouteDetailInfo item) {
        this.patrolInstId = item.patrolInstId;
        this.organId = CommonPreferences.getInstance().getOrderCommunityId();
        this.uploadIntervalTime = item.uploadIntervalTime;
        this.forceCloseTime = item.forceCloseTime;
    }

    public NeedUploadPatrolInfo(JSONObject itemObj) {
        // A null object leaves every field at its default: null strings and an interval of 0.
        if (itemObj == null) {
            return;
        }
        // Missing keys give empty strings and an interval of 0 instead of throwing.
        patrolInstId = itemObj.optString("patrolInstId");
        organId = itemObj.optString("organId");
        uploadIntervalTime = itemObj.optInt("uploadIntervalTime");
        forceCloseTime = itemObj.optString("forceCloseTime");
    }

    public NeedUploadPatrolInfo(String patrolInfoJson){
        // A null or empty string leaves the defaults. Malformed JSON throws before any field is
        // set, so after the catch the fields are also left at their defaults.
        if (TextUtils.isEmpty(patrolInfoJson)){
            return;
        }
        try {
            JSONObject itemObj = new JSONObject(patrolInfoJson);
            patrolInstId = itemObj.optString("patrolInstId");
            organId = itemObj.optString("organId");
            uploadIntervalTime = itemObj.optInt("uploadIntervalTime");
            forceCloseTime = itemObj.optString("forceCloseTime");
        }catch(JSONException e){
            e.printStackTrace();
        }
    }

    public String toJson(){
        JSONObject itemObj = new JSONObject();
        try {
            itemObj.put("patrolInstId",patrolInstId);
            itemObj.put("organId",organId);
            itemObj.put("uploadIntervalTime",uploadIntervalTime);
            itemObj.put("forceCloseTime",forceCloseTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return itemObj.toString();
    }

}
