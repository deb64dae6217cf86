/*
 * Maps each patrol action id to the server endpoint path and request encoding used for it. Every
 * constant takes its value from RequestSetting.id() when the class loads, and build compares the
 * incoming action id against them one by one. Callers such as PatrolTemplateActivity pass one of
 * these ids with a body to a processor. The local (DB) ids are declared here but have no branch in
 * build, so build sets no URL for them.
 */
package com.jallatro.order.module.patrol.action;

import com.framework.lib.net.RequestSetting;

public class PatrolRequestSetting extends RequestSetting {

    // 查询巡更列表和巡更点列表
    public static final int QUERY_PATROL_LIST_AND_SPOTLIST = RequestSetting.id();
    // 查询巡更点及检查项|保存巡更点
    @Deprecated
    public static final int QUERY_PATROL_SPOTL_DETAIL = RequestSetting.id();
    // 开始巡更
    public static final int START_ALL_PATROL = RequestSetting.id();
    // 根据巡更点id更新巡更点状态
    public static final int UPDATE_PATROL_STATUS = RequestSetting.id();
    // 获取巡更表单
    @Deprecated
    public static final int PATROL_FORM = RequestSetting.id();

    // 保存巡更实例
    @Deprecated
    public static final int SAVE_PATROL_FORM = RequestSetting.id();

    // 检查巡更是否结束
    public static final int CHECK_PATROL_ALL_END = RequestSetting.id();

    // 查询巡更列表和巡更点列表(本地)
    public static final int QUERY_PATROL_LIST_AND_SPOTLIST_DB = RequestSetting.id();

    // 查询巡更点及检查项|保存巡更点(本地)
    @Deprecated
    public static final int QUERY_PATROL_SPOTL_DETAIL_DB = RequestSetting.id();
    // 巡更点跳点|关联订单
    public static final int JUMP_PATROL_SPOT = RequestSetting.id();
    // 巡更点跳点|关联订单--失败后回调 调用保存巡更接口逻辑一样
    public static final int REPAIR_ORDER_CALL_BACK = RequestSetting.id();

    // 获取巡更点基础信息
    public static final int GET_PATROL_SPOT_BASE_INFO = RequestSetting.id();

    // 巡更点历史记录
    public static final int GET_PATROL_SPOT_HISTORY_LIST = RequestSetting.id();
    // 巡更点历史记录的检查项目
    @Deprecated
    public static final int GET_PATROL_SPOT_CHECK_ITEMS = RequestSetting.id();
    // 巡更点历史记录的检查项详细
    @Deprecated
    public static final int GET_PATROL_SPOT_CHECK_ITEM_DETAIL = RequestSetting.id();
    // 异常上报列表
    public static final int GET_PATROL_SPOT_REPORT_LIST = RequestSetting.id();

    // 查询需要上传轨迹的巡更实例
    public static final int QUERY_NEED_UPLOAD_PATROLINST = RequestSetting.id();

    // 查询巡更轨迹信息
    public static final int QUERY_PATROL_TRACK_INFOS = RequestSetting.id();

    // 根据巡更点id查询巡更项
    public static final int QUERY_PATROL_CHECK_ITEMS = RequestSetting.id();
    
    // 保存巡检表单
    public static final int SAVE_SPOT_PROBLEM = RequestSetting.id();

    /**
     * 构造函数
     *
     * @param actionId
     *            动作id
     * @param requestData
     *            请求数据对象
     */
    public PatrolRequestSetting(int actionId, Object requestData) {
        // Only forwards the action id and request body to RequestSetting; all endpoint selection
        // lives in build.
        super(actionId, requestData);
    }

    /**
     * Uses an if/else chain rather than a switch because the ids come from a method call at class
     * load, and Java case labels must be compile-time constants. An id matching no branch leaves
     * the setting untouched, with no URL and no method chosen.
     */
    @Override
    public void build(int actionId, Object params) {
        if (actionId == QUERY_PATROL_LIST_AND_SPOTLIST) {
            // Endpoints chained with postForm send the body as form fields, so the body here is
            // expected to be a map of string-convertible values.
            url("patrol-admin-api/patrolMgrApi/queryPatrolInfoAndSpotList.json").postForm();
        } else if (actionId == QUERY_PATROL_SPOTL_DETAIL) {
            url("patrol-admin-api/patrolMgrApi/queryPatrolSpotDetails.json").postForm();
        } else if (actionId == START_ALL_PATROL) {
            url("patrol-admin-api/patrolMgrApi/createPatrolInstOper.json").postForm();
        } else if (actionId == UPDATE_PATROL_STATUS) {
            url("patrol-admin-api/patrolMgrApi/updatePatrolSpotInst.json").postForm();
        } else if (actionId == PATROL_FORM) {
            url("patrol-admin-api/patrolMgrApi/getPatrolSpotDetailAttrsV2.json").postForm();
        } else if (actionId == SAVE_PATROL_FORM) {
            // Saving a patrol instance posts JSON, so the caller must pass an already serialised
            // JSON body rather than a field map.
            url("patrol-admin-api/patrolMgrApi/savePatrolInstInfoV2.json").postJson();
        } else if (actionId == REPAIR_ORDER_CALL_BACK) {
            // Shares the save endpoint and JSON encoding with SAVE_PATROL_FORM, as the constant's
            // comment says; only the id differs, which lets callbacks tell the two flows apart.
            url("patrol-admin-api/patrolMgrApi/savePatrolInstInfoV2.json").postJson();
        } else if (actionId == CHECK_PATROL_ALL_END) {
            url("patrol-admin-api/patrolMgrApi/checkPatrolAllEnd.json").postForm();
        } else if (actionId == JUMP_PATROL_SPOT) {
            url("patrol-admin-api/patrolMgrApi/patrolSpotJump.json").postForm();
        } else if (actionId == GET_PATROL_SPOT_BASE_INFO) {
            // Branches from here to the abnormal-order list set only the URL and choose no post
            // method, so they rely on whatever method RequestSetting uses when neither postForm
            // nor postJson is called.
            url("patrol-admin-api/patrolMgrApi/getPatrolSpotBaseInfo.json");
        } else if (actionId == GET_PATROL_SPOT_HISTORY_LIST) {
            url("patrol-admin-api/patrolMgrApi/getPatrolSpotInstsBySpotId.json");
        } else if (actionId == GET_PATROL_SPOT_CHECK_ITEMS) {
            url("patrol-admin-api/patrolMgrApi/getPatrolSpotDetails.json");
        } else if (actionId == GET_PATROL_SPOT_CHECK_ITEM_DETAIL) {
            url("patrol-admin-api/patrolMgrApi/getPatrolSpotDetailInfo.json");
        } else if (actionId == GET_PATROL_SPOT_REPORT_LIST) {
            url("patrol-admin-api/patrolMgrApi/getPatrolSpotAbnormalOrders.json");
        } else if (actionId == QUERY_NEED_UPLOAD_PATROLINST) {
            url("patrol-admin-api/patrolMgrApi/getNeedUploadTrackPatrolInst.json").postForm();
        } else if (actionId == QUERY_PATROL_TRACK_INFOS) {
            url("patrol-admin-api/patrolMgrApi/getPatrolTrackInfos.json").postForm();
        } else if (actionId == QUERY_PATROL_CHECK_ITEMS) {
            // Used by PatrolTemplateActivity to fetch a spot instance's check items with organId,
            // spotInstId, source and canDeal form fields.
            url("patrol-admin-api/patrolMgrApi/getSpotInstInfo.json").postForm();
        } else if (actionId == SAVE_SPOT_PROBLEM) {
            // PatrolTemplateActivity sends this body as a JSON string holding spotInstId, organId,
            // patrolInstId, userId and a variables array, matching the postJson encoding chosen
            // here.
            url("patrol-admin-api/patrolMgrApi/saveSpotProblem.json").postJson();
        }
    }
}
