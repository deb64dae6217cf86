/*
 * Generic response envelope: it inherits status and msg from HttpStatus and adds a typed data
 * payload and a desc text, named for Gson by @SerializedName.
 */
package com.vallevel.oa.mvp.bean;

import com.google.gson.annotations.SerializedName;

public class BaseBean<T> extends HttpStatus {
    @SerializedName("data")
    public T data;
    @SerializedName("desc")
    public String desc;

    @Override
    public String toString() {
        return "BaseBean{" +
                "status=" + status +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                ", desc=" + desc +
                '}';
    }
}
