/*
 * Reservable time slot with a name, a code and start and end times.
 */
package com.jallatro.order.module.order.model;

import org.json.JSONException;
import org.json.JSONObject;

public class ReservePeriodInfo {
    public String name;
    public String code;
    public long startTime;
    public long endTime;

    /**
     * A null name or code is left out, because put removes the key for a null value. If a put
     * throws, the method returns the empty string.
     */
    public String toJsonString() {
        JSONObject json = new JSONObject();
        try {
            json.put("name", name);
            json.put("code", code);
            json.put("startTime", startTime);
            json.put("endTime", endTime);
            return json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return "";
    }
}
