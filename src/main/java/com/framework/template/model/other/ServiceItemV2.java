/*
 * A paid service line that can be read from JSON, passed between components as a Parcelable and
 * sorted so standard fee items come before custom ones.
 */
package com.framework.template.model.other;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * 有偿服务项
 */
public class ServiceItemV2 implements Parcelable, Comparable<ServiceItemV2> {
    public int dataType; // 0 收费项，1 自定义费用
    public String servicePaidId;
    public String serviceName;
    public String serviceNameDetail; // 名称补充
    public long price; // 单价，单位分
    public float useCount; // 数量
    public String model;
    public String unit;
    public int unitType; // 1 可输入小数
    public String acctItemTypeId;
    public String feeItemTypeId;

    public ServiceItemV2() {
    }

    /**
     * Keys missing from the JSON give empty strings or 0, because the opt* getters default that
     * way. dataType is not read, so items built here stay standard (0). A null object leaves every
     * field at its default.
     */
    public ServiceItemV2(JSONObject o) {
        if (null != o) {
            servicePaidId = o.optString("servicePaidId");
            serviceName = o.optString("serviceName");
            serviceNameDetail = o.optString("serviceNameDetail");
            price = o.optLong("price");
            // useCount is read as a double and narrowed to float, so a fractional count such as
            // 1.5 keeps its fraction.
            useCount = (float) o.optDouble("useCount", 0);
            model = o.optString("model");
            unit = o.optString("unit");
            unitType = o.optInt("unitType");
            acctItemTypeId = o.optString("acctItemTypeId");
            feeItemTypeId = o.optString("feeItemTypeId");
        }
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them, so a new field must be added
     * at the same position in both methods.
     */
    protected ServiceItemV2(Parcel in) {
        dataType = in.readInt();
        servicePaidId = in.readString();
        serviceName = in.readString();
        serviceNameDetail = in.readString();
        price = in.readLong();
        useCount = in.readFloat();
        model = in.readString();
        unit = in.readString();
        unitType = in.readInt();
        acctItemTypeId = in.readString();
        feeItemTypeId = in.readString();
    }

    public static final Creator<ServiceItemV2> CREATOR = new Creator<ServiceItemV2>() {
        @Override
        public ServiceItemV2 createFromParcel(Parcel in) {
            return new ServiceItemV2(in);
        }

        @Override
        public ServiceItemV2[] newArray(int size) {
            return new ServiceItemV2[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(dataType);
        dest.writeString(servicePaidId);
        dest.writeString(serviceName);
        dest.writeString(serviceNameDetail);
        dest.writeLong(price);
        dest.writeFloat(useCount);
        dest.writeString(model);
        dest.writeString(unit);
        dest.writeInt(unitType);
        dest.writeString(acctItemTypeId);
        dest.writeString(feeItemTypeId);
    }

    // 按dataType升序：标准项在前，自定义项在后
    @Override
    public int compareTo(ServiceItemV2 o) {
        // For the values 0 and 1 the subtraction cannot overflow; a custom item (1) compared with
        // a standard one (0) gives 1, so the custom item sorts after.
        return dataType - o.dataType;
    }
}
