/*
 * Holds several chosen handlers; an empty or null list submits as an empty string, otherwise as
 * the JSON array built by AttrValueC.toJsonArray, and shows as their comma-joined names.
 */
package com.framework.template.model.value;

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
        try {
            return AttrValueC.toJsonArray(values).toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public String showContent() {
        return AttrValueC.showContent(values);
    }
}
