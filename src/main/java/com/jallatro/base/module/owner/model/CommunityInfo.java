/*
 * Community entry for a multi-type list, carrying name, pinyin fields, two selection flags and its
 * areas.
 */
package com.jallatro.base.module.owner.model;

import android.text.TextUtils;

import com.framework.lib.adapter.recycler.entity.MultiItemEntity;

import java.util.List;

/**
 * 小区(项目)信息；没有organId的是分组标题
 */
public class CommunityInfo implements MultiItemEntity {
    public String organId;
    public String name;
    public String communityId;
    public String pyName;
    public String pyStart;
    public boolean hasSelected; // 当前所在小区
    public boolean hasBeSelectedBefored; // 之前选择过
    public List<CommunityAreaInfo> areaList;

    @Override
    public int getItemType() {
        // Entries without an organId are type 0, the group headers; all others are type 1.
        return TextUtils.isEmpty(organId) ? 0 : 1;
    }
}
