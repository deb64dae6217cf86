/*
 * Result-code filter option that is built from JSON or carried through an Android Parcel, with
 * selection, red-point and count fields for display. ALL_CODE is the code value "all", and
 * FromType lists integer source categories.
 */
package com.jallatro.order.module.order.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class OrderStatusTypeInfo implements Parcelable{
    public static final String ALL_CODE = "all";

    public interface FromType {
        int ALL = 0;
        int ORDER = 1;
        int DEVICE = 4;
        int PATROL = 6;
    }

    public String resultCode; //工单结果 编码码
    public String resultCodeName; //工单结果 编码名称
    public boolean hasSelected; //bool 选中标识
    public boolean hasRedPoint;
    public int number; //数量

    public OrderStatusTypeInfo() {
    }

    /**
     * Takes the name from the JSON key "resultName", not "resultCodeName". There is no null check,
     * so object must be non-null. An absent key gives an empty string.
     */
    public OrderStatusTypeInfo(JSONObject object) {
        resultCode = object.optString("resultCode");
        resultCodeName = object.optString("resultName");
    }

    protected OrderStatusTypeInfo(Parcel in) {
        resultCode = in.readString();
        resultCodeName = in.readString();
        number = in.readInt();
    }

    public static final Creator<OrderStatusTypeInfo> CREATOR = new Creator<OrderStatusTypeInfo>() {
        @Override
        public OrderStatusTypeInfo createFromParcel(Parcel in) {
            return new OrderStatusTypeInfo(in);
        }

        @Override
        public OrderStatusTypeInfo[] newArray(int size) {
            return new OrderStatusTypeInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Only resultCode, resultCodeName and number are written, in the order the Parcel constructor
     * reads them. hasSelected and hasRedPoint therefore come back false after a Parcel round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(resultCode);
        dest.writeString(resultCodeName);
        dest.writeInt(number);
    }
}
