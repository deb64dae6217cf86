/*
 * Wraps the list of OrderReplyPending replies as a Parcelable. writeToParcel writes the list with
 * writeList, and CREATOR passes the Parcel to the protected constructor, which reads the list back
 * into a newly made ArrayList.
 */
package com.vallevel.oa.module.repair.data.mmkv;

import android.os.Parcel;
import android.os.Parcelable;

import com.vallevel.oa.module.repair.data.OrderReplyPending;

import java.util.ArrayList;

public class ReplyOrderOffline implements Parcelable {

    private ArrayList<OrderReplyPending> orderReplyPendingList;

    public ArrayList<OrderReplyPending> getOrderReplyPendingList() {
        return orderReplyPendingList;
    }

    public void setOrderReplyPendingList(ArrayList<OrderReplyPending> orderReplyPendingList) {
        this.orderReplyPendingList = orderReplyPendingList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(orderReplyPendingList);
    }

    /**
     * Does not create a list, so getOrderReplyPendingList returns null until
     * setOrderReplyPendingList is called.
     */
    public ReplyOrderOffline() {
    }

    protected ReplyOrderOffline(Parcel in) {
        // readList adds into an existing list, so an empty ArrayList is made first; this also
        // gives a restored instance a non-null list.
        this.orderReplyPendingList = new ArrayList<>();
        // The OrderReplyPending class loader is needed to rebuild the elements and matches the
        // single writeList in writeToParcel.
        in.readList(this.orderReplyPendingList, OrderReplyPending.class.getClassLoader());
    }

    public static final Parcelable.Creator<ReplyOrderOffline> CREATOR = new Parcelable.Creator<ReplyOrderOffline>() {
        @Override
        public ReplyOrderOffline createFromParcel(Parcel source) {
            return new ReplyOrderOffline(source);
        }

        @Override
        public ReplyOrderOffline[] newArray(int size) {
            return new ReplyOrderOffline[size];
        }
    };
}
