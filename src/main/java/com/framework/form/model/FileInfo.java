/*
 * Holds the details of one local file and makes them Parcelable so they can be written to and
 * rebuilt from a Parcel. showSize turns a byte count into a KB or MB label.
 */
package com.framework.form.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.framework.lib.util.NumberOperUtils;

/**
 * 存儲本地文件
 */
public class FileInfo implements Parcelable {

	public String name;// 文件名称
	public String path;// 文件路径
	public String showType;// 文件梗概
	public String logicType;// 文件梗概
	public long size;// 文件大小
	public String modifiedTime;// 文件修改时间
	public boolean hasSelected;// 是否已被选中
	public String netFileId;// 文件网络Id

	public FileInfo() {

	}

	/**
	 * Reads the fields in exactly the order writeToParcel writes them; changing one order without
	 * the other would mix up the fields.
	 */
	protected FileInfo(Parcel in) {
		name = in.readString();
		path = in.readString();
		showType = in.readString();
		logicType = in.readString();
		size = in.readLong();
		modifiedTime = in.readString();
		// A boolean travels as a byte: 1 for true, 0 for false.
		hasSelected = in.readByte() != 0;
		netFileId = in.readString();
	}

	/**
	 * Parcel readers use this to rebuild single FileInfo objects and arrays of them.
	 */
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

	/**
	 * Divides bytes by 1024 to get KB and switches to MB only above 1024 KB. Example: 1,572,864
	 * bytes is 1536 KB, which is above 1024, so 1.5 is formatted and MB is appended; exactly
	 * 1,048,576 bytes stays at 1024 KB.
	 */
	public static String showSize(long fileSize) {
		float sizeKB = fileSize / 1024F;
		if (sizeKB > 1024) {
			float sizeMB = sizeKB / 1024F;
			return NumberOperUtils.formatFloatNumber(sizeMB) + "MB";
		}
		return NumberOperUtils.formatFloatNumber(sizeKB) + "KB";
	}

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
