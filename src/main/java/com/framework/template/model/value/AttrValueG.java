/*
 * Holds the charge items and parts chosen for a home service and derives their total in fen.
 * toJsonStr recalculates the total before writing, while showTotalPrice converts the stored total
 * to yuan, so the total must be refreshed through amountTotalPrice after the lists change if it is
 * shown before submitting.
 */
package com.framework.template.model.value;

import android.text.TextUtils;

import com.framework.lib.util.NumberOperUtils;
import com.framework.template.model.other.PartsItem;
import com.framework.template.model.other.ServiceItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 上门服务：收费项目与物料，价格单位为分
 */
public class AttrValueG implements AttrValue, ShowValueG, Serializable {
    public ArrayList<ServiceItem> serviceItems;     // 收费项目
    public ArrayList<PartsItem> partsItems;         // 物料
    public boolean mustContainService;              // 必须选择收费项目
    public double totalPrice;                       // 总价

    // 统计总价：收费项目的单价加上物料的单价乘用量
    public void amountTotalPrice() {
        // Starts from zero each time, so repeated calls do not accumulate. Example: one charge
        // item priced 500 plus a part with useCount 2 and price 150 gives 500 + 300 = 800.
        totalPrice = 0;
        if (serviceItems != null) {
            for (ServiceItem item : serviceItems) {
                totalPrice += item.price;
            }
        }
        if (partsItems != null) {
            for (PartsItem item : partsItems) {
                totalPrice += NumberOperUtils.mul(item.useCount, item.price);
            }
        }
    }

    public AttrValueL toAttrValueL() {
        AttrValueL attrValueL = new AttrValueL();
        // Shares the same list object rather than copying it, so edits through either value are
        // seen by both.
        attrValueL.partsItems = partsItems;
        return attrValueL;
    }

    @Override
    public String toJsonStr() {
        // Returns an empty string instead of JSON when a charge item is required but none is
        // chosen.
        if (mustContainService && (serviceItems == null || serviceItems.isEmpty())) {
            return "";
        }
        JSONObject object = new JSONObject();
        try {
            JSONArray serviceArray = new JSONArray();
            if (serviceItems != null) {
                for (ServiceItem item : serviceItems) {
                    JSONObject o = new JSONObject();
                    o.put("servicePayId", item.servicePayId);
                    o.put("serviceName", item.serviceName);
                    // Prices are sent as strings of whole fen, for example 500 becomes "500".
                    o.put("price", Long.toString(item.price));
                    serviceArray.put(o);
                }
            }
            object.put("serviceItem", serviceArray);
            object.put("partsItem", AttrValueL.toJsonArray(partsItems));
            amountTotalPrice();
            object.put("totalPrice", NumberOperUtils.formatDoubleNumber(totalPrice));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    @Override
    public String showContent() {
        if (serviceItems == null || serviceItems.isEmpty()) {
            return "";
        }
        ArrayList<String> names = new ArrayList<>();
        for (ServiceItem item : serviceItems) {
            names.add(item.serviceName);
        }
        return TextUtils.join(",", names);
    }

    @Override
    public String showMaterielContent() {
        if (partsItems == null || partsItems.isEmpty()) {
            return "";
        }
        ArrayList<String> names = new ArrayList<>();
        for (PartsItem item : partsItems) {
            names.add(item.goodsName);
        }
        return TextUtils.join(",", names);
    }

    @Override
    public String showTotalPrice() {
        // Divides by 100 to turn fen into yuan: a total of 800 is formatted from 8.0 and followed
        // by the yuan sign.
        return NumberOperUtils.formatDoubleNumber(totalPrice / 100) + "元";
    }
}
