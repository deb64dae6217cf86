/*
 * Tree node for a paid-service catalog that moves between Android components as a Parcelable. A
 * node holds a catalog name, its service items and child nodes of the same type. The whole tree is
 * rebuilt on read through this class's own CREATOR.
 */
package com.jallatro.order.module.order.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.framework.template.model.other.ServiceItemV2;

import java.util.List;

public class PaidServicesTypeInfo implements Parcelable {
    public int dataType;//0服务目录1服务项
    public String catalogName;
    public List<ServiceItemV2> serviceItemV2s;
    public List<PaidServicesTypeInfo> childItems;

    public PaidServicesTypeInfo() {
    }

    /**
     * The read order dataType, catalogName, service items, child nodes must match writeToParcel
     * exactly. A mismatch misreads every later value.
     */
    protected PaidServicesTypeInfo(Parcel in) {
        dataType = in.readInt();
        catalogName = in.readString();
        serviceItemV2s = in.createTypedArrayList(ServiceItemV2.CREATOR);
        childItems = in.createTypedArrayList(PaidServicesTypeInfo.CREATOR);
    }

    public static final Creator<PaidServicesTypeInfo> CREATOR = new Creator<PaidServicesTypeInfo>() {
        @Override
        public PaidServicesTypeInfo createFromParcel(Parcel in) {
            return new PaidServicesTypeInfo(in);
        }

        @Override
        public PaidServicesTypeInfo[] newArray(int size) {
            return new PaidServicesTypeInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.dataType);
        dest.writeString(this.catalogName);
        dest.writeTypedList(this.serviceItemV2s);
        // Children are written recursively, so a deep tree is written in one call. Null lists are
        // read back as null.
        dest.writeTypedList(this.childItems);
    }
}
