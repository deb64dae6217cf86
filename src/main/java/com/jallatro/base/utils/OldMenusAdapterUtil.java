/*
 * Rewrites a MenuInfo's url in place, replacing an old-style action key (a fixed prefix followed
 * by an upper-case name) with a slash-separated route path. adapter is the only method: it
 * compares info.url with the key fields in turn and assigns the route of the matching key. A
 * caller therefore creates an instance and calls adapter on each menu item before routing on its
 * url. Two keys depend on context: the pending-order key also reads FusionConfig.APP_PLATFORM, and
 * the home-service key reads the item's position. Empty or null urls, and urls that match no key,
 * are left unchanged.
 */
package com.jallatro.base.utils;

import android.text.TextUtils;

import com.jallatro.base.config.FusionConfig;
import com.jallatro.base.module.home.model.MenuInfo;

/**
 * 将旧版菜单配置的url映射为对应的路由路径
 */
public class OldMenusAdapterUtil {
    /**
     * Shared prefix of every key except OFFLINE_INSPECTION2. For example, ORDER_PENDING evaluates
     * to "com.segi.jallatro.ORDER_PENDING", and a menu url must equal that full string exactly to
     * be rewritten.
     */
    final String PREFIX = "com.segi.jallatro.";
    /**
     * The keys are instance fields, not static constants, so each OldMenusAdapterUtil instance
     * builds its own copies when it is constructed. adapter only reads them.
     */
    String ORDER_PENDING = PREFIX + "ORDER_PENDING";
    String HOME_SERVICE = PREFIX + "HOME_SERVICE";
    String ME = PREFIX + "ME";
    String EXPRESS = PREFIX + "EXPRESS";
    String VISITOR = PREFIX + "VISITOR";
    String SCAN = PREFIX + "SCAN";
    String OWNER_INFO = PREFIX + "OWNER_INFO";
    String MESSAGE_CENTER = PREFIX + "MESSAGE_CENTER";
    String CONTACTS = PREFIX + "CONTACTS";
    String CHANGE_COMMUNITY = PREFIX + "CHANGE_COMMUNITY";
    String SHARE = PREFIX + "SHARE";
    String SETTING = PREFIX + "SETTING";
    String USER_FEEDBACK = PREFIX + "USER_FEEDBACK";
    String ORDER_SEARCH = PREFIX + "ORDER_SEARCH";
    String SCORE_ORDER_REPORT = PREFIX + "SCORE_ORDER_REPORT";
    String DEVICE_MANAGER = PREFIX + "DEVICE_MANAGER";
    String ORDER_INPUT = PREFIX + "ORDER_INPUT";
    String OWNER_QUERY = PREFIX + "OWNER_QUERY";
    String OPEN_DOOR = PREFIX + "OPEN_DOOR";
    String VISITOR_APPLY = PREFIX + "VISITOR_APPLY";
    String ATTENDANCE = PREFIX + "ATTENDANCE";
    String CHECK_IN = PREFIX + "CHECK_IN";
    String LEASE = PREFIX + "LEASE";
    String SEARCH_CAR = PREFIX + "SEARCH_CAR";
    String ORDER_HISTORY = PREFIX + "ORDER_HISTORY";
    String NOTIFY_ORDER = PREFIX + "NOTIFY_ORDER";
    String KNOWLEDGEBASE = PREFIX + "KNOWLEDGEBASE";
    String MEETING_VIDEO = PREFIX + "MEETING_VIDEO";
    String MONITOR_VIDEO_LIST = PREFIX + "MONITOR_VIDEO_LIST";
    String MY_VACATION = PREFIX + "MY_VACATION";
    String ATTENDANCE_TEAM = PREFIX + "ATTENDANCE_TEAM";
    String MAC_ADDRESS = PREFIX + "MAC_ADDRESS";
    String LOG_CENTER_TRANS = PREFIX + "LOG_CENTER_TRANS";
    String LOG_CENTER_TRANS_CANBACK = PREFIX + "LOG_CENTER_TRANS_CANBACK";
    String NEW_DEVICE_MANAGER = PREFIX + "NEW_DEVICE_MANAGER";
    String DEVICE_ATTENTION = PREFIX + "DEVICE_ATTENTION";
    String MANAGE_CANTEEN = PREFIX + "MANAGE_CANTEEN";
    String DAILY_MENU = PREFIX + "DAILY_MENU";
    String ORDER_FOOD = PREFIX + "ORDER_FOOD";
    String MY_FOOD_ORDER = PREFIX + "MY_FOOD_ORDER";
    String EXTERNAL_FOOD_ORDER = PREFIX + "EXTERNAL_FOOD_ORDER";
    String FOOD_ORDER_STATISTICS = PREFIX + "FOOD_ORDER_STATISTICS";
    String WAREHOUSING_MATERIAL = PREFIX + "WAREHOUSING_MATERIAL";
    String APPLY_MATERIEL = PREFIX + "APPLY_MATERIEL";
    String MATERIEL_CHECK = PREFIX + "MATERIEL_CHECK";
    String MY_APPLY_MATERIEL = PREFIX + "MY_APPLY_MATERIEL";
    String MY_APPLY_RECORD = PREFIX + "MY_APPLY_RECORD";
    String MANAGE_TASK = PREFIX + "MANAGE_TASK";
    String MY_PLAN = PREFIX + "MY_PLAN";
    String MY_TASK = PREFIX + "MY_TASK";
    String CREATE_TASK = PREFIX + "CREATE_TASK";
    String QUERY_PLAN = PREFIX + "QUERY_PLAN";
    String QUERY_TASK = PREFIX + "QUERY_TASK";
    String APPROVE_ME = PREFIX + "APPROVE_ME";
    String QUERY_WARNS = PREFIX + "QUERY_WARNS";
    String INSPECT_TASKS = PREFIX + "INSPECT_TASKS";
    String SEARCH_PATROL_DETAIL = PREFIX + "SEARCH_PATROL_DETAIL";
    String REPORT_FORM = PREFIX + "REPORT_FORM";
    String APPLY_MAIN = PREFIX + "APPLY_MAIN";
    String APPLY_HISTORY = PREFIX + "APPLY_HISTORY";
    String OA_APPLY = PREFIX + "OA_APPLY";
    String GENERAL_PROCESS = PREFIX + "GENERAL_PROCESS";
    String LOG_MANAGER = PREFIX + "LOG_MANAGER";
    String LOG_APPLY_LIST = PREFIX + "LOG_APPLY_LIST";
    String LOG_MR_BOOK = PREFIX + "LOG_MR_BOOK";
    String LOG_USE_CAR_APPLY = PREFIX + "LOG_USE_CAR_APPLY";
    String STORE_MANAGER = PREFIX + "STORE_MANAGER";
    String ORDER_MINE_PERFORMANCE = PREFIX + "ORDER_MINE_PERFORMANCE";
    String REPERTORY_REFUND = PREFIX + "REPERTORY_REFUND";
    String OFFLINE_INSPECTION = PREFIX + "OFFLINE_INSPECTION";
    /**
     * Built from a different prefix instead of PREFIX. It is matched together with
     * OFFLINE_INSPECTION, so a url in either prefix form opens the same inspection route.
     */
    String OFFLINE_INSPECTION2 = "com.kywy.jallatro.OFFLINE_INSPECTION";


    /**
     * Mutates info.url and returns nothing; the caller reads the result back from info. info must
     * be non-null because info.url is dereferenced immediately. position matters only for the
     * HOME_SERVICE key. Every route starts with "/" and every key starts with "com.", so a
     * rewritten url matches no key, and a second call on the same item changes nothing.
     */
    public void adapter(MenuInfo info, int position) {
        // TextUtils.isEmpty is true for both null and "", so either returns before any equals call
        // can be made on a null url.
        if (TextUtils.isEmpty(info.url)) {
            return;
        }

        // Matching uses String.equals, which is exact and case-sensitive, so a lower-case or
        // padded key falls through unchanged. All keys are distinct strings, so at most one branch
        // can match and the order of the branches does not change the result. Routes follow a
        // /module/group/kind/name shape, for example "/order/order/activity/order_search".
        if (info.url.equals(ORDER_PENDING)) {
            // When the platform constant equals "YONGSHENG", the pending-order key gets the "_ys"
            // fragment route; any other platform value gets the plain pending_order fragment.
            if (FusionConfig.APP_PLATFORM.equals("YONGSHENG")) {
                info.url = "/order/order/fragment/pending_order_ys";
            } else {
                info.url = "/order/order/fragment/pending_order";
            }
        } else if (info.url.equals(HOME_SERVICE)) {
            // Only position 0 is mapped to the fragment form of the grid module. Any other value,
            // including negative ones, gets the activity form. For example, position 2 yields
            // "/base/home/activity/grid_module".
            if (position == 0) {
                info.url = "/base/home/fragment/grid_module";
            } else {
                info.url = "/base/home/activity/grid_module";
            }
        } else if (info.url.equals(ME)) {
            // Only this key, the pending-order key and the position-0 home service resolve to a
            // route in the fragment group. Every other key resolves to an activity route.
            info.url = "/base/home/fragment/me";
        } else if (info.url.equals(EXPRESS)) {
            info.url = "/basicservices/express/activity/express";
        } else if (info.url.equals(VISITOR)) {
            info.url = "/basicservices/visitor/activity/visitor_scan";
        } else if (info.url.equals(SCAN)) {
            info.url = "/base/common/activity/qrscan";
        } else if (info.url.equals(OWNER_INFO)) {
            info.url = "/base/owner/activity/owner_info";
        } else if (info.url.equals(MESSAGE_CENTER)) {
            info.url = "/base/owner/activity/message_center";
        } else if (info.url.equals(CONTACTS)) {
            info.url = "/base/owner/activity/contacts";
        } else if (info.url.equals(CHANGE_COMMUNITY)) {
            info.url = "/base/owner/activity/change_community";
        } else if (info.url.equals(SHARE)) {
            info.url = "/base/owner/activity/share_to_fd";
        } else if (info.url.equals(SETTING)) {
            info.url = "/base/owner/activity/setting";
        } else if (info.url.equals(USER_FEEDBACK)) {
            info.url = "/base/owner/activity/user_feedback_qq";
        } else if (info.url.equals(ORDER_SEARCH)) {
            info.url = "/order/order/activity/order_search";
        } else if (info.url.equals(SCORE_ORDER_REPORT)) {
            info.url = "/order/order/activity/owner_score_report";
        } else if (info.url.equals(DEVICE_MANAGER)) {
            // DEVICE_MANAGER and NEW_DEVICE_MANAGER resolve to different routes in the same device
            // group: a scan screen here and a manage screen further down.
            info.url = "/order/device/activity/device_scan";
        } else if (info.url.equals(ORDER_INPUT)) {
            info.url = "/order/order/activity/order_template";
        } else if (info.url.equals(OWNER_QUERY)) {
            info.url = "/basicservices/user/activity/owner_query";
        } else if (info.url.equals(OPEN_DOOR)) {
            info.url = "/basicservices/door/activity/open_door";
        } else if (info.url.equals(VISITOR_APPLY)) {
            info.url = "/basicservices/visitor/activity/visitor_apply";
        } else if (info.url.equals(ATTENDANCE)) {
            info.url = "/attendance/attendance/activity/attendace_main";
        } else if (info.url.equals(CHECK_IN)) {
            info.url = "/attendance/checkin/activity/checkin_main";
        } else if (info.url.equals(LEASE)) {
            info.url = "/lease/base/activity/lease_main";
        } else if (info.url.equals(SEARCH_CAR)) {
            info.url = "/basicservices/car/activity/search_car";
        } else if (info.url.equals(ORDER_HISTORY)) {
            info.url = "/order/order/activity/order_history";
        } else if (info.url.equals(NOTIFY_ORDER)) {
            info.url = "/order/order/activity/notify_order";
        } else if (info.url.equals(KNOWLEDGEBASE)) {
            info.url = "/logistics/knowledge/activity/know_file";
        } else if (info.url.equals(MEETING_VIDEO)) {
            info.url = "/basicservices/meeting/activity/main";
        } else if (info.url.equals(MONITOR_VIDEO_LIST)) {
            info.url = "/basicservices/monitor/activity/monitor_list";
        } else if (info.url.equals(MY_VACATION)) {
            info.url = "/attendance/checkin/activity/my_vacation";
        } else if (info.url.equals(ATTENDANCE_TEAM)) {
            info.url = "/attendance/attendance/activity/team_attendance_history";
        } else if (info.url.equals(MAC_ADDRESS)) {
            info.url = "/base/tools/activity/tools";
        } else if (info.url.equals(LOG_CENTER_TRANS)) {
            info.url = "/logistics/hospital/activity/hospital_main";
        } else if (info.url.equals(LOG_CENTER_TRANS_CANBACK)) {
            info.url = "/logistics/hospital/activity/back_task";
        } else if (info.url.equals(NEW_DEVICE_MANAGER)) {
            info.url = "/order/device/activity/device_manage";
        } else if (info.url.equals(DEVICE_ATTENTION)) {
            info.url = "/order/device/activity/device_remind";
        } else if (info.url.equals(MANAGE_CANTEEN)) {
            // Reuses the activity route given to HOME_SERVICE at non-zero positions, whatever
            // position is passed.
            info.url = "/base/home/activity/grid_module";
        } else if (info.url.equals(DAILY_MENU)) {
            info.url = "/logistics/canteen/activity/daily_menu";
        } else if (info.url.equals(ORDER_FOOD)) {
            info.url = "/logistics/canteen/activity/order_food";
        } else if (info.url.equals(MY_FOOD_ORDER)) {
            info.url = "/logistics/canteen/activity/my_food_order";
        } else if (info.url.equals(EXTERNAL_FOOD_ORDER)) {
            info.url = "/logistics/canteen/activity/external_food_order";
        } else if (info.url.equals(FOOD_ORDER_STATISTICS)) {
            info.url = "/logistics/canteen/activity/food_order_statistics";
        } else if (info.url.equals(WAREHOUSING_MATERIAL)) {
            info.url = "/logistics/canteen/activity/warehouse_material";
        } else if (info.url.equals(APPLY_MATERIEL)) {
            info.url = "/order/warehouse/activity/material_apply";
        } else if (info.url.equals(MATERIEL_CHECK)) {
            info.url = "/order/warehouse/activity/material_check_plan";
        } else if (info.url.equals(MY_APPLY_MATERIEL)) {
            info.url = "/order/warehouse/activity/my_materiel";
        } else if (info.url.equals(MY_APPLY_RECORD)) {
            info.url = "/order/warehouse/activity/my_apply_record";
        } else if (info.url.equals(MANAGE_TASK)) {
            info.url = "/task/task/activity/task_menu";
        } else if (info.url.equals(MY_PLAN)) {
            info.url = "/task/task/activity/my_plan";
        } else if (info.url.equals(MY_TASK)) {
            info.url = "/task/task/activity/my_task";
        } else if (info.url.equals(CREATE_TASK)) {
            info.url = "/task/task/activity/issue_task";
        } else if (info.url.equals(QUERY_PLAN)) {
            info.url = "/task/task/activity/search_mine";
        } else if (info.url.equals(QUERY_TASK)) {
            info.url = "/task/task/activity/search_mine_plan";
        } else if (info.url.equals(APPROVE_ME)) {
            info.url = "/task/task/activity/approve_me";
        } else if (info.url.equals(QUERY_WARNS)) {
            info.url = "/task/quality/activity/warn_events";
        } else if (info.url.equals(INSPECT_TASKS)) {
            info.url = "/task/quality/activity/inspect_tasks";
        } else if (info.url.equals(SEARCH_PATROL_DETAIL)) {
            info.url = "/order/patrol/activity/search_patrol_detail";
        } else if (info.url.equals(REPORT_FORM)) {
            info.url = "/basicservices/report/activity/report_form";
        } else if (info.url.equals(APPLY_MAIN)) {
            info.url = "/order/apply/activity/apply_main";
        } else if (info.url.equals(APPLY_HISTORY)) {
            info.url = "/order/apply/activity/apply_history";
        } else if (info.url.equals(OA_APPLY)) {
            info.url = "/order/apply/activity/oa_apply";
        } else if (info.url.equals(GENERAL_PROCESS)) {
            info.url = "/order/apply/activity/general_process";
        } else if (info.url.equals(LOG_MANAGER)) {
            info.url = "/logistics/base/activity/logistics_menu";
        } else if (info.url.equals(LOG_APPLY_LIST)) {
            info.url = "/logistics/base/activity/approve_list";
        } else if (info.url.equals(LOG_MR_BOOK)) {
            info.url = "/logistics/meetingroom/activity/choose_mtr";
        } else if (info.url.equals(LOG_USE_CAR_APPLY)) {
            info.url = "/logistics/car/activity/apply_car";
        } else if (info.url.equals(STORE_MANAGER)) {
            info.url = "/order/warehouse/activity/store_manage";
        } else if (info.url.equals(ORDER_MINE_PERFORMANCE)) {
            info.url = "/order/performance/activity/my_performance";
        } else if (info.url.equals(REPERTORY_REFUND)) {
            info.url = "/order/warehouse/activity/repertory_refund";
        } else if (info.url.equals(OFFLINE_INSPECTION) || info.url.equals(OFFLINE_INSPECTION2)) {
            info.url = "/inspect/inspect/activity/main";
        }

    }
}
