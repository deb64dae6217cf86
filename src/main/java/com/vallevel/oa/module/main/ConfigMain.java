/*
 * Shared constants for the main module: the server endpoints it posts to, the string codes that
 * identify each module tile, the group keys used to pick a tile list, and the two status values
 * for an item's favourite state.
 */
package com.vallevel.oa.module.main;

public class ConfigMain {
    /**
     * Each endpoint is the same host joined to a path, and BASE_URL repeats that host on its own,
     * so changing the host means editing every one of these lines.
     */
    public static final String MSG_NUM_URL = "https://m.oa-portal.example" + "/ucsmanager/api/v1/staff/information/list/total";
    public static final String MSG_LIST_URL = "https://m.oa-portal.example" + "/ucsmanager/api/v1/staff/information/list";
    public static final String PROJECT_LIST_URL = "https://m.oa-portal.example" + "/ucsmanager/api/v1/workorder/project/list";
    public static final String ORDER_LIST_URL = "https://m.oa-portal.example" + "/ucsmanager/api/v1/staff/task/list";
    public static final String BASE_URL = "https://m.oa-portal.example";

    /**
     * The query string ends at projectId=, so a caller has to append the project id itself; the
     * other query parameters are fixed in the constant.
     */
    public static final String MODULE_LIST_URL = "https://m.oa-portal.example" + "/new_weblink/sysFunctionPicture/queryPictureByRoleCode?roleCode=4&platform=YGSHJ&version=V3.0.0&projectId=";
    public static final String FORM_DATA_URL = "https://m.oa-portal.example" + "/apiserver/ucs/statistics/top";
    public static final String MODULE_FAVOR_URL = "https://m.oa-portal.example" + "/apiserver/elh/config/fua";
    /**
     * Module codes are strings. Most are three-digit numbers, but some pair a word with a suffix,
     * so the codes must be compared as whole strings and cannot be parsed as integers.
     */
    public static final String MODULE_COMMERCE = "114";//直营商管
    public static final String MODULE_HANGXIN = "119";//招商管家
    public static final String MODULE_NCC = "117";//工程管理
    public static final String MODULE_SHICHANGE = "115";//F事业B咨询QA
    public static final String MODULE_YBZ = "116";//YBZ
    public static final String MODULE_COST_CONTROL = "118";//成本控制
    public static final String MODULE_HOUSE = "109";//房屋管理
    public static final String MODULE_FMS = "103";//巡检计划
    public static final String MODULE_VISITOR = "105";//访客
    public static final String MODULE_REPAIR_JWX = "104";//紧维修
    public static final String MODULE_REPAIR_LIST = "106";//报事报修
    public static final String MODULE_VIDEO = "107";//可视对讲
    public static final String MODULE_PARKING_LOT = "108";//车辆出入
    public static final String MODULE_REPAIR_ADD = "101";//新增报修
    public static final String MODULE_ASSET = "asset_6";//资产管理
    public static final String MODULE_WATER = "water_10";//抄表计费
    public static final String MODULE_PATROL = "patrol_2";//电子巡更
    public static final String MODULE_REPAIR = "repair_3";//报事报修
    public static final String MODULE_SHEET = "sheet_16";//表单管理
    public static final String MODULE_NOTICE = "notice_4";//电子公告
    public static final String MODULE_VISIT = "111";//访问记录
    public static final String MODULE_CUSTOMER_MANAGEMENT = "112";//客户管理
    public static final String MODULE_STUDY = "113";//大讲堂
    public static final String MODULE_INSPECTION = "102";// 巡检作业
    public static final String MODULE_VACANT = "110";//空置管理


    public static final String MODULE_REPAIR_ORDER = "121";//报事报修
    public static final String MODULE_JSJ_ORDER = "122";//商家报事
    public static final String MODULE_DATA_BOARD = "123";//数据看板
    public static final String MODULE_PROPERTY_FEE= "124";//物业费催收
    public static final String MODULE_SCHEDULE_TASK = "125";//计划任务

    /**
     * ListModuleActivity compares its "data" extra with CODE_SERVICE_BASIC_MORE to choose the
     * basic list, and any other value selects the office list. These fields are not final, so any
     * code can reassign them.
     */
    public static String CODE_SERVICE_BASIC_MORE = "basic_more";
    public static String CODE_SERVICE_OFFICE_MORE = "office_more";
    public static String MODULE_FAVOR = "favor";
    public static String MODULE_BASIC = "basic";
    public static String MODULE_OFFICE = "office";

    /**
     * ManageModuleActivity sets STATUS_DELETE on a basic or office item once it is added to the
     * favourites. It sets STATUS_ADD again once that item is removed.
     */
    public static int STATUS_ADD = 1;
    public static int STATUS_DELETE = 0;
}
