/*
 * Holds one comment's text, author name and creation date. parse builds it from a JSON object, and
 * it is passed between components as a Parcelable. writeToParcel and the private Parcel
 * constructor handle the three strings in the same order, because a Parcel returns strings in the
 * sequence they were written.
 */
package com.vallevel.oa.activity;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class CommentInfo implements Parcelable {
    public String content;
    public String userName;
    public String createDate;

    public String getContent() {
        return content;
    }

    public String getUserName() {
        return userName;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    /**
     * Returns null for null input; absent keys become empty strings through optString.
     */
    public static CommentInfo parse(JSONObject data) {
        if (null == data) {
            return null;
        }

        CommentInfo comment = new CommentInfo();
        comment.content = data.optString("content");
        comment.userName = data.optString("userName");
        comment.createDate = data.optString("createDate");
        return comment;
    }

    public static final Creator<CommentInfo> CREATOR = new Creator<CommentInfo>() {
        @Override
        public CommentInfo createFromParcel(Parcel in) {
            return new CommentInfo(in);
        }

        @Override
        public CommentInfo[] newArray(int size) {
            return new CommentInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so this returns 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order content, userName, createDate must match the reads in the Parcel constructor.
        dest.writeString(this.content);
        dest.writeString(this.userName);
        dest.writeString(this.createDate);
    }

    public CommentInfo() {
    }

    private CommentInfo(Parcel in) {
        this.content = in.readString();
        this.userName = in.readString();
        this.createDate = in.readString();
    }
}
