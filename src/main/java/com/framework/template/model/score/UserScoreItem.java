/*
 * Holds one handler's score totals and ScoreItem list and moves it between components as a
 * Parcelable. It has no JSON constructor; AnalyzeTemplateUtil.toUserScoreItems fills the public
 * fields and always sets scoreItems to a list, which is empty when no items are sent.
 */
package com.framework.template.model.score;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 处理人的积分
 */
public class UserScoreItem implements Parcelable {
    public String userId;
    public String userName;
    public int dealClass; // 处理类别
    public int dealFlag;
    public double totalScore; // 总积分
    public int totalItem; // 总项数
    public ArrayList<ScoreItem> scoreItems;

    public UserScoreItem() {
    }

    /**
     * Reads in the same order writeToParcel writes, including dealFlag between dealClass and
     * totalScore; both methods must change together.
     */
    protected UserScoreItem(Parcel in) {
        userId = in.readString();
        userName = in.readString();
        dealClass = in.readInt();
        dealFlag = in.readInt();
        totalScore = in.readDouble();
        totalItem = in.readInt();
        scoreItems = in.createTypedArrayList(ScoreItem.CREATOR);
    }

    public static final Creator<UserScoreItem> CREATOR = new Creator<UserScoreItem>() {
        @Override
        public UserScoreItem createFromParcel(Parcel in) {
            return new UserScoreItem(in);
        }

        @Override
        public UserScoreItem[] newArray(int size) {
            return new UserScoreItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(userName);
        dest.writeInt(dealClass);
        dest.writeInt(dealFlag);
        dest.writeDouble(totalScore);
        dest.writeInt(totalItem);
        dest.writeTypedList(scoreItems);
    }
}
