/*
 * Tree node for score categories that moves between Android components as a Parcelable. A node
 * holds a catalog name, its score items and child nodes of the same type. Children are rebuilt
 * recursively through this class's own CREATOR.
 */
package com.jallatro.order.module.order.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.framework.template.model.score.ScoreItem;

import java.util.List;

public class ScoreTypeInfo implements Parcelable {
    public int dataType;//0评分分类项 1评分项
    public String catalogName;
    public List<ScoreItem> scoreItems;
    public List<ScoreTypeInfo> childItems;

    public ScoreTypeInfo() {
    }

    /**
     * Reads dataType, catalogName, score items and child nodes in the same order writeToParcel
     * writes them. Reordering either side breaks reading.
     */
    protected ScoreTypeInfo(Parcel in) {
        dataType = in.readInt();
        catalogName = in.readString();
        scoreItems = in.createTypedArrayList(ScoreItem.CREATOR);
        childItems = in.createTypedArrayList(ScoreTypeInfo.CREATOR);
    }

    public static final Creator<ScoreTypeInfo> CREATOR = new Creator<ScoreTypeInfo>() {
        @Override
        public ScoreTypeInfo createFromParcel(Parcel in) {
            return new ScoreTypeInfo(in);
        }

        @Override
        public ScoreTypeInfo[] newArray(int size) {
            return new ScoreTypeInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.dataType);
        dest.writeString(this.catalogName);
        dest.writeTypedList(this.scoreItems);
        // Child nodes are written recursively. A null list is written so that it reads back as
        // null, not as empty.
        dest.writeTypedList(this.childItems);
    }
}
