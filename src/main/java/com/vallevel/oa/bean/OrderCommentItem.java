/*
 * One message entry attached to an order, filled from a JSON object by parse. Fields are copied
 * with optString, so a missing key becomes an empty string. title has a getter but no setter, so
 * only parse assigns it.
 */
package com.vallevel.oa.bean;

import org.json.JSONObject;

public class OrderCommentItem {

    private String id;
    private String repairId;
    private String msgTime;
    private String message;
    private String title;
    private String people;
    private String msgType;

    public String getRepairId() {
        return repairId;
    }

    public void setRepairId(String repairId) {
        this.repairId = repairId;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(String msgTime) {
        this.msgTime = msgTime;
    }

    public String getTitle() {
        return title;
    }

    public String gePeople() {
        return people;
    }

    public void setPeople(String people) {
        this.people = people;
    }

    /**
     * Returns null only for a null argument, otherwise always a new object. repairId is not read
     * from the JSON and stays null until setRepairId is called.
     */
    public static OrderCommentItem parse(JSONObject item) {
        if (item == null) {
            return null;
        }
        OrderCommentItem orderItem = null;
        try {
            orderItem = new OrderCommentItem();
            orderItem.id = item.optString("id");
            // The msgTimeStr key is stored as msgTime.
            orderItem.msgTime = item.optString("msgTimeStr");
            orderItem.message = item.optString("message");
            orderItem.title = item.optString("title");
            orderItem.people = item.optString("people");
            orderItem.msgType = item.optString("msgType");
        } catch (Exception e) {
            // The exception is only logged, and the partly filled object is still returned.
            e.printStackTrace();
        }
        return orderItem;
    }
}
