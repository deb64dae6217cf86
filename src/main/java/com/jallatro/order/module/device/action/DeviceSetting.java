/*
 * Turns a device-related action code into request settings: a URL path, a body format (form or
 * JSON) and, for some actions, a type that the result is parsed into. The action codes are static
 * constants assigned from id() when the class loads. The constructor passes the action and tag up
 * to RequestSetting, and build picks the settings by comparing the action against these constants
 * one by one. A code with no branch in build gets no settings from it.
 */
package com.jallatro.order.module.device.action;

import com.framework.lib.net.RequestSetting;
import com.jallatro.order.module.device.model.DeviceLedgerInfo;
import com.jallatro.order.module.device.model.DeviceRemindInfo;
import com.jallatro.order.module.device.model.DeviceStatusInfo;
import com.jallatro.order.module.device.model.RoomDeviceInfo;

public class DeviceSetting extends RequestSetting {

	/**
	 * build compares actions only against these constants, never against literal numbers, so
	 * callers must pass the constants themselves.
	 */
	public final static int DEVICE_DETAIL = id();
	public final static int PATROL_RECORD_LIST = id();
	public final static int REPORT_RECORD_LIST = id();
	public final static int PATROL_RECORD_DETAIL = id();
	public final static int DEVICE_LIST = id();
	public final static int DEVICE_PLAN_DETAIL = id();
	public final static int DEVICE_PLAN_SUBMIT = id();
	public final static int GET_NOT_FINISHED_NUM = id();
	/**
	 * The codes DEVICE_LIST_DB, DEVICE_DETAIL_DB, DEVICE_LIST_SEARCH_DB, GET_BUILD_INFO_DB,
	 * QUERY_DEVICE_ROOM_LIST_DB and COUNT_CAN_BATCH_DEVICE_NUMS have no branch in build, so build
	 * sets nothing for them.
	 */
	public final static int DEVICE_LIST_DB = id();
	public final static int DEVICE_DETAIL_DB = id();
	public final static int CHAO_BIAO_MODEL = id();
	public final static int CHAO_BIAO_SUBMIT = id();
	public final static int DEVICE_LEDGER = id();
	public final static int DEL_DEVICES = id();
	public final static int DEVICE_LIST_SEARCH_DB=id();
	public final static int DEVICE_BEGIN=id();
	public final static int HANDLE_EQUIPMENT_ORDER_BUG = id();
	public final static int CHECK_EQUIPMENT_TIPS = id();
	public final static  int REPAIR_ORDER_CALL_BACK = id();
	public final static  int DEVICE_REMIND = id();
	public final static  int DEVICE_LEDGER_LIST = id();
	public final static  int DEVICE_STATUS = id();
	public final static  int GET_BUILD_INFO = id();
	public final static  int GET_BUILD_INFO_DB = id();
	public final static  int QUERY_DEVICE_ROOM_LIST_DB = id();
	public final static  int BATCH_UPLOAD_FINISHED_TASK = id();
	public final static  int COUNT_CAN_BATCH_DEVICE_NUMS = id();
	public final static  int DEVICE_TASK_ORDER_CALL_BACK = id();
	public final static  int ROOM_DEVICE_LIST = id();
	public final static  int SEARCH_DEVICE_BY_NAME = id();

	public DeviceSetting(int action, Object tag) {
		super(action, tag);
	}

	@Override
	public void build(int action, Object tag) {
		// Most branches share one endpoint path; what differs between actions is whether the body
		// is form fields or JSON, and the declared result type.
		if (action == DEVICE_DETAIL) {
			url("equipment-admin-api/equipmentCommonApi/service").postForm();       //设备详情
		} else if (action == PATROL_RECORD_LIST) {
			url("equipment-admin-api/equipmentCommonApi/service").postForm();
		}else if (action == REPORT_RECORD_LIST) {
			url("equipment-admin-api/equipmentCommonApi/service").postForm();
		}else if (action == PATROL_RECORD_DETAIL) {
			url("equipment-admin-api/equipmentCommonApi/service").postForm();
		}else if (action == DEVICE_LIST) {
			url("equipment-admin-api/equipmentCommonApi/service").postForm();
		}else if (action == DEVICE_PLAN_DETAIL) {
			url("equipment-admin-api/equipmentCommonApi/service").postForm();
		}else if (action == DEVICE_PLAN_SUBMIT) {
			// DEVICE_PLAN_SUBMIT sends a JSON body, unlike the form posts around it;
			// CHAO_BIAO_SUBMIT, BATCH_UPLOAD_FINISHED_TASK and DEVICE_TASK_ORDER_CALL_BACK do the
			// same.
			url("equipment-admin-api/equipmentCommonApi/service").postJson();
		}else if (action == GET_NOT_FINISHED_NUM) {
			url("equipment-admin-api/equipmentCommonApi/service").postForm();
		} else if (action == CHAO_BIAO_MODEL) {
			url("equipment-admin-api/equipmentCommonApi/service").postForm();
		} else if (action == CHAO_BIAO_SUBMIT) {
			url("equipment-admin-api/equipmentCommonApi/service").postJson();
		} else if (action == DEVICE_LEDGER) {
			url("equipment-admin-api/equipmentCommonApi/service").postForm();
		} else if (action == DEL_DEVICES) {
			url("equipment-admin-api/equipmentCommonApi/service").postForm();
		}
		else if (action==DEVICE_BEGIN)
		{
			url("equipment-admin-api/equipmentCommonApi/service").postForm();
		}
		else if (action == HANDLE_EQUIPMENT_ORDER_BUG)
		{
			url("equipment-admin-api/equipmentCommonApi/service").postForm();
		}else if(action == CHECK_EQUIPMENT_TIPS)
		{
			url("equipment-admin-api/equipmentCommonApi/service").postForm();
		}else if(action == REPAIR_ORDER_CALL_BACK)
		{
			url("equipment-admin-api/equipmentCommonApi/service").postForm();
		}else if(action == DEVICE_REMIND)
		{
			// dataType declares what the response is parsed into. DEVICE_REMIND passes its class
			// directly, while DEVICE_LEDGER_LIST, DEVICE_STATUS and ROOM_DEVICE_LIST wrap theirs
			// with getObjectType.
			url("equipment-admin-api/equipmentCommonApi/service").postForm()
					.dataType(DeviceRemindInfo.class);
		}else if(action == DEVICE_LEDGER_LIST)
		{
			url("equipment-admin-api/equipmentCommonApi/service")
					.postJson()
					.dataType(getObjectType(DeviceLedgerInfo.class));
		}
		else if(action == DEVICE_STATUS)
		{
			url("equipment-admin-api/equipmentCommonApi/service")
					.postJson()
					.dataType(getObjectType(DeviceStatusInfo.class));
		}else if(action == GET_BUILD_INFO)
		{
			// Only a URL is set here, on a different path ending in .json, with no post or
			// dataType call, so the request keeps whatever method and result handling
			// RequestSetting uses by default.
			url("uhomecp-esgateway/rest-api/v1/community/getBuildInfoByComId.json");
		}
		else if(action == BATCH_UPLOAD_FINISHED_TASK)
		{
			url("equipment-admin-api/equipmentCommonApi/service")
					.postJson();
		}else if(action == DEVICE_TASK_ORDER_CALL_BACK)
		{
			url("equipment-admin-api/equipmentCommonApi/service")
					.postJson();
		}else if(action == ROOM_DEVICE_LIST)
		{
			// This path uses a different service prefix from the other device actions and ends in
			// .json; it posts JSON and parses the result into RoomDeviceInfo through
			// getObjectType.
			url("uhomecp-admin/equipmentCommonApi/service.json")
					.postJson()
					.dataType(getObjectType(RoomDeviceInfo.class));
		}else if(action == SEARCH_DEVICE_BY_NAME)
		{
			url("equipment-admin-api/equipmentCommonApi/service")
					.postJson();
		}
	}
}
