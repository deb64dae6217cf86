/*
 * Holds the people to notify and an advice text, always submitted as an object with a users array
 * and inputAdvice; a null list still yields an empty users array, and a null advice drops its key.
 */
package com.framework.template.model.value;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 通知(抄送)的人员与意见
 */
public class AttrValueP implements AttrValue, ShowValue, Serializable {
    public ArrayList<AttrValueC> values;
    public String inputAdvice;  // 输入的意见

    @Override
    public String toJsonStr() {
        JSONObject object = new JSONObject();
        try {
            object.put("users", AttrValueC.toJsonArray(values));
            object.put("inputAdvice", inputAdvice);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    @Override
    public String showContent() {
        return AttrValueC.showContent(values);
    }
}
