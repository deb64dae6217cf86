/*
 * Describes one file for selection lists: name, path, two type labels, byte size, modification
 * time and a selected flag. It is Parcelable so it can be passed between Android components.
 * showSize turns a byte count into KB or MB text.
 */
package com.jallatro.base.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.framework.lib.util.NumberOperUtils;

/**
 * 类描述:文件实体类
 */
public class FileInfo implements Parcelable {
    public String name;
    public String path;
    public String showType;   //类型  如 PPT
    public String logicType;  //类型  如 ppt
    public long size; //字节量
    public String modifiedTime; //修改时间
    public boolean hasSelected;  //是否已选择

    public FileInfo() {
    }
    
    /**
     * Fields are read in exactly the order writeToParcel writes them; changing one side without
     * the other misreads every field that follows.
     */
    protected FileInfo(Parcel in) {
        name = in.readString();
        path = in.readString();
        showType = in.readString();
        logicType = in.readString();
        size = in.readLong();
        modifiedTime = in.readString();
        hasSelected = in.readByte() != 0;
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
    
    public static String showSize(long size) {
        String s = "KB";
        // The byte count is divided as a float, so 1536 bytes shows as 1.5KB and fractions of a KB
        // are kept.
        float change_value = size / 1024f;
        // Values up to 1024 KB stay in KB, so 1048576 bytes stays at 1024 KB. 2097152 bytes gives
        // 2048 KB, which is over the limit and becomes 2 MB.
        if (change_value > 1024) {
            s = "MB";
            change_value = change_value / 1024;
        }
        return NumberOperUtils.formatFloatNumber(change_value) + s;
    }
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(name);
        parcel.writeString(path);
        parcel.writeString(showType);
        parcel.writeString(logicType);
        parcel.writeLong(size);
        parcel.writeString(modifiedTime);
        // The flag is written as byte 1 or 0, and the constructor treats any non-zero byte as
        // true.
        parcel.writeByte((byte) (hasSelected ? 1 : 0));
    }
}
