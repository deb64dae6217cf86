/*
 * Response body for the unit and room tree: data lists units, each holding its houses, and both
 * levels carry an isCheck flag. getUnitName returns an empty string instead of null.
 */
package com.jallatro.base.module.owner.model;

import com.framework.lib.net.model.AbstractIResponse;

import java.util.List;

/**
 * 单元房间树(queryUnitHouseTree.json)
 */
public class UnitHouseInfo extends AbstractIResponse<UnitHouseInfo> {
    public List<UnitBean> data;

    public static class UnitBean {
        public String unitName;
        public boolean isCheck;
        public List<HouseBean> houseList;

        public String getUnitName() {
            return unitName == null ? "" : unitName;
        }

        public static class HouseBean {
            public String houseId;
            public String houseName;
            public String unitName;
            public boolean isCheck;
        }
    }
}
