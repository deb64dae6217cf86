/*
 * Holds the result of one patrol or device plan step: its id, title, status code and message.
 * toJsonStr sends id, code as a string such as "-1", and message; toJsonStr2 sends only the id.
 */
package com.framework.template.model.value;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * 巡更或设备计划的执行情况
 */
public class AttrValueH implements AttrValue, ShowValue, Serializable {
    public String id;           // 巡更实例Id或计划明细Id
    public String title;
    public int code = -1;       // -1 未执行，0 完成，1 未完成
    public boolean canAbort;    // 未完成时可否结束
    public String message;

    @Override
    public String toJsonStr() {
        JSONObject object = new JSONObject();
        try {
            object.put("id", id);
            object.put("code", Integer.toString(code));
            object.put("message", message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    // 设备计划只提交计划明细Id
    public String toJsonStr2() {
        // Gives an empty string when id is unset.
        return id == null ? "" : id;
    }

    @Override
    public String showContent() {
        return title == null ? "" : title;
    }
}
