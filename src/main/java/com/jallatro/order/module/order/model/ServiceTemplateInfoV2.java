/*
 * Describes one service template instance and moves it between components as a Parcelable. It
 * holds ids, an alias name and icon, a template name, the isBespeak and categoryId ints, the
 * business type already chosen, and the list of business types to choose from. Serialization is
 * positional. writeToParcel emits six strings, two ints, the chosen sub-template and then the
 * sub-template list, and the Parcel constructor reads them back in exactly that sequence.
 */
package com.jallatro.order.module.order.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ServiceTemplateInfoV2 implements Parcelable {
    public String templateInstId;//实例Id
    public String templateDifId;
    public String aliasName;
    public String aliasIcon;
    public String templateId;
    public String templateName;
    public int isBespeak;
    public int categoryId;
    public ServiceSubTemplateInfoV2 hasChoosedBusiType;//已选择的业务类型
    public ArrayList<ServiceSubTemplateInfoV2> subTemplateInfoV2s;

    public ServiceTemplateInfoV2() {
    }

    protected ServiceTemplateInfoV2(Parcel in) {
        templateInstId = in.readString();
        templateDifId = in.readString();
        aliasName = in.readString();
        aliasIcon = in.readString();
        templateId = in.readString();
        templateName = in.readString();
        isBespeak = in.readInt();
        categoryId = in.readInt();
        // readParcelable needs a class loader that can see ServiceSubTemplateInfoV2, and it yields
        // null when writeParcelable was given null.
        hasChoosedBusiType = in.readParcelable(ServiceSubTemplateInfoV2.class.getClassLoader());
        // createTypedArrayList returns null when writeTypedList was given a null list, so this
        // list can come back null rather than empty.
        subTemplateInfoV2s = in.createTypedArrayList(ServiceSubTemplateInfoV2.CREATOR);
    }

    public static final Creator<ServiceTemplateInfoV2> CREATOR = new Creator<ServiceTemplateInfoV2>() {
        @Override
        public ServiceTemplateInfoV2 createFromParcel(Parcel in) {
            return new ServiceTemplateInfoV2(in);
        }

        @Override
        public ServiceTemplateInfoV2[] newArray(int size) {
            return new ServiceTemplateInfoV2[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(templateInstId);
        dest.writeString(templateDifId);
        dest.writeString(aliasName);
        dest.writeString(aliasIcon);
        dest.writeString(templateId);
        dest.writeString(templateName);
        dest.writeInt(isBespeak);
        dest.writeInt(categoryId);
        dest.writeParcelable(hasChoosedBusiType, flags);
        dest.writeTypedList(subTemplateInfoV2s);
    }
}
