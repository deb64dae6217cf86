/*
 * Holds route paths for the basic-services module, with one inner holder per feature. Each path
 * reads /basicservices/<feature>/activity/<name>, where the feature segment is the holder's name
 * in lower case. Every target here is an activity.
 */
package com.jallatro.base.config.route;

public final class BasicserviceRoutes {

    private BasicserviceRoutes() {
    }

    public final class Visitor {
        private Visitor() {
        }

        public static final String VISITOR_SCAN = "/basicservices/visitor/activity/visitor_scan";
        public static final String VISITOR_APPLY= "/basicservices/visitor/activity/visitor_apply";//访客申请
    }

    public final class User {
        private User() {
        }

        public static final String OWNER_QUERY = "/basicservices/user/activity/owner_query";//业主信息查询
    }

    public final class Monitor {
        private Monitor() {
        }

        public static final String MONITOR_LIST = "/basicservices/monitor/activity/monitor_list";//监控列表
    }

    public final class Report {
        private Report() {
        }

        public static final String REPORT_FORM = "/basicservices/report/activity/report_form";//数据报表
    }

    public final class Meeting {
        private Meeting() {
        }

        /**
         * Callers reach this path as BasicserviceRoutes.Meeting.MAIN. InspectRoutes also declares
         * a MAIN with another path, so the qualifying class decides which screen is meant.
         */
        public static final String MAIN = "/basicservices/meeting/activity/main";
    }

    public final class News {
        private News() {
        }

        public static final String COMMUNITY_NEWS = "/basicservices/news/activity/community_news";
    }

    public final class Gift {
        private Gift() {
        }

        public static final String GIFT_INFO = "/basicservices/gift/activity/gift_info";
    }

    public final class Express {
        private Express() {
        }

        public static final String EXPRESS = "/basicservices/express/activity/express";
        public static final String RECEIVE_EXPRESS = "/basicservices/express/activity/receive_express";
        public static final String EXPRESS_INFO = "/basicservices/express/activity/express_info";
        public static final String SEARCH_EXPRESS_NET ="/basicservices/express/activity/search_express_net";
        public static final String SELECT_EXPRESS_NET = "/basicservices/express/activity/select_express_net";
        public static final String SEND_EXPRESS = "/basicservices/express/activity/send_express";

        /**
         * The _YS constants repeat receive and send under their own paths, receive_express_ys and
         * send_express_ys. The caller picks the variant by choosing the constant.
         */
        public static final String RECEIVE_EXPRESS_YS = "/basicservices/express/activity/receive_express_ys";
        public static final String SEND_EXPRESS_YS = "/basicservices/express/activity/send_express_ys";
    }

    public final class Car {
        private Car() {
        }

        /**
         * This Car holds vehicle search. LogisticsRoutes has its own Car holder for car requests,
         * so the two cannot both be imported by the simple name Car in one file.
         */
        public static final String SEARCH_CAR = "/basicservices/car/activity/search_car";//车辆查询
    }

    public final class Door {
        private Door() {
        }

        public static final String OPEN_DOOR = "/basicservices/door/activity/open_door";//开闸
    }

}
