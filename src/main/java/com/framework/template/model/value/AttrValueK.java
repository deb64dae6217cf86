/*
 * Holds one chosen option plus the ids of its chosen child options, and submits them as an object
 * with id and an optionIds array.
 */
package com.framework.template.model.value;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 单选加子选项多选
 */
public class AttrValueK implements AttrValue, ShowValue, Serializable {
    public String id;
    public String name;
    public ArrayList<String> optionIds;
    public ArrayList<String> optionNames;
    public boolean mustChooseChild;     // 选中项有子选项时，必须选择子选项

    @Override
    public String toJsonStr() {
        // AnalyzeTemplateUtil sets mustChooseChild when the chosen option has children; an empty
        // child list then submits as an empty string.
        if (mustChooseChild && (optionIds == null || optionIds.isEmpty())) {
            return "";
        }
        JSONObject object = new JSONObject();
        try {
            object.put("id", id);
            object.put("optionIds", optionIds == null ? new JSONArray() : new JSONArray(optionIds));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    @Override
    public String showContent() {
        // Example: name "Door" with children "Lock" and "Hinge" shows "Door(Lock,Hinge)"; without
        // children only the name is shown.
        String content = name == null ? "" : name;
        if (optionNames != null && !optionNames.isEmpty()) {
            content += "(" + TextUtils.join(",", optionNames) + ")";
        }
        return content;
    }
}
