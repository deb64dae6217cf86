/*
 * Holds a scanned or chosen device as code, name and type, sent as a JSON object and shown by
 * name. It is Parcelable, not Serializable like most value classes here.
 */
package com.framework.template.model.value;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 扫描或选择的设备
 */
public class AttrValueT implements AttrValue, ShowValue, Parcelable {
    public String code; // 设备编码
    public String name; // 设备名称
    public String type; // 设备类型

    public AttrValueT() {
    }

    /**
     * Reads code, name and type in the order writeToParcel writes them; the two methods must stay
     * in step.
     */
    protected AttrValueT(Parcel in) {
        code = in.readString();
        name = in.readString();
        type = in.readString();
    }

    public static final Creator<AttrValueT> CREATOR = new Creator<AttrValueT>() {
        @Override
        public AttrValueT createFromParcel(Parcel in) {
            return new AttrValueT(in);
        }

        @Override
        public AttrValueT[] newArray(int size) {
            return new AttrValueT[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(name);
        dest.writeString(type);
    }

    @Override
    public String toJsonStr() {
        // A null field is omitted from the JSON, since put removes keys set to null.
        JSONObject object = new JSONObject();
        try {
            object.put("code", code);
            object.put("name", name);
            object.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    @Override
    public String showContent() {
        return name == null ? "" : name;
    }
}
