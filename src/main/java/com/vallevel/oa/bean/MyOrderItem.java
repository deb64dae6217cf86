/*
 * Serializable record of one order, built from a server JSON object by parse and read through
 * getters. parse copies each key with optString or optInt, so a missing key yields an empty string
 * or 0 instead of an error. It also merges several keys into single display fields such as the
 * service description and address. Every field is a String except insureStatus.
 */
package com.vallevel.oa.bean;

import java.io.Serializable;

import org.json.JSONObject;

public class MyOrderItem implements Serializable {

    private String serviceType;
    private String signTime;
    private String status;
    /**
     * Set by parse to the repair type name and fault type name joined by one space.
     */
    private String serviceTypeDes;
    private String projectId;
    private String resourceId;
    private String distance;
    private String name;
    private String id;
    private String title;
    private String message;
    private String imageType;
    /**
     * Set by parse to the project name followed directly by the resource name, with no separator.
     */
    private String address;
    private String phoneNum;
    /**
     * Filled from the appointmentTime key.
     */
    private String time;
    private String origin;//单据来源
    private String fillTimeStr;
    private String receiveTimeStr;
    private String isTimeOut;//是否超时
    private String alarmLevelDesc;
    /**
     * Filled with optInt, so a missing or non-numeric value becomes 0.
     */
    private int insureStatus;//是否有保险信息
    private String projectOriginalId;//项目id
    private String thirdCompanyId;

    public String getFillTimeStr() {
        return fillTimeStr;
    }

    public void setFillTimeStr(String fillTimeStr) {
        this.fillTimeStr = fillTimeStr;
    }
    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getOrigin() {
        return origin;
    }

    public String getSignTime() {
        return signTime;
    }

    public void setSignTime(String signTime) {
        this.signTime = signTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getServiceTypeDes() {
        return serviceTypeDes;
    }

    public void setServiceTypeDes(String serviceTypeDes) {
        this.serviceTypeDes = serviceTypeDes;
    }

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


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String geImageType() {
        return imageType;
    }

    public void setImageType(String imageType) {
        this.imageType = imageType;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String gePhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }


    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getIsTimeOut() {
        return isTimeOut;
    }

    public void setIsTimeOut(String isTimeOut) {
        this.isTimeOut = isTimeOut;
    }

    public String getAlarmLevelDesc() {
        return alarmLevelDesc;
    }

    public void setAlarmLevelDesc(String alarmLevelDesc) {
        this.alarmLevelDesc = alarmLevelDesc;
    }

    public int getInsureStatus() {
        return insureStatus;
    }

    public void setInsureStatus(int insureStatus) {
        this.insureStatus = insureStatus;
    }

    public String getProjectOriginalId() {
        return projectOriginalId;
    }

    public void setProjectOriginalId(String projectOriginalId) {
        this.projectOriginalId = projectOriginalId;
    }

    public String getThirdCompanyId() {
        return thirdCompanyId;
    }

    public void setThirdCompanyId(String thirdCompanyId) {
        this.thirdCompanyId = thirdCompanyId;
    }

    /**
     * Returns null only for a null argument. Otherwise a new object always comes back, because
     * optString gives an empty string and optInt gives 0 for a missing key, so partial JSON still
     * yields an item.
     */
    public static MyOrderItem parse(JSONObject item) {
        if (item == null) {
            return null;
        }
        MyOrderItem orderItem = null;
        try {
            orderItem = new MyOrderItem();
            orderItem.id = item.optString("id");
            orderItem.projectId = item.optString("projectId");
            // projectName and resourceName are not stored; they only feed address below.
            String projectName = item.optString("projectName");
            orderItem.resourceId = item.optString("resourceId");
            String resourceName = item.optString("resourceName");
            orderItem.time = item.optString("appointmentTime");
            orderItem.name = item.optString("customerName");
            orderItem.phoneNum = item.optString("customerPhone");
            // For example, "Plumbing" and "Leak" give "Plumbing Leak"; when both keys are missing
            // the result is a single space, not an empty string.
            orderItem.serviceTypeDes = item.optString("repairTypeName") + " " + item.optString("faultTypeName");
            orderItem.serviceType = item.optString("serviceType");
            orderItem.imageType = item.optString("faultTypeImgPath");
            orderItem.message = item.optString("description");
            orderItem.title = item.optString("goodsName");
            // "Block A" and "Room 3" give "Block ARoom 3"; when both keys are missing the result
            // is an empty string.
            orderItem.address = projectName + resourceName;
            orderItem.status = item.optString("status");
            orderItem.signTime = item.optString("signTime");
            orderItem.origin = item.optString("origin");
            orderItem.fillTimeStr = item.optString("fillTimeStr");
            orderItem.receiveTimeStr = item.optString("receiveTimeStr");
            orderItem.isTimeOut = item.optString("isTimeOut");
            orderItem.alarmLevelDesc = item.optString("alarmLevelDesc");
            // optInt also converts a numeric string, so "1" becomes 1.
            orderItem.insureStatus = item.optInt("insureStatus");
            orderItem.projectOriginalId = item.optString("projectOriginalId");
            orderItem.thirdCompanyId = item.optString("thirdCompanyId");
        } catch (Exception e) {
            // The exception is only logged, and the object is still returned with whatever fields
            // were set before the failure.
            e.printStackTrace();
        }
        return orderItem;
    }
}
