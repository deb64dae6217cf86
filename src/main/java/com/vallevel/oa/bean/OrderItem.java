/*
 * Order record parsed from a server JSON object, using the same key mapping as MyOrderItem for the
 * keys it shares. It omits status, sign time, origin, fill and receive times, original project id
 * and third company id, and it is not Serializable. Every field is a String except insureStatus.
 */
package com.vallevel.oa.bean;

import org.json.JSONObject;

public class OrderItem {
    private String serviceType;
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
     * Set by parse to the project name followed directly by the resource name.
     */
    private String address;
    private String phoneNum;
    private String time;
    private String isTimeOut;//是否超时
    private String alarmLevelDesc;
    /**
     * Filled with optInt, so a missing value becomes 0.
     */
    private int insureStatus;//是否有保险信息

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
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

    /**
     * Returns null only for a null argument. Otherwise it returns a new object whose missing
     * string keys are empty strings and whose missing insureStatus is 0.
     */
    public static OrderItem parse(JSONObject item) {
        if (item == null) {
            return null;
        }
        OrderItem orderItem = null;
        try {
            orderItem = new OrderItem();
            orderItem.id = item.optString("id");
            orderItem.projectId = item.optString("projectId");
            // projectName and resourceName are kept only as locals that build address.
            String projectName = item.optString("projectName");
            orderItem.resourceId = item.optString("resourceId");
            String resourceName = item.optString("resourceName");
            // The appointmentTime key lands in time.
            orderItem.time = item.optString("appointmentTime");
            orderItem.name = item.optString("customerName");
            orderItem.phoneNum = item.optString("customerPhone");
            // For example, "Electrical" and "Socket" give "Electrical Socket"; when both are
            // missing the value is a single space.
            orderItem.serviceTypeDes = item.optString("repairTypeName") + " " + item.optString("faultTypeName");
            orderItem.serviceType = item.optString("serviceType");
            orderItem.imageType = item.optString("faultTypeImgPath");
            orderItem.message = item.optString("description");
            orderItem.title = item.optString("goodsName");
            // For example, "Tower 2" and "Unit 5" give "Tower 2Unit 5"; when both are missing the
            // value is empty.
            orderItem.address = projectName + resourceName;

            orderItem.isTimeOut = item.optString("isTimeOut");
            orderItem.alarmLevelDesc = item.optString("alarmLevelDesc");
            orderItem.insureStatus = item.optInt("insureStatus");
        } catch (Exception e) {
            // The exception is only logged, and the object is returned with the fields set so far.
            e.printStackTrace();
        }
        return orderItem;
    }
}
