/*
 * Holds several ids, with optional display names, for multi-choice and image widgets; an empty
 * selection submits as an empty string, otherwise as a JSON array such as ["1","3"].
 */
package com.framework.template.model.value;

import android.text.TextUtils;

import org.json.JSONArray;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * 多个值：多选的选项，图片的路径或Id
 */
public class AttrValueD implements AttrValue, ShowValue, Serializable {
    public ArrayList<String> ids;
    public ArrayList<String> names;

    public AttrValueD() {
    }

    public AttrValueD(ArrayList<String> ids) {
        this.ids = ids;
    }

    public AttrValueD(String id) {
        this.ids = new ArrayList<>();
        this.ids.add(id);
    }

    public AttrValueD(String[] ids) {
        // Wraps the fixed-size Arrays.asList view in a new ArrayList so ids can still grow.
        this.ids = new ArrayList<>(Arrays.asList(ids));
    }

    @Override
    public String toJsonStr() {
        if (ids == null || ids.isEmpty()) {
            return "";
        }
        return new JSONArray(ids).toString();
    }

    @Override
    public String showContent() {
        // Names are shown when present, else the ids.
        if (names != null && !names.isEmpty()) {
            return TextUtils.join(",", names);
        }
        return ids == null ? "" : TextUtils.join(",", ids);
    }
}
