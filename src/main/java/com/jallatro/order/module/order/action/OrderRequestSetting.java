/*
 * Assigns an int action id to each order-module server call or cached-data operation, and in build
 * turns an action id into a request by choosing a relative URL and, for some actions, a JSON POST,
 * a longer timeout or a typed response. Each constant takes its value from the inherited id() when
 * the class is initialized. build compares the incoming action with == against the constants in
 * one if/else chain, so the first matching branch decides the request. Every action whose name
 * ends in _DB, and some others, has no branch, so build leaves the request untouched for it.
 */
package com.jallatro.order.module.order.action;

import com.framework.lib.net.RequestSetting;
import com.jallatro.order.module.order.model.OrganPostsInfo;
import com.jallatro.order.module.order.model.PostUsersInfo;

public class OrderRequestSetting extends RequestSetting{
    //待办类工单接口
    public static final int QUERY_PENDING_ORDER = id();//查询待办工单列表
    //全部工单列表接口
    public static final int QUERY_ALL_ORDER_LIST = id();//查询全部工单列表
    public static final int QUERY_HANDLE_ORDER_LIST=id();//查询已办工单列表

    public static final int QUERY_ORDER_TYPE_LIST=id();//获取工单类型集合
    public static final int QUERY_SEARCH_ORDER_STATUS_LIST=id();//获取工单查询状态
    public static final int QUERY_HANDLE_ORDER_STATUS_LIST=id();//获取工单已办查询状态

    public static final int GET_HOUSE_LIST = id();//获取客户房屋

    //工单处理
    public static final int QUERY_ORDER_BASE_INFO=id();//获取工单基本信息
    public static final int QUERY_ORDER_DETAIL=id();//获取工单详情
    public static final int QUERY_TRACK_LIST=id();//获取工单处理列表
    public static final int QUERY_ACTION_FORMS=id();//获取工单操作
    public static final int HANDLE_ORDER=id();//工单操作
    public static final int ADD_RECORD=id();//跟单记录
    public static final int URGING_ORDER=id();//催单
    public static final int QUERY_SERVICE_LIST=id();//查询服务项
    public static final int QUERY_SERV_FORMLIST=id();//查询服务模板
    public static final int SUBMIT_ORDER=id();//提交工单
    //批量同步
    public static final int BATCH_GET_ACTION_FORMS=id();//工单批量同步
    public static final int BATCH_GET_ORDER_BASE_INFO=id();//获取工单基本信息
    public static final int BATCH_GET_ORDER_DETAIL=id();//获取工单详情
    public static final int BATCH_GET_TRACK_LIST=id();//获取工单处理列表
    //工单代办处理
    public static final int AGENT_QUERY_SERVICE_LIST=id();//查询服务项
    public static final int AGENT_QUERY_SERV_FORMLIST=id();//查询服务模板
    public static final int AGENT_SUBMIT_ORDER=id();//提交工单

    //缓存数据
    public static final int QUERY_PENDING_ONE_ORDER = id();//查询单个代办数据
    /**
     * This constant and the others down to QUERY_TRACK_LIST_DB, apart from QUERY_DICT_LIST, have
     * no branch in build, and neither do UPDATE_ORDER_REDPOINT_DB through
     * HANDLE_TEMPLATE_JSON_DATA. No URL is set here for any of them.
     */
    public static final int QUERY_PENDING_ORDER_DB=id();//查询代办列表数据
    public static final int QUERY_PENDING_TYPE_DB=id();//查询代办类型数据
    public static final int UPDATE_ORDER_CACHESTATUS_DB=id();//更新代办缓存数据
    public static final int QUERY_SERVICE_LIST_DB=id();//工单缓存数据
    public static final int QUERY_SERV_FORMLIST_DB=id();//查询服务模板
    public static final int SAVE_USER_DATA_FOR_INPUT=id();//保存用户数据

    public static final int QUERY_TRACK_LIST_DB=id();//工单缓存数据
    public static final int QUERY_DICT_LIST=id();//数据字典
    public static final int UPDATE_ORDER_REDPOINT_DB=id();//更新红点数据
    public static final int ORDER_BASE_INFO_DB=id();
    public static final int QUERY_ORDER_DETAIL_DB=id();
    public static final int QUERY_ACTION_LIST_DB=id();
    public static final int QUERY_ACTION_FORM_DB=id();
    public static final int SAVE_USER_DATA_FOR_HANDLE=id();
    public static final int HANDLE_TEMPLATE_JSON_DATA=id();
    public static final int TEAMWORK_HANDLE_FINISH=id();
    //其它工单
    public static final int OTHER_SERVICE_FORM_DB=id();//其它可提交的工单查询数据
    public static final int SAVE_USERDATA_FOR_OTHER_SERVICE=id();//保存用户数据
    //工单模板的编制
    public static final int QUERY_DEVICE_REPORT_TEMPLATE=id();//查询报事默认模板/设备巡检报事默认模板
    //消息通知
    public static final int NOTIFY_ORDER_LIST=id();

    //预约
    public static final int GET_BESPEAK_OPTION = id();

    public static final int QUERY_SERV_FORMLIST_BY_DIFID = id();

    public static final int SWITCH_BUSI_TYPE = id();

    public static final int QUERY_PAID_SERVICE_LIST = id();

    public static final int QUERY_MATERIEL_LIST = id();
    public static final int QUERY_PAY_DETAIL_LIST = id();
    public static final int QUERY_PAY_METHOD_LIST = id();
    public static final int QUERY_ORDER_PAY_STATUS = id();
    public static final int CREATE_PAY_QRCODE = id();
    public static final int MERGE_OR_CASH_PAY = id();
    /**
     * The only payment action with no build branch; the other payment ids above each map to an
     * order/paid or order/query endpoint.
     */
    public static final int QUERY_PAY_DETAIL_LIST_DB = id();

    /**
     * build has no branch for this action.
     */
    public static final int HANDLE_FEE_FROM_TRACK = id();

    public static final int QUERY_AREA_LIST = id();

    public static final int QUERY_SCORE_LIST = id();

    public static final int QUERY_USER_SCORE_ORDER_LIST = id();
    public static final int QUERY_USER_SCORE_ORDER_DETAIL = id();
    public static final int QUERY_USER_SCORE_ORDER_TOTAL = id();

    public static final int UNDO_ORDER = id();

    //工单转交
    //一级机构列表
    public static final int QUERY_ALL_ORGAN_INFO_BY_ORGANID = id();
    public static final int QUERY_ORGAN_POSTS = id();
    public static final int QUERY_POST_USERS = id();

    public static final int HANG_TRACK = id();
    public static final int QUERY_HANG_TRACK_INFO = id();


    public static final int QUERY_ORDER_CUST_HOUSE = id();

    //初始化客服处理状态列表
    public static final int QUERY_PENDING_ORDER_STATUS_DB = id();

    //重新拉取客服处理状态列表
    public static final int QUERY_PENDING_ORDER_STATUS = id();

    //查询数据库里面的所有工单类型
    public static final int QUERY_PENDING_ORDER_TYPE_DB = id();

    //按照工单状态和类型来查询工单
    public static final int QUERY_PENDING_ORDER_BY_FILTER_DB = id();

    public static final int TRANSFER_ORDER=id();

    /**
     * Passes action and params unchanged to RequestSetting; this class adds no state of its own.
     */
    public OrderRequestSetting(int action, Object params) {
        super(action, params);
    }

    /**
     * Picks the endpoint with == tests on action; params is not read anywhere in this method. An
     * action that matches no branch returns with nothing set.
     */
    @Override
    public void build(int action, Object params) {
        // Two actions share one endpoint here: QUERY_PENDING_ORDER and QUERY_PENDING_ONE_ORDER
        // both post JSON to queryPendingOrderList.
        if(action == QUERY_PENDING_ORDER||action == QUERY_PENDING_ONE_ORDER){
            url("order-admin-api/rest-api/v5/order/query/queryPendingOrderList.json").postJson();
        }else if(action == QUERY_ALL_ORDER_LIST){
            url("order-admin-api/rest-api/v5/order/query/queryOrderList.json").postJson();
        }else if(action == QUERY_HANDLE_ORDER_LIST){
            url("order-admin-api/rest-api/v5/order/query/queryHandleOrderList.json").postJson();
        }else if(action == QUERY_ORDER_TYPE_LIST){
            url("order-admin-api/rest-api/v5/order/query/queryOrderTypeList.json").postJson();
        }else if(action == QUERY_SEARCH_ORDER_STATUS_LIST){
            // This branch sets only a URL with no postJson(), so the request method and body
            // format stay whatever RequestSetting uses by default. The same holds for every branch
            // below that lacks postJson().
            url("order-admin-api/rest-api/v5/order/common/querySearchOrderStatusList.json");
        }else if(action == QUERY_HANDLE_ORDER_STATUS_LIST){
            url("order-admin-api/rest-api/v5/order/common/queryHandleOrderStatusList.json");
        }else if(action == GET_HOUSE_LIST){
            url("order-admin-api/rest-api/v5/order/common/getHouseList.json");
        }else if(action == QUERY_ORDER_BASE_INFO){
            url("order-admin-api/rest-api/v5/order/query/queryOrderBaseInfo.json");
        }else if(action == QUERY_ORDER_DETAIL){
            url("order-admin-api/rest-api/v5/order/query/queryOrderDetail.json");
        }else if(action == QUERY_TRACK_LIST){
            url("order-admin-api/rest-api/v5/order/query/queryTrackList.json");
        } else if(action == QUERY_ACTION_FORMS){
            url("order-admin-api/rest-api/v5/order/query/queryActionFormsV2.json").postJson();
        }else if(action == HANDLE_ORDER){
            url("order-admin-api/rest-api/v5/order/handle/handleOrderV2.json").postJson();
        }else if(action == ADD_RECORD){
            url("order-admin-api/rest-api/v5/order/handle/addRecord.json").postJson();
        }else if(action == URGING_ORDER){
            url("order-admin-api/rest-api/v5/order/handle/urgingOrder.json");
        }else if(action == QUERY_SERVICE_LIST){
            url("order-admin-api/rest-api/v5/order/template/queryServiceList.json").postJson();
        }else if(action == QUERY_SERV_FORMLIST){
            url("order-admin-api/rest-api/v5/order/template/queryServFormList.json").postJson();
        } else if(action == SUBMIT_ORDER){
            url("order-admin-api/rest-api/v5/order/handle/submitOrder.json").postJson();
        }else if(action == BATCH_GET_ACTION_FORMS){
            // The batch-sync endpoints set timeout(120000) in place of a JSON POST.
            url("order-admin-api/rest-api/v5/order/batchSyn/batchGetActionForms.json").timeout(120000);
        }else if(action == BATCH_GET_ORDER_BASE_INFO){
            url("order-admin-api/rest-api/v5/order/batchSyn/batchGetOrderBaseInfo.json").timeout(120000);
        }else if(action == BATCH_GET_ORDER_DETAIL){
            url("order-admin-api/rest-api/v5/order/batchSyn/batchGetOrderDetail.json").timeout(120000);
        }else if(action == BATCH_GET_TRACK_LIST){
            url("order-admin-api/rest-api/v5/order/batchSyn/batchGetTrackList.json").timeout(120000);
        }else if(action == AGENT_QUERY_SERVICE_LIST){
            url("order-admin-api/rest-api/v5/order/agent/queryServiceList.json").postJson();
        }else if(action == AGENT_QUERY_SERV_FORMLIST){
            // Uses the same template URL and JSON POST as QUERY_SERV_FORMLIST, so the two requests
            // differ only in their action id.
            url("order-admin-api/rest-api/v5/order/template/queryServFormList.json").postJson();
        }else if(action == AGENT_SUBMIT_ORDER){
            url("order-admin-api/rest-api/v5/order/agent/submitAgentOrder.json").postJson();
        }else if(action == QUERY_DICT_LIST){
            // The URL ends in "?dictCode=" with no value after the equals sign, so this string
            // carries no dictCode.
            url("order-admin-api/rest-api/v5/order/common/queryDictList.json?dictCode=");
        }else if(action == TEAMWORK_HANDLE_FINISH){
            url("order-admin-api/rest-api/v5/order/query/teamworkHandleFinish.json");
        }else if(action == QUERY_DEVICE_REPORT_TEMPLATE){
            url("order-admin-api/rest-api/v5/order/template/queryServiceByDifId.json").postJson();
        }else if (action == NOTIFY_ORDER_LIST) {
            url("order-admin-api/rest-api/v5/order/query/queryNotifyOrderList.json").postJson();
        }else if (action == GET_BESPEAK_OPTION) {
            url("order-admin-api/rest-api/v5/order/common/getBespeakOption.json");
        }else if (action == QUERY_SERV_FORMLIST_BY_DIFID) {
            url("order-admin-api/rest-api/v5/order/template/queryServFormListByDifId.json");
        }else if (action == SWITCH_BUSI_TYPE) {
            url("order-admin-api/rest-api/v5/order/handle/saveServiceType.json").postJson();
        }else if(action == QUERY_PAID_SERVICE_LIST){
            url("order-admin-api/rest-api/v5/order/query/queryPaidServcieItems.json");
        }else if(action == QUERY_MATERIEL_LIST){
            url("order-admin-api/rest-api/v5/order/query/queryGoodsItems.json");
        }else if(action == QUERY_PAY_DETAIL_LIST){
            url("order-admin-api/rest-api/v5/order/paid/queryPayDetail.json");
        }else if(action == QUERY_PAY_METHOD_LIST){
            url("order-admin-api/rest-api/v5/order/paid/getPayMethod.json");
        }else if(action == QUERY_ORDER_PAY_STATUS){
            url("order-admin-api/rest-api/v5/order/paid/checkOrderPayFlag.json");
        }else if(action == CREATE_PAY_QRCODE){
            url("order-admin-api/rest-api/v5/order/paid/getPaidQrCodeV3.json");
        }else if(action == MERGE_OR_CASH_PAY){
            url("order-admin-api/rest-api/v5/order/paid/servicePay.json").postJson();
        }else if(action == QUERY_AREA_LIST){
            url("order-admin-api/rest-api/v5/common/area/queryAreaListByUser.json");
        }else if(action == QUERY_SCORE_LIST){
            // Unlike its neighbours, this path has no .json suffix.
            url("order-admin-api/rest-api/v5/order/query/queryScoreServcieItems");
        }else if(action == QUERY_USER_SCORE_ORDER_LIST){
            // The three user-score actions go to report-order-api rather than order-admin-api, and
            // each posts JSON.
            url("report-order-api/rest-api/v5/order/score/getUserScoreOrder.json").postJson();
        }else if(action == QUERY_USER_SCORE_ORDER_DETAIL){
            url("report-order-api/rest-api/v5/order/score/getUserScoreOrderDetail.json").postJson();
        } else if (action == QUERY_USER_SCORE_ORDER_TOTAL) {
            url("report-order-api/rest-api/v5/order/score/getUserScoreOrderTotal.json").postJson();
        }else if(action==UNDO_ORDER){
            url("order-admin-api/rest-api/v5/order/handle/cancelOrder.json").postJson();
        }
        //所有工单模块 工单转交
        else if(action==QUERY_ALL_ORGAN_INFO_BY_ORGANID){
            // As with queryDictList, the organId parameter is left empty in the URL string.
            url("order-admin-api/rest-api/v5/organ/tree/queryAllOrganInfoByOrganId?organId=");
        }else if(action==QUERY_ORGAN_POSTS){
            // Sets the response type to a list of OrganPostsInfo through getListType, so the
            // response data is typed as that list rather than left at the default type.
            url("order-admin-api/rest-api/v5/common/post/getOrganPosts?organId=").dataType(getListType(OrganPostsInfo.class));
        }else if(action==QUERY_POST_USERS){
            // Works the same way for post users, typing the response as a list of PostUsersInfo.
            url("order-admin-api/rest-api/v5/common/post/getPostUsers?postId=").dataType(getListType(PostUsersInfo.class));
        }else if(action==TRANSFER_ORDER){
            url("order-admin-api/rest-api/v5/order/handle/transferOrder.json").postJson();
        }else if(action==HANG_TRACK){
            url("order-admin-api/rest-api/v5/order/handle/saveHangTrack.json").postJson();
        }else if(action==QUERY_HANG_TRACK_INFO){
            url("order-admin-api/rest-api/v5/order/query/queryHangTrackInfo.json").postJson();
        }else if(action==QUERY_ORDER_CUST_HOUSE){
            // Types the response with getMapType(String.class) and keeps the default request
            // method, since it has no postJson().
            url("order-admin-api/rest-api/v5/order/query/queryOrderCustHouse.json").dataType(getMapType(String.class));
        }
        else if(action==QUERY_PENDING_ORDER_STATUS){
            // The userId parameter is left empty in the URL string.
            url("order-admin-api/rest-api/v5/order/query/queryUserHandleStatus.json?userId=");
        }
    }
}
