/*
 * Parcelable scoring summary made of an item count, a total score and a list of review score
 * items, carried between components through a Parcel.
 */
package com.framework.template.model.init;

import android.os.Parcel;
import android.os.Parcelable;

import com.framework.template.model.score.ReviewUserScoreItem;

import java.util.List;

public class InitDataQ implements InitData,Parcelable{

    /**
     * 全部评分数据,该评分是平台评分标准配置评分标准总和
     */
    public int totalItem=0;
    public double totalScore=0;
    public List<ReviewUserScoreItem> reviewUserScoreItems;

    public InitDataQ() {
    }


    /**
     * Reads fields in exactly the order writeToParcel writes them. Reordering either side shifts
     * and corrupts every later field.
     */
    protected InitDataQ(Parcel in) {
        totalItem = in.readInt();
        totalScore = in.readDouble();
        // A list written as null by writeTypedList reads back as null, not as an empty list. Each
        // element is rebuilt through ReviewUserScoreItem.CREATOR.
        reviewUserScoreItems = in.createTypedArrayList(ReviewUserScoreItem.CREATOR);
    }

    public static final Creator<InitDataQ> CREATOR = new Creator<InitDataQ>() {
        @Override
        public InitDataQ createFromParcel(Parcel in) {
            return new InitDataQ(in);
        }

        @Override
        public InitDataQ[] newArray(int size) {
            return new InitDataQ[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(totalItem);
        dest.writeDouble(totalScore);
        dest.writeTypedList(reviewUserScoreItems);
    }
}
