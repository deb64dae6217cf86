/*
 * Wraps a list of RepairClass entries as a Parcelable. The whole list is written with one
 * writeList call and rebuilt through CREATOR and the Parcel constructor.
 */
package com.vallevel.oa.module.repair.data.mmkv;

import android.os.Parcel;
import android.os.Parcelable;

import com.vallevel.oa.module.repair.data.RepairClass;

import java.util.ArrayList;

public class RepairClassOffline implements Parcelable {

    private ArrayList<RepairClass> mRepairClassList;

    public ArrayList<RepairClass> getRepairClassList() {
        return mRepairClassList;
    }

    public void setRepairClassList(ArrayList<RepairClass> repairClassList) {
        mRepairClassList = repairClassList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(mRepairClassList);
    }

    /**
     * Leaves the list null, so getRepairClassList returns null until setRepairClassList is called,
     * unlike on an instance restored from a Parcel.
     */
    public RepairClassOffline() {
    }

    /**
     * Allocates a fresh list before reading, so an instance restored from a Parcel holds a
     * non-null list even if the writer's list was never set.
     */
    protected RepairClassOffline(Parcel in) {
        this.mRepairClassList = new ArrayList<>();
        // The RepairClass class loader is passed so readList can rebuild the elements; this must
        // stay in step with the single writeList call.
        in.readList(this.mRepairClassList, RepairClass.class.getClassLoader());
    }

    public static final Parcelable.Creator<RepairClassOffline> CREATOR = new Parcelable.Creator<RepairClassOffline>() {
        @Override
        public RepairClassOffline createFromParcel(Parcel source) {
            return new RepairClassOffline(source);
        }

        @Override
        public RepairClassOffline[] newArray(int size) {
            return new RepairClassOffline[size];
        }
    };
}
