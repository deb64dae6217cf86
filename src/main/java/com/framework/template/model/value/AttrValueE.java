package com.framework.template.model.value;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 多选的处理人
 */
public class AttrValueE implements AttrValue, ShowValue, Serializable {
    public ArrayList<AttrValueC> values;

    @Override
    public String toJsonStr() {
        if (values == null || values.isEmpty()) {
            return "";
        }
        JSONArray array = new JSONArray();
        try {
            for (AttrValueC value : values) {
                array.put(value.toJson());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return array.toString();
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
