/*
 * Groups work-order module routes into inner holders for patrol, device, apply, performance,
 * warehouse and order screens. Every path has the form /order/<holder>/<kind>/<name>, where kind
 * is activity, fragment or service; the third segment tells whether the target is a full screen, a
 * part hosted in one, or a background component. Some fragments have a matching activity, such as
 * APPLY_HISTORY and APPLY_HISTORY_FRAGMENT, whose paths differ only in the kind segment.
 */
package com.jallatro.base.config.route;

/**
 * 工单<br/>
 * 工单/设备/绩效/申请/仓库/巡更
 *
 */
public final class OrderRoutes {

    /**
     * The outer class and every holder have private constructors, so none of these types can be
     * instantiated outside this class.
     */
    private OrderRoutes() {
    }

    /**
     * Patrol mixes three kinds: PATROL_ORDER_FRAGMENT is a fragment, PATROL_TRACK_SERVICE is a
     * service, and the rest are activities. Some names repeat their kind, such as
     * patrol_order_fragment under fragment, so a path must be copied verbatim rather than rebuilt
     * from its constant name.
     */
    public final class Patrol {
        private Patrol() {
        }

        /**
         * 巡更工单:根据不同状态而创建的fragment
         */
        public static final String PATROL_ORDER_FRAGMENT = "/order/patrol/fragment/patrol_order_fragment";

        /**
         * 巡更工单：详情界面
         */
        public static final String PATROL_ORDER = "/order/patrol/activity/patrol_order";

        /**
         * 巡更工单定时服务
         */
        public static final String PATROL_TRACK_SERVICE = "/order/patrol/service/patrol_track_service";

        /**
         * 巡更工单：二维码扫描详情的上报
         */
        public static final String SCAN_SPOT_REPORT_DETAIL = "/order/patrol/activity/scan_spot_report_detail";

        /**
         * 巡更：查看巡更详情
         */
        public static final String SEARCH_PATROL_DETAIL = "/order/patrol/activity/search_patrol_detail";

    }

    /**
     * Device has one fragment, DEVICE_ORDER_FRAGMENT, for the maintenance plans, with DEVICE_ORDER
     * as the detail activity for a single plan. Every other device route is an activity.
     */
    public final class Device {
        private Device() {
        }

        /**
         * 设备搜索
         */
        public static final String SEARCH_DEVICE = "/order/device/activity/search_device";

        /**
         * 设备台账
         */
        public static final String DEVICE_LEDGER = "/order/device/activity/device_ledger";

        /**
         * 设备维护计划
         */
        public static final String DEVICE_ORDER_FRAGMENT = "/order/device/fragment/device_order_fragment";

        /**
         * 某个维护计划的详情
         */
        public static final String DEVICE_ORDER = "/order/device/activity/device_order";

        /**
         * 设备管理
         */
        public static final String DEVICE_MANAGE = "/order/device/activity/device_manage";

        /**
         * 设备提醒
         */
        public static final String DEVICE_REMIND = "/order/device/activity/device_remind";

        public static final String DEVICE_SCAN = "/order/device/activity/device_scan";
        public static final String DEVICE_OR_ROOM_DETAIL = "/order/device/activity/device_or_room_detail";
    }

    /**
     * Apply offers three template screens (leave or overtime, general process and OA), plus the
     * main page and the history. APPLY_HISTORY and APPLY_HISTORY_FRAGMENT share the name
     * apply_history and differ only in kind.
     */
    public final class Apply {
        private Apply() {
        }

        /**
         * 申请模板：请假/加班
         */
        public static final String LEAVE_APPLY = "/order/apply/activity/leave_apply";

        /**
         * 申请模板：通用模板
         */
        public static final String GENERAL_PROCESS = "/order/apply/activity/general_process";

        /**
         * 申请模板：OA申请
         */
        public static final String OA_APPLY = "/order/apply/activity/oa_apply";

        /**
         * 申请记录的fragment
         */
        public static final String APPLY_HISTORY_FRAGMENT = "/order/apply/fragment/apply_history";

        /**
         * 申请主界面
         */
        public static final String APPLY_MAIN = "/order/apply/activity/apply_main";

        /**
         * 我的申请
         */
        public static final String APPLY_HISTORY = "/order/apply/activity/apply_history";

    }

    /**
     * Performance has a single activity route, for the user's own performance page.
     */
    public final class Performance {
        private Performance() {
        }

        /**
         * 绩效：我的绩效
         */
        public static final String MY_PERFORMANCE = "/order/performance/activity/my_performance";
    }

    /**
     * Warehouse holds only activity routes. Both the spellings materiel and material appear in its
     * paths (my_materiel, material_apply), so each constant must be used as written.
     */
    public final class Warehouse {
        private Warehouse() {
        }

        /**
         * 我的物料
         */
        public static final String MY_MATERIEL= "/order/warehouse/activity/my_materiel";

        /**
         * 物料申领
         */
        public static final String MATERIAL_APPLY = "/order/warehouse/activity/material_apply";

        /**
         * 物料盘点
         */
        public static final String MATERIAL_CHECK_PLAN = "/order/warehouse/activity/material_check_plan";

        /**
         * 物料领用
         */
        public static final String USE_MATERIEL = "/order/warehouse/activity/use_materiel";

        /**
         * 我的申请记录
         */
        public static final String MY_APPLY_RECORD = "/order/warehouse/activity/my_apply_record";

        /**
         * 仓库退货
         */
        public static final String REPERTORY_REFUND = "/order/warehouse/activity/repertory_refund";

        /**
         * 库存管理
         */
        public static final String STORE_MANAGE = "/order/warehouse/activity/store_manage";

        /**
         * 选择仓库
         */
        public static final String WAREHOUSE_CHOOSE = "/order/warehouse/activity/warehouse_choose";
    }

    /**
     * Order holds the largest set: four pending-order fragments (original, v2, the customized _ys
     * one and a child fragment), the PENDING_ORDER and PENDING_ORDER_V2 activities, detail and
     * search screens, and two service routes. The v2 fragment ends in pending_order_fragment_v2
     * while the v2 activity ends in pending_order_v2, so the pairs do not follow one naming rule.
     */
    public final class Order {
        /**
         * ORDER_ANNUAL_SUMMARY here is a route path. FusionConfig declares a separate field with
         * the same name, so the qualifying class decides which one a caller gets.
         */
        private Order() {
        }

        /**
         * 待办工单：根据不同状态而创建的fragment
         */
        public static final String PENDING_ORDER_FRAGMENT = "/order/order/fragment/pending_order";
        /**
         * 待办工单：根据不同状态而创建的fragment，v2
         */
        public static final String PENDING_ORDER_FRAGMENT_V2 = "/order/order/fragment/pending_order_fragment_v2";

        /**
         * 待办工单：根据不同状态而创建的fragment，定制版
         */
        public static final String PENDING_ORDER_FRAGMENT_YS = "/order/order/fragment/pending_order_ys";

        /**
         * 待办工单：子fragment
         */
        public static final String PENDING_ORDER_CHILD_FRAGMENT = "/order/order/fragment/pending_order_child_fragment";

        /**
         * 工单详情
         */
        public static final String ORDER_INFO = "/order/order/activity/order_info";

        /**
         * FMC工单详情
         */
        public static final String FMC_ORDER_INFO = "/order/order/activity/fmc_order_info";

        /**
         * 工单搜索
         */
        public static final String ORDER_SEARCH = "/order/order/activity/order_search";

        /**
         * 工单历史
         */
        public static final String ORDER_HISTORY = "/order/order/activity/order_history";

        /**
         * 报修模板
         */
        public static final String ORDER_TEMPLATE = "/order/order/activity/order_template";

        /**
         * 代办人报修
         */
        public static final String INSTEAD_USER_TEMPLATE = "/order/order/activity/instead_user_template";

        /**
         * 工单通知
         */
        public static final String NOTIFY_ORDER = "/order/order/activity/notify_order";

        /**
         * 待办工单
         */
        public static final String PENDING_ORDER = "/order/order/activity/pending_order";

        /**
         * 待办工单：v2
         */
        public static final String PENDING_ORDER_V2 = "/order/order/activity/pending_order_v2";


        /**
         * 创建工单
         */
        public static final String CREATE_ORDER = "/order/order/activity/create_order";

        /**
         * 年度总结
         */
        public static final String ORDER_ANNUAL_SUMMARY = "/order/order/activity/annual_summary";

        /**
         * 业主评分报表
         */
        public static final String OWNER_SCORE_REPORT = "/order/order/activity/owner_score_report";


        /**
         * 工单请求服务
         */
        public static final String REQUEST_ORDER_SERVICE = "/order/order/service/request_order_service";

        /**
         * 后台上传工单的服务
         */
        public static final String ORDER_UPLOAD_SERVICE = "/order/order/service/order_upload_service";
    }
}
