/*
 * Pairs an id with a display name and submits both as a JSON object string such as
 * {"id":"12","value":"Gate"}; put drops a key whose value is null, so an unset id is omitted.
 */
package com.framework.template.model.value;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * 带名称的选择结果：小区位置、问题分类、房屋、资源
 */
public class AttrValueB implements AttrValue, ShowValue, Serializable {
    public String id;
    public String value;

    @Override
    public String toJsonStr() {
        JSONObject object = new JSONObject();
        try {
            object.put("id", id);
            object.put("value", value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    @Override
    public String showContent() {
        return value == null ? "" : value;
    }
}
