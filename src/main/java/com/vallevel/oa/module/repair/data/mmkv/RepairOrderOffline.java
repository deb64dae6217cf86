/*
 * Wraps the list of RepairOrderPending orders as a Parcelable so the whole batch can go through a
 * Parcel as one value. writeToParcel writes the list with writeList, and CREATOR rebuilds it
 * through the protected Parcel constructor.
 */
package com.vallevel.oa.module.repair.data.mmkv;

import android.os.Parcel;
import android.os.Parcelable;

import com.vallevel.oa.module.repair.data.RepairOrderPending;

import java.util.ArrayList;

public class RepairOrderOffline implements Parcelable {

    private ArrayList<RepairOrderPending> repairOrderPendingList;

    public ArrayList<RepairOrderPending> getRepairOrderPendingList() {
        return repairOrderPendingList;
    }

    public void setRepairOrderPendingList(ArrayList<RepairOrderPending> repairOrderPendingList) {
        this.repairOrderPendingList = repairOrderPendingList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(repairOrderPendingList);
    }

    /**
     * Does not create a list, so getRepairOrderPendingList returns null on a new instance until
     * the setter is called.
     */
    public RepairOrderOffline() {
    }

    protected RepairOrderOffline(Parcel in) {
        // A new ArrayList is created here because readList appends into the list it is given and
        // needs a non-null target.
        this.repairOrderPendingList = new ArrayList<>();
        // The class loader of RepairOrderPending lets readList restore those elements, and it
        // reads exactly what the one writeList call wrote.
        in.readList(this.repairOrderPendingList, RepairOrderPending.class.getClassLoader());
    }

    public static final Parcelable.Creator<RepairOrderOffline> CREATOR = new Parcelable.Creator<RepairOrderOffline>() {
        @Override
        public RepairOrderOffline createFromParcel(Parcel source) {
            return new RepairOrderOffline(source);
        }

        @Override
        public RepairOrderOffline[] newArray(int size) {
            return new RepairOrderOffline[size];
        }
    };
}
