/*
 * Parcelable holder of one business type's id, name and default flag, so it can travel inside an
 * Intent or Bundle. The fields are written and read in one fixed order: id, name, flag.
 */
package com.framework.template.model.init;

import android.os.Parcel;
import android.os.Parcelable;

public class InitDataP implements InitData,Parcelable {

    public String busiTypeId;//业务类型Id
    public String busiTypeName;//业务类型名称
    public boolean isDefault;//是否默认

    public InitDataP() {
    }

    protected InitDataP(Parcel in) {
        busiTypeId = in.readString();
        busiTypeName = in.readString();
        // Booleans travel as a single byte, 1 for true and 0 for false, and any nonzero byte reads
        // back as true.
        isDefault = in.readByte() != 0;
    }

    public static final Creator<InitDataP> CREATOR = new Creator<InitDataP>() {
        @Override
        public InitDataP createFromParcel(Parcel in) {
            return new InitDataP(in);
        }

        @Override
        public InitDataP[] newArray(int size) {
            return new InitDataP[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(busiTypeId);
        dest.writeString(busiTypeName);
        dest.writeByte((byte) (isDefault ? 1 : 0));
    }
}
