/*
 * Parcelable wrapper around a list of UserScoreItem, which is its only field, so the list can be
 * passed through a Parcel.
 */
package com.framework.template.model.init;

import android.os.Parcel;
import android.os.Parcelable;

import com.framework.template.model.score.UserScoreItem;

import java.util.List;

public class InitDataR implements InitData,Parcelable{

    /**
     * 默认评分标准列表
     */
    public List<UserScoreItem> userScoreItems;

    public InitDataR() {
    }


    protected InitDataR(Parcel in) {
        // Elements are rebuilt with UserScoreItem.CREATOR, and a list written as null comes back
        // as null.
        userScoreItems = in.createTypedArrayList(UserScoreItem.CREATOR);
    }

    public static final Creator<InitDataR> CREATOR = new Creator<InitDataR>() {
        @Override
        public InitDataR createFromParcel(Parcel in) {
            return new InitDataR(in);
        }

        @Override
        public InitDataR[] newArray(int size) {
            return new InitDataR[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(userScoreItems);
    }
}
