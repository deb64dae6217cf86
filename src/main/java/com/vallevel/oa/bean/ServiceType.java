/*
 * Two-level type tree. parse builds a main entry with isMain true and fills faultTypeDtoList with
 * SubServiceType children, which have isMain false. The selection flag is not parsed and is
 * changed only through setIsSelect.
 */
package com.vallevel.oa.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServiceType {
    protected String id;
    protected String name;
    protected boolean isSelect = false;
    protected boolean isMain = false;
    /**
     * Stays null, not empty, when the JSON has no faultTypeDtoList or an empty one, so callers
     * must check for null before iterating.
     */
    private ArrayList<ServiceType> faultTypeDtoList = null;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean getIsMain() {
        return isMain;
    }

    public void setIsMain(boolean isMain) {
        this.isMain = isMain;
    }

    public boolean getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    public ArrayList<ServiceType> getFaultTypeDtoList() {
        return faultTypeDtoList;
    }

    public void setFaultTypeDtoList(ArrayList<ServiceType> faultTypeDtoList) {
        this.faultTypeDtoList = faultTypeDtoList;
    }

    public static ServiceType parse(JSONObject item) {
        if (item == null) {
            return null;
        }
        ServiceType orderItem = null;
        try {
            orderItem = new ServiceType();
            orderItem.id = item.optString("id");
            orderItem.name = item.optString("name");
            orderItem.isMain = true;
            JSONArray jsonArray = item.optJSONArray("faultTypeDtoList");
            // An absent or empty array returns at once, leaving the child list null.
            if (jsonArray == null || jsonArray.length() == 0) {
                return orderItem;
            }
            orderItem.faultTypeDtoList = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                // optJSONObject returns null for an element that is not an object, and
                // SubServiceType.parse returns null for that input, so the list can contain null
                // entries.
                orderItem.faultTypeDtoList.add(SubServiceType.parse(jsonArray.optJSONObject(i)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return orderItem;
    }

}
