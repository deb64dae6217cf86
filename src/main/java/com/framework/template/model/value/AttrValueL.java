/*
 * Holds the chosen fitting parts and serializes them to a JSON array, one object per part.
 * toJsonArray is shared with AttrValueG, so both widgets send parts in the same shape, and
 * showContent shows only the number of parts.
 */
package com.framework.template.model.value;

import com.framework.template.model.other.PartsItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 精装配件
 */
public class AttrValueL implements AttrValue, ShowValue, Serializable {
    public ArrayList<PartsItem> partsItems;

    static JSONArray toJsonArray(ArrayList<PartsItem> partsItems) throws JSONException {
        JSONArray array = new JSONArray();
        if (partsItems != null) {
            for (PartsItem item : partsItems) {
                JSONObject o = new JSONObject();
                o.put("ugRelId", item.ugRelId);
                o.put("sgRelId", item.sgRelId);
                o.put("goodsCode", item.goodsCode);
                o.put("goodsName", item.goodsName);
                o.put("goodsBrand", item.goodsBrand);
                o.put("goodsModel", item.goodsModel);
                // Numbers go out as strings: useCount 2.0 becomes "2.0", price 150 becomes "150"
                // and verificationType 1 becomes "1".
                o.put("useCount", Double.toString(item.useCount));
                o.put("price", Long.toString(item.price));
                o.put("unit", item.unit);
                o.put("useTime", item.useTime);
                o.put("verificationType", Integer.toString(item.verificationType));
                array.put(o);
            }
        }
        return array;
    }

    @Override
    public String toJsonStr() {
        // Returns an empty string for no parts, while AttrValueG embeds this array even when it is
        // empty.
        if (partsItems == null || partsItems.isEmpty()) {
            return "";
        }
        try {
            return toJsonArray(partsItems).toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public String showContent() {
        return "已选配件（" + (partsItems == null ? 0 : partsItems.size()) + "个）";
    }
}
