package com.framework.template.model.value;

import org.json.JSONArray;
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
            JSONArray array = new JSONArray();
            if (values != null) {
                for (AttrValueC value : values) {
                    array.put(value.toJson());
                }
            }
            object.put("users", array);
            object.put("inputAdvice", inputAdvice);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    @Override
    public String showContent() {
        StringBuilder sb = new StringBuilder();
        if (values != null) {
            for (AttrValueC value : values) {
                if (sb.length() > 0) {
                    sb.append(",");
                }
                sb.append(value.value);
            }
        }
        return sb.toString();
    }
}
