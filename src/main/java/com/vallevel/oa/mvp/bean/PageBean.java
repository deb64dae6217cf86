/*
 * Paging details read by Gson: page size, current page, total element count and total page count.
 */
package com.vallevel.oa.mvp.bean;

import com.google.gson.annotations.SerializedName;

public class PageBean {
    @SerializedName("pageSize")
    public int pageSize;

    @SerializedName("page")
    public int page;

    @SerializedName("totalElements")
    public int totalElements;
    @SerializedName("totalPages")
    public int totalPages;
}
