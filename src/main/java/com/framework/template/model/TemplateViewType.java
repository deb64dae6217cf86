/*
 * Defines the string keys that identify template widget types. Interface fields are implicitly
 * public static final, so each value is a compile-time constant inlined into the code that uses
 * it, and callers must be recompiled when a value changes. String matching with equals is
 * case-sensitive, so incoming data must use these exact spellings.
 */
package com.framework.template.model;

/**
 * @描述 模板视图类型,每一种视图类型对应一种界面显示
 */
public interface TemplateViewType {
    // 文件类
    String FILE = "file";
    // 图片类
    String PHOTO = "photo";
    // 摄像类
    String CAMERA = "camera";
    // 录音类
    String RECORD = "record";
    // 签名类
    String SIGNATURE = "signature";
    // 资源类(音频, 视频, 软件)等
    String ACCESS = "access";
    // 通知类
    String NOTIFY = "notify";
    // 扫描类
    String SCAN = "scan";
    // 设备检查采集
    String EQUIPMENT_SCAN = "equipment_scan";
    String HANDLER_CHECKBOX = "handler_checkbox";
    String HANDLER_RADIO = "handler_radio";

    String CHECKBOX = "checkbox";
    String RADIO = "radio";
    String RADIO_CHECKBOX = "radio_checkbox";
    /**
     * The value has no underscore, unlike the constant name, so the key is radiohouse.
     */
    String RADIO_HOUSE = "radiohouse";
    String LABEL = "label";
    String COLOR_LABEL = "color_label";
    /**
     * The constant name and its value differ: the key actually matched is title, not title_text.
     */
    String TITLE_TEXT = "title";
    /**
     * Written as one word with no underscore, like radiohouse.
     */
    String STATUS_TEXT = "statustext";

    // 单行编辑框类
    String TEXT = "text";
    // 多行编辑框类
    String TEXTAREA = "textarea";

    String PHONE = "phone";
    String ENUM = "enum";
    String DATE = "date";
    String TIME = "time";
    String DATE_TIME = "datetime";
    String DATE_TIME_NO_SECOND = "datetime_nosecond";
    // 评分类
    String EVALUATE = "evaluate";
    String EVALUATE_REPLY = "evaluate_reply";
    String BAD_REPLY = "bad_reply";
    // 设备选择类
    String EQUIPMENT = "equipment";
    // 协议类
    String PROTOCOL = "protocol";
    // 详情类
    String DETAIL_HREF = "detail_href";
    // 选择资源类型
    String RESOURCE_RADIO = "resource_radio";
    // 精装可布置内容
    String FITTING = "fitting";
    String ALBUM = "album";
    // 问题分类
    String PROBLEM_CLASS = "problem_class";
    // 问卷类
    @Deprecated
    String QUESTIONNAIRE = "questionnaire";
    // 关于费用
    String FEE = "fee";
    // 小区地址
    String COMMUNITY_LOCATION = "community_location";
    String COMMUNITY_AREA = "community_area";
    //快捷回复
    String QUICK_REPLY = "quick_reply";
    //设备控制
    String DEVICE_CONTROL = "device_control";
    //关于时间
    @Deprecated
    String REMIND_TIME_MINUTE = "remind_time_minute";
    //服务类型
    String HOME_SERVICES = "homeservices";
    //请假类型
    String LEAVE_APPLICATION="leave_application";

    /**
     * From here on some values use camelCase instead of lower case with underscores, so they must
     * be matched with that exact casing.
     */
    String PATROL_INSTID="patrolInstId";

    String PATROL_INST_LIST="patrolInstList";

    String SWITCH_BUSI_TYPE="switch_busi_type";

    String PAID_SERVICE="paidService";

    String SCORE_SERVICE="scoreService";

    String REVIEW_SCORE_SERVICE="reviewScoreService";
}
