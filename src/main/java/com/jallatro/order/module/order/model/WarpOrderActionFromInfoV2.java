/*
 * Holds one action form of an order track: the action's code, name and type, the template
 * parameter list, the user's entered values and the count of parameters the user may fill in. It
 * is Parcelable, and OrderActionFromDbAdapterV2 stores it as a row of tb_order_action_from_info.
 */
package com.jallatro.order.module.order.model;

import android.os.Parcel;
import android.os.Parcelable;

public class WarpOrderActionFromInfoV2 implements Parcelable {
    public String orderId;
    public String trackId;
    public String actionCode;
    public String actionName;
    public String actionType;
    public String templateEntryValue;//用户输入的模板内容
    public String templateFromList;//模板入参列表
    public int writableNums=0;//用户可录入参数个数


    public WarpOrderActionFromInfoV2() {
    }

    protected WarpOrderActionFromInfoV2(Parcel in) {
        orderId = in.readString();
        trackId = in.readString();
        actionCode = in.readString();
        actionName = in.readString();
        actionType = in.readString();
        // Reads templateFromList before templateEntryValue, the reverse of the declaration order,
        // to match writeToParcel. If either side changes this order alone, the two strings come
        // back swapped.
        templateFromList = in.readString();
        templateEntryValue = in.readString();
        writableNums = in.readInt();
    }

    public static final Creator<WarpOrderActionFromInfoV2> CREATOR = new Creator<WarpOrderActionFromInfoV2>() {
        @Override
        public WarpOrderActionFromInfoV2 createFromParcel(Parcel in) {
            return new WarpOrderActionFromInfoV2(in);
        }

        @Override
        public WarpOrderActionFromInfoV2[] newArray(int size) {
            return new WarpOrderActionFromInfoV2[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orderId);
        dest.writeString(trackId);
        dest.writeString(actionCode);
        dest.writeString(actionName);
        dest.writeString(actionType);
        dest.writeString(templateFromList);
        dest.writeString(templateEntryValue);
        dest.writeInt(writableNums);
    }
}
