/*
 * Read-only wrapper for the URL of one image of a DeepInspectRecord.
 */
package com.vallevel.oa.bean;

/**
 * 验房记录的图片
 */
public class DeepInspectRecordImage implements java.io.Serializable {
    private String imgUrl;

    public String getImgUrl() { return imgUrl; }
}
