/*
 * Parcelable description of a file: name, path, display and business types, byte size, modified
 * time, selection flag and network id. It also provides a helper that turns a byte count into a KB
 * or MB label.
 */
package com.framework.template.model.other;

import android.os.Parcel;
import android.os.Parcelable;

import com.framework.lib.util.NumberOperUtils;

public class FileInfo implements Parcelable {
    public String name;
    public String path;
    public String showType;

    public String logicType; //文件业务类型

    public long size;
    public String modifiedTime;
    public boolean hasSelected;

    public String netFileId;//网络文件的id

    /**
     * 文件大小处理
     */
    public static String showSize(long size) {
        // Divides by 1024 in float, so the label stays in KB unless the value exceeds 1024 KB. For
        // example, 512000 bytes gives 500 KB, and 2097152 bytes gives 2048 KB, which is shown as 2
        // MB.
        float fSize = (float) size / 1024;
        // The check is strictly greater, so exactly 1048576 bytes is 1024 KB and stays labelled in
        // KB.
        if (fSize > 1024) {
            return NumberOperUtils.formatFloatNumber(fSize / 1024) + "MB";
        } else {
            return NumberOperUtils.formatFloatNumber(fSize) + "KB";
        }
    }

    public FileInfo() {
    }

    /**
     * The read order here must mirror writeToParcel field for field, including the boolean stored
     * as a byte.
     */
    protected FileInfo(Parcel in) {
        name = in.readString();
        path = in.readString();
        showType = in.readString();
        logicType = in.readString();
        size = in.readLong();
        modifiedTime = in.readString();
        hasSelected = in.readByte() != 0;
        netFileId = in.readString();
    }

    public static final Creator<FileInfo> CREATOR = new Creator<FileInfo>() {
        @Override
        public FileInfo createFromParcel(Parcel in) {
            return new FileInfo(in);
        }

        @Override
        public FileInfo[] newArray(int size) {
            return new FileInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(path);
        dest.writeString(showType);
        dest.writeString(logicType);
        dest.writeLong(size);
        dest.writeString(modifiedTime);
        dest.writeByte((byte) (hasSelected ? 1 : 0));
        dest.writeString(netFileId);
    }
}
