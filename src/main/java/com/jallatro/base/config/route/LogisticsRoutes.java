/*
 * Holds logistics route paths. Two entry screens sit on the outer class under /logistics/base/,
 * followed by one inner holder per feature (canteen, meeting room, hospital tasks, car use and
 * rule lookup), whose paths use the holder's name in lower case as the second segment.
 */
package com.jallatro.base.config.route;

public final class LogisticsRoutes {

    private LogisticsRoutes() {
    }

    /**
     * 审批
     */
    public static final String APPROVE_LIST = "/logistics/base/activity/approve_list";

    /**
     * 后勤入口
     */
    public static final String LOGISTICS_MENU = "/logistics/base/activity/logistics_menu";

    /**
     * 餐饮
     */
    public final class Canteen {
        private Canteen() {
        }

        public static final String CANTEEN_MENU = "/logistics/canteen/activity/canteen_menu";
        public static final String MY_FOOD_ORDER = "/logistics/canteen/activity/my_food_order";
        public static final String DAILY_MENU = "/logistics/canteen/activity/daily_menu";
        public static final String ORDER_FOOD = "/logistics/canteen/activity/order_food";
        public static final String WAREHOUSE_MATERIAL = "/logistics/canteen/activity/warehouse_material";
        public static final String FOOD_ORDER_STATISTICS = "/logistics/canteen/activity/food_order_statistics";
        public static final String EXTERNAL_FOOD_ORDER = "/logistics/canteen/activity/external_food_order";
    }

    /**
     * 会议室
     */
    public final class Meetingroom {
        private Meetingroom() {
        }

        /**
         * CHOOSE_MTR is the only meeting-room route here. BasicserviceRoutes.Meeting.MAIN is a
         * separate path in another module.
         */
        public static final String CHOOSE_MTR = "/logistics/meetingroom/activity/choose_mtr";
    }

    /**
     * 院内任务
     */
    public final class Hospital {
        private Hospital() {
        }

        public static final String HOSPITAL_MAIN = "/logistics/hospital/activity/hospital_main";
        /**
         * This is the only fragment route in the file. Its name repeats fragment, in both the kind
         * segment and the last segment, so it must be copied exactly.
         */
        public static final String ALL_TASKS_FRAGMENT = "/logistics/hospital/fragment/all_tasks_fragment";
        public static final String BACK_TASK = "/logistics/hospital/activity/back_task";
    }

    /**
     * 用车
     */
    public final class Car {
        /**
         * This Car holds the car-request route. BasicserviceRoutes declares another Car, so
         * qualify it by the outer class where both are used.
         */
        private Car() {
        }

        public static final String APPLY_CAR = "/logistics/car/activity/apply_car";
    }

    /**
     * 制度查询
     */
    public final class Knowledge {
        private Knowledge() {
        }

        public static final String KNOW_FILE = "/logistics/knowledge/activity/know_file";
    }

}
