/*
 * Holds one user's scores in a review: identity, handling class, totals and the per-item ScoreItem
 * list, built either from a JSON object or from a Parcel. AnalyzeTemplateUtil creates these for
 * the review-score widget both from the template's initData and from a saved value.
 */
package com.framework.template.model.score;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 回访评价的用户积分
 */
public class ReviewUserScoreItem implements Parcelable {
    public String userId;
    public String userName;
    public int dealClass;
    public String scoreOrderId;
    public double totalScore;
    public int totalItem;
    public List<ScoreItem> scoreItems;

    public ReviewUserScoreItem() {
    }

    /**
     * A null object leaves every field at its default. The items come from the key "scoreItem";
     * when that key is missing or not an array, scoreItems stays null rather than empty, so
     * readers must check for null.
     */
    public ReviewUserScoreItem(JSONObject o) {
        if (null != o) {
            userId = o.optString("userId");
            userName = o.optString("userName");
            dealClass = o.optInt("dealClass");
            scoreOrderId = o.optString("scoreOrderId");
            totalScore = o.optDouble("totalScore", 0);
            totalItem = o.optInt("totalItem");
            JSONArray items = o.optJSONArray("scoreItem");
            if (items != null) {
                scoreItems = new ArrayList<>();
                for (int i = 0; i < items.length(); i++) {
                    scoreItems.add(new ScoreItem(items.optJSONObject(i)));
                }
            }
        }
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding or reordering a field in
     * one method without the other shifts every later read.
     */
    protected ReviewUserScoreItem(Parcel in) {
        userId = in.readString();
        userName = in.readString();
        dealClass = in.readInt();
        scoreOrderId = in.readString();
        totalScore = in.readDouble();
        totalItem = in.readInt();
        scoreItems = in.createTypedArrayList(ScoreItem.CREATOR);
    }

    public static final Creator<ReviewUserScoreItem> CREATOR = new Creator<ReviewUserScoreItem>() {
        @Override
        public ReviewUserScoreItem createFromParcel(Parcel in) {
            return new ReviewUserScoreItem(in);
        }

        @Override
        public ReviewUserScoreItem[] newArray(int size) {
            return new ReviewUserScoreItem[size];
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
        dest.writeString(scoreOrderId);
        dest.writeDouble(totalScore);
        dest.writeInt(totalItem);
        dest.writeTypedList(scoreItems);
    }
}
