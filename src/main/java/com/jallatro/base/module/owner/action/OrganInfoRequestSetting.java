/*
 * Builds the two organization lookups: the building list for the current community, and the
 * unit-and-room tree. Each sets the model class used to parse its response.
 */
package com.jallatro.base.module.owner.action;

import com.framework.lib.net.RequestSetting;
import com.jallatro.base.db.UserInfoPreferences;
import com.jallatro.base.module.owner.model.BuildingInfo;
import com.jallatro.base.module.owner.model.UnitHouseInfo;

public class OrganInfoRequestSetting extends RequestSetting {

	/** 加载楼栋列表 **/
	public static final int BUILDING_LIST = id();


	/** 加载单元房间列表 **/
	public static final int UNIT_ROOM_LIST = id();

	public OrganInfoRequestSetting(int task, Object listener) {
		super(task, listener);
	}

	@Override
	public void build(int task, Object params) {
		if (task == BUILDING_LIST) {
			// The community id is read from preferences each time the request is built, so it
			// follows whichever community is current at that moment.
			url("order-admin-api/rest-api/v5/common/house/house/queryBuildList.json?organId="+ UserInfoPreferences.getInstance().getJobCommunityId())
					.dataType(BuildingInfo.class);
		}else if (task==UNIT_ROOM_LIST){
			// The response is parsed as UnitHouseInfo.
			url("order-admin-api/rest-api/v5/common/house/house/queryUnitHouseTree.json?"+ "buildId=").dataType(UnitHouseInfo.class);
		}
	}
}
