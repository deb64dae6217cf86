/*
 * Models one scoring line with its points, count, review values and descriptive text, built from a
 * JSON object or a Parcel and ordered by dataType. Score holders such as UserScoreItem and
 * ReviewUserScoreItem keep lists of these and pass them through a Parcel with writeTypedList and
 * CREATOR.
 */
package com.framework.template.model.score;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * 积分项
 */
public class ScoreItem implements Parcelable, Comparable<ScoreItem> {
    public int dataType; // 0 标准项，其他为自定义项
    public int scoreDetailId;
    public String serviceScoreId;
    public double score; // 分值
    public String scoreType; // 2 自定义项
    public String catalogName;
    public String scoreName;
    public String scoreNameDetail;
    public String unit;
    public int unitType;
    public double useCount; // 次数
    public String scoreDesc;
    public String remark;
    public double revScore; // 回访分值
    public double revUseCount; // 回访次数

    public ScoreItem() {
    }

    /**
     * Reads every field except dataType, which keeps its default 0 (a standard item) for objects
     * built here. Numeric fields fall back to 0 when the key is missing or cannot be read as a
     * number; a null object leaves all defaults.
     */
    public ScoreItem(JSONObject o) {
        if (null != o) {
            scoreDetailId = o.optInt("scoreDetailId");
            serviceScoreId = o.optString("serviceScoreId");
            score = o.optDouble("score", 0);
            scoreType = o.optString("scoreType");
            catalogName = o.optString("catalogName");
            scoreName = o.optString("scoreName");
            scoreNameDetail = o.optString("scoreNameDetail");
            unit = o.optString("unit");
            unitType = o.optInt("unitType");
            useCount = o.optDouble("useCount", 0);
            scoreDesc = o.optString("scoreDesc");
            remark = o.optString("remark");
            revScore = o.optDouble("revScore", 0);
            revUseCount = o.optDouble("revUseCount", 0);
        }
    }

    /**
     * Field order here must mirror writeToParcel exactly, dataType first, since Parcel reads are
     * positional.
     */
    protected ScoreItem(Parcel in) {
        dataType = in.readInt();
        scoreDetailId = in.readInt();
        serviceScoreId = in.readString();
        score = in.readDouble();
        scoreType = in.readString();
        catalogName = in.readString();
        scoreName = in.readString();
        scoreNameDetail = in.readString();
        unit = in.readString();
        unitType = in.readInt();
        useCount = in.readDouble();
        scoreDesc = in.readString();
        remark = in.readString();
        revScore = in.readDouble();
        revUseCount = in.readDouble();
    }

    public static final Creator<ScoreItem> CREATOR = new Creator<ScoreItem>() {
        @Override
        public ScoreItem createFromParcel(Parcel in) {
            return new ScoreItem(in);
        }

        @Override
        public ScoreItem[] newArray(int size) {
            return new ScoreItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(dataType);
        dest.writeInt(scoreDetailId);
        dest.writeString(serviceScoreId);
        dest.writeDouble(score);
        dest.writeString(scoreType);
        dest.writeString(catalogName);
        dest.writeString(scoreName);
        dest.writeString(scoreNameDetail);
        dest.writeString(unit);
        dest.writeInt(unitType);
        dest.writeDouble(useCount);
        dest.writeString(scoreDesc);
        dest.writeString(remark);
        dest.writeDouble(revScore);
        dest.writeDouble(revUseCount);
    }

    // 按dataType升序：标准项在前，自定义项在后
    @Override
    public int compareTo(ScoreItem o) {
        // Example: a standard item (0) against a custom one with dataType 2 gives 0 - 2 = -2, so
        // the standard item sorts first; equal types compare as 0.
        return dataType - o.dataType;
    }
}
