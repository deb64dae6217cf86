/*
 * Collects route path strings for the base module's shared screens, grouped by feature into nested
 * holder classes. Every path here has four segments, /base/<feature>/<kind>/<name>, where the
 * feature matches the holder's name in lower case and kind is activity, fragment or service.
 * Several screens exist in two versions, such as LOGIN and LOGIN_V2, and each version has its own
 * path, so they are separate targets.
 */
package com.jallatro.base.config.route;

/**
 * 基础模块<br/>
 * 公共组件/首页/消息/设置
 */
public final class BaseRoutes {

    /**
     * The private constructor keeps the outer class from being instantiated. Every field in these
     * holders is a compile-time constant, so the compiler copies its value into each class that
     * reads it; after a path changes, code compiled against the old value keeps the old string
     * until it is recompiled.
     */
    private BaseRoutes() {
    }

    /**
     * Statistics holds only a fragment route, so the mobile board is hosted inside some activity
     * rather than opened as a screen of its own.
     */
    public final class Statistics {
        /**
         * The holders are inner classes, not static nested ones, which is allowed only because
         * each static field is a compile-time constant. Before Java 16, adding a static method or
         * a non-constant static field to such a holder fails to compile.
         */
        private Statistics() {
        }

        /**
         * 统计/移动看板
         */
        public static final String MOBILE_BOARD_FRAGMENT = "/base/statistics/fragment/mobile_board";
    }

    /**
     * Tools has only activity routes: the TOOLS page plus one screen each for call captcha,
     * Bluetooth NFC, Wi-Fi and iBeacon.
     */
    public final class Tools {
        private Tools() {
        }

        /**
         * 工具页面
         */
        public static final String TOOLS = "/base/tools/activity/tools";

        /**
         * 手机通话验证码
         */
        public static final String SHOW_TEL_CAPTCHASE = "/base/tools/activity/show_tel_captchase";

        /**
         * 蓝牙NFC
         */
        public static final String BLE_FOR_NFC = "/base/tools/activity/ble_for_nfc";

        /**
         * 连接wifi进网络
         */
        public static final String SHOW_WIFI = "/base/tools/activity/show_wifi";

        /**
         * 连接ibeacon发送广播
         */
        public static final String SHOW_IBEACON = "/base/tools/activity/show_ibeacon";
    }

    /**
     * Owner mixes kinds. CONTACTS and CONTACTS_FRAGMENT share the name contacts and differ only in
     * the kind segment, REQUEST_MESSAGE_SERVICE names a service, and the rest are activities.
     * Password change has three separate routes (EDIT_PWD, NEW_EDIT_PWD and ABNORMAL_EDIT_PWD),
     * while login, settings and message center each have an original and a v2 path.
     */
    public final class Owner {
        private Owner() {
        }

        /**
         * 我的/信息维护
         */
        public static final String OWNER_INFO = "/base/owner/activity/owner_info";

        /**
         * 我的/密码修改
         */
        public static final String EDIT_PWD = "/base/owner/activity/edit_pwd";
        /**
         * 我的 新密码修改
         */
        public static final String NEW_EDIT_PWD = "/base/owner/activity/new_edit_pwd";
        /**
         * 我的/密码修改入口
         */
        public static final String ABNORMAL_EDIT_PWD = "/base/owner/activity/abnormal_edit_pwd";

        /**
         * 登录
         */
        public static final String LOGIN = "/base/owner/activity/login";
        /**
         * new登录
         */
        public static final String LOGIN_V2 = "/base/owner/activity/login_v2";

        /**
         * 引导
         */
        public static final String GUIDE = "/base/owner/activity/guide";

        /**
         * 设置
         */
        public static final String SETTING_V2 = "/base/owner/activity/setting_v2";
        /**
         * 设置
         */
        public static final String SETTING = "/base/owner/activity/setting";

        /**
         * 关于我们
         */
        public static final String ABOUR_US = "/base/owner/activity/abour_us";

        /**
         * NFC联动设置
         */
        public static final String NFC_SETTING = "/base/owner/activity/nfc_setting";

        /**
         * 通信录
         */
        public static final String CONTACTS= "/base/owner/activity/contacts";

        /**
         * 通信录界面
         */
        public static final String CONTACTS_FRAGMENT= "/base/owner/fragment/contacts";


        /**
         * 切换管辖项目
         */
        public static final String CHANGE_COMMUNITY = "/base/owner/activity/change_community";

        /**
         * 消息中心
         */
        public static final String MESSAGE_CENTER = "/base/owner/activity/message_center";

        /**
         * new消息中心
         */
        public static final String MESSAGE_CENTER_V2 = "/base/owner/activity/message_center_v2";

        /**
         * 用户反馈qq
         */
        public static final String USER_FEEDBACK_QQ = "/base/owner/activity/user_feedback_qq";

        /**
         * 分享到飞鸽
         */
        public static final String SHARE_TO_FD = "/base/owner/activity/share_to_fd";

        /**
         * 消息的定时服务
         */
        public static final String REQUEST_MESSAGE_SERVICE = "/base/owner/service/request_message_service";
    }

    /**
     * Home mixes activities and fragments. GRID_MODULE and GRID_MODULE_FRAGMENT share the name
     * grid_module but differ in kind, and so do their v2 forms. LEVEL2_GRID_MODULE_FRAGMENT,
     * SPECIAL_GRID_MODULE and PENDING_FRAGMENT_V2 have no paired counterpart in this holder.
     */
    public final class Home {
        private Home() {
        }

        /**
         * 首页二级模块
         */
        public static final String GRID_MODULE = "/base/home/activity/grid_module";

        /**
         * 首页二级模块：new
         */
        public static final String GRID_MODULE_V2 = "/base/home/activity/grid_module_v2";

        /**
         * 首页二级模块展示
         */
        public static final String SPECIAL_GRID_MODULE = "/base/home/activity/special_grid_module";

        /**
         * 首页二级模块的fragment
         */
        public static final String GRID_MODULE_FRAGMENT = "/base/home/fragment/grid_module";

        /**
         * 首页二级模块的fragment：new
         */
        public static final String GRID_MODULE_FRAGMENT_V2 = "/base/home/fragment/grid_module_v2";

        /**
         * 首页个人中心
         */
        public static final String ME_FRAGMENT = "/base/home/fragment/me";

        /**
         * 首页个人中心：new
         */
        public static final String ME_FRAGMENT_V2 = "/base/home/fragment/me_v2";
        /**
         * 首页待办：new
         */
        public static final String PENDING_FRAGMENT_V2 = "/base/home/fragment/pending_v2";

        /**
         * 首页二级模块的fragment（level2）
         */
        public static final String LEVEL2_GRID_MODULE_FRAGMENT = "/base/home/fragment/level2_grid_module";

        /**
         * 运控中心首页
         */
        public static final String YKZ_MAIN_V2 = "/base/home/activity/ykz_main_v2";

        /**
         * new首页
         */
        public static final String MAIN_V2 = "/base/home/activity/main_v2";

    }

    /**
     * Common holds only activity routes. WEB and YKZ_WEB are distinct paths, so a page that needs
     * the operations-center web view must be opened with YKZ_WEB. PERVIEW_FILE and
     * PERVIEW_CAMERA_RESULT keep the perview spelling in their paths, so the constants must be
     * used as written.
     */
    public final class Common {
        private Common() {
        }

        /**
         * web
         */
        public static final String WEB = "/base/common/activity/web";

        /**
         * 运控中心专用webView
         */
        public static final String YKZ_WEB = "/base/common/activity/ykz_web";

        /**
         * 搜索
         */
        public static final String SEARCH = "/base/common/activity/search";

        /**
         * 图片查看
         */
        public static final String IMAGE_VIEWER = "/base/common/activity/image_viewer";

        /**
         * 查看本地文件
         */
        public static final String PERVIEW_FILE = "/base/common/activity/perview_file";

        /**
         * 图片编辑
         */
        public static final String EDIT_IMAGE = "/base/common/activity/edit_image";

        /**
         * 自定义选择多张图片的界面
         */
        public static final String SELECT_MORE_PHOTO = "/base/common/activity/select_more_photo";

        /**
         * 相机
         */
        public static final String CAMERA = "/base/common/activity/camera";
        /**
         * 拍照结果查看
         */
        public static final String PERVIEW_CAMERA_RESULT = "/base/common/activity/perview_camera_result";
        /**
         * 签名
         */
        public static final String SIGNATURE = "/base/common/activity/signature";
        /**
         * 二维码扫一扫
         */
        public static final String QRSCAN = "/base/common/activity/qrscan";
    }


}
