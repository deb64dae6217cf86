/*
 * Area inside a community with id, name and a selection flag; the two-argument constructor leaves
 * hasSelected false.
 */
package com.jallatro.base.module.owner.model;

/**
 * 小区下的区域
 */
public class CommunityAreaInfo {
    public String areaId;
    public String areaName;
    public boolean hasSelected;

    public CommunityAreaInfo() {
    }

    public CommunityAreaInfo(String areaId, String areaName) {
        this.areaId = areaId;
        this.areaName = areaName;
    }
}
