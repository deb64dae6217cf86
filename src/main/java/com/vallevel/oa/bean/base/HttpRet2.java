/*
 * Generic reply wrapper where T sets the data type. The annotations tie each field to its JSON key
 * even if the field is renamed.
 */
package com.vallevel.oa.bean.base;

import com.google.gson.annotations.SerializedName;

/**
 * 催费(tokengateway)接口的返回：status 为 "0" 表示成功
 */
public class HttpRet2<T> {
    @SerializedName("status")
    public String status;
    @SerializedName("message")
    public String message;
    @SerializedName("data")
    public T data;
}
