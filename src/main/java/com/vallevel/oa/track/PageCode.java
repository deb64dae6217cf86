/*
 * String codes identify app pages in tracking events, plus a lookup from activity class names to
 * codes. Every code shown is a five-character string beginning with the app code.
 * getSpecificPageCode maps a fixed set of names and returns an empty string for any other, and
 * EventTrack uses CODE_APP and CODE_MAIN as source and target of its start-page and exit events.
 */
package com.vallevel.oa.track;

import android.text.TextUtils;

public class PageCode {

    /**
     * Level numbers for the toFunctionCodeLevel field; EventTrack writes the literal 1 for its
     * start and exit events.
     */
    public static final int LEVEL_1ST = 1;
    public static final int LEVEL_2ND = 2;

    public static final String PATH_SEPERATE = "/";
    /**
     * Although declared after this line, CODE_APP and CODE_MAIN are compile-time constants, so the
     * prefix is folded to the full string rather than seeing null.
     */
    public static final String BASE_PATH_PREFIX = PATH_SEPERATE + PageCode.CODE_APP + PATH_SEPERATE + PageCode.CODE_MAIN; //"/01/01000" 根页面前缀

    /**
     * Root code: the source of the first tracked page and the target of exit events.
     */
    public static final String CODE_APP = "01";
    public static final String CODE_MAIN = "01000"; //工作、消息、首页、设置、关于 //"/01/01000/01"

    /**
     * Module page codes; getSpecificPageCode returns eleven of them plus CODE_MAIN.
     */
    public static final String CODE_STUDY = "01001";      //六级页面，复用, 在线培训
    public static final String CODE_PAROL = "01002";        //六级页面，复用, 巡更
    public static final String CODE_REPAIR = "01003";       //六级页面，公共报修
    public static final String CODE_NOTICE = "01004";       //六级页面，复用，公告
    public static final String CODE_JIA_REPAIR = "01005";   //六级页面，复用，家政报修
    public static final String CODE_VISITOR = "01006";      //六级页面，复用，访客
    public static final String CODE_ASSERT = "01007";       //六级页面，复用，资产
    public static final String CODE_HOUSE = "01008";        //六级页面，复用，房屋
    public static final String CODE_INSPECTION = "01009";   //六级页面，复用，工程
    public static final String CODE_WATER = "01010";        //六级页面，复用，能耗
    public static final String CODE_COST_CONTROL = "01011"; //六级页面，复用，造价
    public static final String CODE_ORDER_DISCOVERY = "01012"; //工作，常用工单

    /**
     * Work-order hall variants, split by whether the orders are limited to the user's own phone
     * number.
     */
    public static final String CODE_ORDER_SELF = "01013";       //公共模块，工单大厅，自己手机号可以操作的工单
    public static final String CODE_ORDER_PERSONAL = "01014";   //公共模块，工单大厅，个人中心
    public static final String CODE_VISITOR_SMS = "01015";      //六级页面，访客管理二维码

    public static final String CODE_ORDER_HOUSE = "01017";  //房屋租赁大厅
    public static final String CODE_ORDER_CUSTOMER = "01018"; //客服大厅，业主回访
    public static final String CODE_ORDER_HOUSE_SELF = "01019"; //房屋租赁大厅，自己手机号可以操作的工单
    public static final String CODE_ORDER_CUSTOMER_SELF = "01020"; //客服大厅，自己手机号可以操作的工单
    public static final String CODE_ORDER_STATISTICS = "01021"; //绩效管理

    public static final String CODE_N_REPAIR_ADD = "01081"; //N库报修
    public static final String CODE_N_REPAIR_LIST = "01082"; //查询N库报修
    public static final String CODE_PARKING_LOT = "01080"; //停车场
    public static final String CODE_COMMERCE = "01083"; //污水

    public static final String CODE_DATA_BOARD = "01090"; //业绩看板


    public static final String CODE_WORK = "01070"; //二级，工作
    public static final String CODE_MSG = "01071"; //二级，消息
    public static final String CODE_FORM = "01072"; //二级，表单

    public static final String CODE_CLOUD_VIDEO = "01073"; //二级，视频
    public static final String CODE_FMS = "01074";  //二级，车型调度
    public static final String CODE_FEE_PROPERTY = "01100";  //收费调价

    public static final String CODE_SCHEDULE_TASK = "01140";  //计划任务

    /**
     * Exact, case-sensitive comparisons checked in order, the first match winning; for example
     * "activity.PatrolActivity" gives CODE_PAROL, while null, empty or unlisted names give an
     * empty string.
     */
    public static String getSpecificPageCode(String activityName) {
        if (TextUtils.isEmpty(activityName)) {
            return "";
        }

        if (activityName.equals("activity.MainActivity2")) {
            return CODE_MAIN;
        }
        if (activityName.equals("activity.OnLineLearnActivity")) {
            return CODE_STUDY;
        }
        if (activityName.equals("activity.PatrolActivity")) {
            return CODE_PAROL;
        }
        if (activityName.equals("activity.TaskActivity")) {
            return CODE_REPAIR;
        }
        if (activityName.equals("activity.NoticeWebViewActivity")) {
            return CODE_NOTICE;
        }
        if (activityName.equals("activity.JwxTabActivity")) {
            return CODE_JIA_REPAIR;
        }
        if (activityName.equals("com.zxing.codescan.MipcaActivityCapture")) {
            return CODE_VISITOR;
        }
        if (activityName.equals("activity.YuanNianWebViewActivity")) {
            return CODE_ASSERT;
        }
        if (activityName.equals("mvp.ui.activity.HouseBrokerActivity")) {
            return CODE_HOUSE;
        }
        if (activityName.equals("com.hajia.smartsteward.ui.HajiaMainActivity")) {
            return CODE_INSPECTION;
        }
        if (activityName.equals("activity.WaterWebViewActivity")) {
            return CODE_WATER;
        }
        if (activityName.equals("activity.CostControlWebViewActivity")) {
            return CODE_COST_CONTROL;
        }

        return "";
    }

}
