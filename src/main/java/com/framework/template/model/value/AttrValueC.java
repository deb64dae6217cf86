/*
 * Represents one chosen handler, person or post, and also serves as a list row through
 * getItemType. Its static helpers turn a list of these into the JSON array and the comma-joined
 * names used by AttrValueE and AttrValueP, so all three share one serialized form of a handler.
 */
package com.framework.template.model.value;

import com.framework.lib.adapter.recycler.entity.MultiItemEntity;
import com.framework.template.model.init.InitDataB;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.List;

/**
 * 选中的处理人(人员或岗位)
 */
public class AttrValueC implements AttrValue, ShowValue, Serializable, MultiItemEntity {
    public String id;
    public String value;        // 名称
    public String type;         // 1 人员，3 岗位
    public String userType;
    public int count;           // 手上的工单数
    public int workState;       // 2 休息

    public AttrValueC() {
    }

    /**
     * Copies the fields from an init option; userType is not set here.
     */
    public AttrValueC(InitDataB data) {
        id = data.id;
        value = data.value;
        type = data.type;
        count = data.count;
        workState = data.workState;
    }

    /**
     * Only id, value and type are sent; userType, count and workState stay local.
     */
    JSONObject toJson() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("id", id);
        object.put("value", value);
        object.put("type", type);
        return object;
    }

    // 多个处理人的JSON数组(AttrValueE、AttrValueP提交用)
    static JSONArray toJsonArray(List<AttrValueC> values) throws JSONException {
        JSONArray array = new JSONArray();
        if (values != null) {
            for (AttrValueC value : values) {
                array.put(value.toJson());
            }
        }
        return array;
    }

    // 多个处理人的名称，逗号分隔
    static String showContent(List<AttrValueC> values) {
        // Example: names "A" and "B" give "A,B"; a null or empty list gives an empty string.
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

    @Override
    public String toJsonStr() {
        try {
            return toJson().toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    // 0 分组标题行(type为空)，1 人员或岗位行
    @Override
    public int getItemType() {
        // Objects parsed by AnalyzeTemplateUtil get type from optString, which yields an empty
        // string rather than null, so they count as rows (1).
        return type == null ? 0 : 1;
    }

    @Override
    public String showContent() {
        return value == null ? "" : value;
    }
}
