/*
 * Status envelope whose data array maps to a typed list, with no paging.
 */
package com.vallevel.oa.mvp.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ListResultBean2<T> extends HttpStatus {
    @SerializedName("data")
    public List<T> list;

}
