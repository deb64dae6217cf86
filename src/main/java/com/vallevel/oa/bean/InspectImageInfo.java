/*
 * Holds one uploaded image URL. Unlike the read-only beans, it has a setter so the URL can be
 * filled in.
 */
package com.vallevel.oa.bean;

/**
 * 提交验房时上传后的图片地址
 */
public class InspectImageInfo implements java.io.Serializable {
    private String imgUrl;

    public String getImgUrl() { return imgUrl; }
    public void setImgUrl(String imgUrl) { this.imgUrl = imgUrl; }
}
