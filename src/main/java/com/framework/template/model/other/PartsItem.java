/*
 * Plain record of an installed or stocked part, filled from a server JSON object. It is not
 * Parcelable and is never written back to JSON.
 */
package com.framework.template.model.other;

import org.json.JSONObject;

/**
 * 配件实体类
 */
public class PartsItem {

    //已安装配件的Id
    public String ugRelId;
    //配件的费用
    public long price;
    //在库配置的Id
    public String sgRelId;
    //配件品牌
    public String goodsBrand;
    //配件编号
    public String goodsCode;
    //配件使用量
    public double useCount;
    //配件名称
    public String goodsName;
    //配件型号
    public String goodsModel;
    //数量保留方式
    public int verificationType;
    //配件单位
    public String unit;
    //配件使用时间
    public String useTime;

    public PartsItem() {
    }

    public PartsItem(JSONObject o) {
        // A null object leaves strings null and numbers 0.
        if (null != o) {
            // Missing string keys become empty strings, and a missing price or verificationType
            // becomes 0.
            ugRelId = o.optString("ugRelId");
            price = o.optLong("price");
            sgRelId = o.optString("sgRelId");
            goodsBrand = o.optString("goodsBrand");
            goodsCode = o.optString("goodsCode");
            // There is no presence check here, unlike MaterielItemV2, so a missing useCount
            // becomes NaN from optDouble.
            useCount =  o.optDouble("useCount");
            goodsName = o.optString("goodsName");
            goodsModel = o.optString("goodsModel");
            verificationType = o.optInt("verificationType");
            unit = o.optString("unit");
            useTime=o.optString("useTime");

        }
    }
}
