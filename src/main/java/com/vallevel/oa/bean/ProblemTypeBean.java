/*
 * Gives each grid cell its row type. Blank fillers get a fixed type from the constructor, while
 * parsed items compute theirs from parentId.
 */
package com.vallevel.oa.bean;

import android.text.TextUtils;

import com.framework.lib.adapter.recycler.entity.MultiItemEntity;

/**
 * 报事报修的问题类型（/xt-proxy-api/gd/dict/getFunctionTree 的一项）：无上级的是分组（1），其余是可选的类型（2）；
 * new ProblemTypeBean("folder"/"child") 是补齐两列网格的空格
 */
public class ProblemTypeBean implements MultiItemEntity {
    private String id;
    private String parentId;
    private String code;
    private String name;
    /**
     * Transient, so Gson neither reads nor writes it. Parsed items keep the default 0, which marks
     * them as real entries.
     */
    private transient int blankType;

    public ProblemTypeBean(String blank) {
        // Any text other than "folder", null included, gives type 2.
        blankType = "folder".equals(blank) ? 1 : 2;
    }

    public String getId() { return id; }

    public String getParentId() { return parentId; }

    public String getCode() { return code; }

    public String getName() { return name; }

    @Override
    public int getItemType() {
        if (blankType != 0) return blankType;
        // Example: a parentId that is null, empty or "0" gives 1 (a group); "12" gives 2.
        return TextUtils.isEmpty(parentId) || "0".equals(parentId) ? 1 : 2;
    }
}
