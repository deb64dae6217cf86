/*
 * Materiel record that can be built from a server JSON object, passed through a Parcel, and sorted
 * by dataType. The JSON constructor fills every field except dataType, which stays 0 unless set
 * afterwards. The Parcel constructor and writeToParcel move all sixteen fields in one fixed order.
 */
package com.framework.template.model.other;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * @描述 新工单物料的实体类
 */
public class MaterielItemV2 implements Parcelable, Comparable<MaterielItemV2> {

    /**
     * 累计、本次本数据类型用于本次或并栓物料排序,累计物料无意义
     */
    public int dataType;
    public String ugRelId;
    public String sgRelId;
    public String goodsName;
    public String goodsNameDetail;//商品名称补充

    public String goodsBrand;
    public String goodsModel;
    public float useCount; //用量
    /**
     * Price is read with optLong, so a fractional JSON value is cut to its whole part.
     */
    public long price;
    public String unit;
    public int verificationType;
    public String acctItemTypeId;
    public String feeItemTypeId;
    // 类型，1物料 2材料
    public int type;
    /**
     * 后台字段
     */
    public int unitType;
    public float count;//当前数量

    public MaterielItemV2() {
    }

    public MaterielItemV2(JSONObject o) {
        // A null object leaves every field at its default: null strings and zero numbers.
        if (null != o) {
            // optString returns an empty string, not null, for a missing key. So items built from
            // JSON differ from default-constructed ones, whose strings are null.
            ugRelId = o.optString("ugRelId");
            sgRelId = o.optString("sgRelId");
            goodsName = o.optString("goodsName");
            goodsBrand = o.optString("goodsBrand");
            goodsModel = o.optString("goodsModel");
            // optDouble returns NaN for a missing key, so the has check sets useCount to 0
            // instead. A value that is present but not numeric still yields NaN.
            if (o.has("useCount")) {
                useCount = (float) o.optDouble("useCount");
            } else {
                useCount = 0;
            }
            price = o.optLong("price");
            unit = o.optString("unit");
            verificationType = o.optInt("verificationType");
            acctItemTypeId = o.optString("acctItemTypeId");
            feeItemTypeId = o.optString("feeItemTypeId");
            goodsNameDetail = o.optString("goodsNameDetail");
            // 后台可能传，可能不传
            if (o.has("type"))
                type = o.optInt("type");
            // optInt gives 0 when unitType is missing or not numeric.
            unitType = o.optInt("unitType");
            // Uses the form with a default, so a missing count becomes 0 rather than NaN.
            count = (float) o.optDouble("count", 0);
        }
    }

    /**
     * Reads in exactly the order writeToParcel writes, and each float and long must keep its type
     * on both sides.
     */
    protected MaterielItemV2(Parcel in) {
        dataType = in.readInt();
        ugRelId = in.readString();
        sgRelId = in.readString();
        goodsName = in.readString();
        goodsNameDetail = in.readString();
        goodsBrand = in.readString();
        goodsModel = in.readString();
        useCount = in.readFloat();
        price = in.readLong();
        unit = in.readString();
        verificationType = in.readInt();
        acctItemTypeId = in.readString();
        feeItemTypeId = in.readString();
        type = in.readInt();
        unitType = in.readInt();
        count = in.readFloat();
    }

    public static final Creator<MaterielItemV2> CREATOR = new Creator<MaterielItemV2>() {
        @Override
        public MaterielItemV2 createFromParcel(Parcel in) {
            return new MaterielItemV2(in);
        }

        @Override
        public MaterielItemV2[] newArray(int size) {
            return new MaterielItemV2[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(dataType);
        dest.writeString(ugRelId);
        dest.writeString(sgRelId);
        dest.writeString(goodsName);
        dest.writeString(goodsNameDetail);
        dest.writeString(goodsBrand);
        dest.writeString(goodsModel);
        dest.writeFloat(useCount);
        dest.writeLong(price);
        dest.writeString(unit);
        dest.writeInt(verificationType);
        dest.writeString(acctItemTypeId);
        dest.writeString(feeItemTypeId);
        dest.writeInt(type);
        dest.writeInt(unitType);
        dest.writeFloat(count);
    }

    @Override
    public int compareTo(MaterielItemV2 o) {
        // Orders items ascending by dataType: comparing 1 with 2 gives -1, so the item with 1
        // sorts first. Equal dataType gives 0, whatever the other fields hold.
        return dataType-o.dataType;
    }
}
