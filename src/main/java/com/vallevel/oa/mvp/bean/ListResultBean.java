/*
 * Gson mapping of a result page: the JSON data array becomes list, and page becomes pageBean.
 */
package com.vallevel.oa.mvp.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ListResultBean<T> {
    @SerializedName("data")
    public List<T> list;
    @SerializedName("page")
    public PageBean pageBean;


}
