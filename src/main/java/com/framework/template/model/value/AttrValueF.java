/*
 * Holds the chosen evaluation and a reply message. Only evaluate and message are submitted;
 * evaluateName is for display, so AnalyzeTemplateUtil looks it up in the options again when a
 * saved value lacks it.
 */
package com.framework.template.model.value;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * 评价与回复
 */
public class AttrValueF implements AttrValue, ShowValue, Serializable {
    public String evaluate;         // 评价选项的Id
    public String evaluateName;     // 评价选项的名称
    public String message;          // 回复内容
    public boolean mustFillMessage; // 差评时必须填写回复

    @Override
    public String toJsonStr() {
        JSONObject object = new JSONObject();
        try {
            object.put("evaluate", evaluate);
            object.put("message", message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    @Override
    public String showContent() {
        return evaluateName == null ? "" : evaluateName;
    }
}
