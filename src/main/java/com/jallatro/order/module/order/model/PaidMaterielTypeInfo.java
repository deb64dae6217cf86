/*
 * Tree node for a paid-material catalog that moves between Android components as a Parcelable. A
 * node holds a catalog name, its material items and child nodes of the same type. Child nodes are
 * read back recursively through this class's own CREATOR.
 */
package com.jallatro.order.module.order.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.framework.template.model.other.MaterielItemV2;

import java.util.List;

public class PaidMaterielTypeInfo implements Parcelable {

    public int dataType;//0材料目录1材料
    public int type;// 1、普通2、直接提交服务管理系统
    public String catalogName;
    public List<MaterielItemV2> partsItemV2s;
    public List<PaidMaterielTypeInfo> childItems;

    public PaidMaterielTypeInfo() {
    }

    /**
     * Must read in exactly the order writeToParcel writes: dataType, type, catalogName, material
     * items, child nodes. Any change to one side needs the same change on the other.
     */
    protected PaidMaterielTypeInfo(Parcel in) {
        dataType = in.readInt();
        type = in.readInt();
        catalogName = in.readString();
        // A list written as null is read back as null, not as an empty list.
        partsItemV2s = in.createTypedArrayList(MaterielItemV2.CREATOR);
        childItems = in.createTypedArrayList(PaidMaterielTypeInfo.CREATOR);
    }

    public static final Creator<PaidMaterielTypeInfo> CREATOR = new Creator<PaidMaterielTypeInfo>() {
        @Override
        public PaidMaterielTypeInfo createFromParcel(Parcel in) {
            return new PaidMaterielTypeInfo(in);
        }

        @Override
        public PaidMaterielTypeInfo[] newArray(int size) {
            return new PaidMaterielTypeInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.dataType);
        dest.writeInt(this.type);
        dest.writeString(this.catalogName);
        dest.writeTypedList(this.partsItemV2s);
        // Child nodes are written through their own writeToParcel, so the whole subtree is written
        // in one call.
        dest.writeTypedList(this.childItems);
    }
}
