/*
 * Generic JSON response envelope; Gson maps stateCode, description and the typed data payload.
 */
package com.vallevel.oa.bean.base;

import com.google.gson.annotations.SerializedName;

public class HttpRet<T> {
    @SerializedName("stateCode")
    public String stateCode;
    @SerializedName("description")
    public String description;
    @SerializedName("data")
    public T data;

}
