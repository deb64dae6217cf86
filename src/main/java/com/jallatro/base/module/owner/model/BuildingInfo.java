/*
 * Response model whose data field holds the building list; each entry has an id, a name and a
 * check flag for selection.
 */
package com.jallatro.base.module.owner.model;

import com.framework.lib.net.model.AbstractIResponse;

import java.util.List;

/**
 * 楼栋列表(queryBuildList.json)
 */
public class BuildingInfo extends AbstractIResponse<BuildingInfo> {
    public List<BuildBean> data;

    public static class BuildBean {
        public String buildId;
        public String buildName;
        public boolean isCheck;
    }
}
