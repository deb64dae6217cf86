/*
 * Carries one business type, as its name, code and type id, in a Parcelable so it can be put in an
 * Intent or Bundle or nested inside ServiceTemplateInfoV2. The Parcel constructor reads the three
 * strings in the order writeToParcel writes them, and that shared order is the whole format.
 */
package com.jallatro.order.module.order.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ServiceSubTemplateInfoV2 implements Parcelable {
    public String busiName;
    public String busiCode;
    public String busiTypeId;

    public ServiceSubTemplateInfoV2() {
    }

    /**
     * To add a field, add it at the same position here and in writeToParcel.
     */
    protected ServiceSubTemplateInfoV2(Parcel in) {
        busiName = in.readString();
        busiCode = in.readString();
        busiTypeId = in.readString();
    }

    public static final Creator<ServiceSubTemplateInfoV2> CREATOR = new Creator<ServiceSubTemplateInfoV2>() {
        @Override
        public ServiceSubTemplateInfoV2 createFromParcel(Parcel in) {
            return new ServiceSubTemplateInfoV2(in);
        }

        @Override
        public ServiceSubTemplateInfoV2[] newArray(int size) {
            return new ServiceSubTemplateInfoV2[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(busiName);
        dest.writeString(busiCode);
        dest.writeString(busiTypeId);
    }
}
