/*
 * Child entry in the ServiceType tree, created by ServiceType.parse for each element of
 * faultTypeDtoList.
 */
package com.vallevel.oa.bean;

import org.json.JSONObject;

public class SubServiceType extends ServiceType {
    private String icon;
    private String repairTypeId;
    private String subtitle;
    private String introduction;


    /**
     * Reads only id and name and marks the entry as not main. icon, repairTypeId, subtitle,
     * introduction and the inherited child list stay null.
     */
    public static SubServiceType parse(JSONObject item) {
        if (item == null) {
            return null;
        }
        SubServiceType orderItem = null;
        try {
            orderItem = new SubServiceType();
            orderItem.id = item.optString("id");
            orderItem.name = item.optString("name");
            orderItem.isMain = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return orderItem;
    }
}
