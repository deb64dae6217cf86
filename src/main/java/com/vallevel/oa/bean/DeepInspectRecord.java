/*
 * Read-only inspection record. Date and description are shown by DeepInspectRecordAdapter; the
 * image list stays null unless it is filled in by parsing.
 */
package com.vallevel.oa.bean;

import java.util.ArrayList;

/**
 * 一次验房记录(/api/house/resource/inspect/{id})
 */
public class DeepInspectRecord implements java.io.Serializable {
    private String createDate;
    private String descValue;
    private ArrayList<DeepInspectRecordImage> houseInspectImgs;

    public String getCreateDate() { return createDate; }
    public String getDescValue() { return descValue; }
    public ArrayList<DeepInspectRecordImage> getHouseInspectImgs() { return houseInspectImgs; }
}
