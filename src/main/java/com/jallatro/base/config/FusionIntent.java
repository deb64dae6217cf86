/*
 * Defines the Intent extra keys, and the source codes sent with EXTRA_FROM to tell a screen where
 * its launch came from. Each FROM_ code is BASE plus an offset: app start is 11, logout 12, not
 * logged in 13 and system maintenance 14, so changing BASE moves all four at once. YKZ_H5_RESCODE
 * repeats the value held in FusionConfig.
 */
package com.jallatro.base.config;

/**
 * Intent 传参常量
 *
 */
public interface FusionIntent {
    
    String EXTRA_DATA1 = "extra_data1";
    String EXTRA_DATA2 = "extra_data2";
    String EXTRA_DATA3 = "extra_data3";
    String EXTRA_DATA4 = "extra_data4";
    String EXTRA_DATA5 = "extra_data5";
    String EXTRA_DATA6 = "extra_data6";
    String EXTRA_DATA7 = "extra_data7";
    
    /**
     * 来源标识的基数
     */
    int BASE = 10;
    
    /**
     * 通用,代表从哪个源头过来的
     */
    String EXTRA_FROM = "extra_from";
    
    int FROM_APP_START = BASE + 1;//应用启动
    
    String EXTRA_FROM_HOME_TAB = "extra_from_home_tab";//从首页进入哪个模块

    String EXTRA_MENU_CALLURL = "extra_menu_callurl";
    String EXTRA_MENU_ID = "extra_menu_id";
    String EXTRA_MENU_NAME = "extra_menu_name";
    String EXTRA_MENU_RESCODE = "extra_menu_rescode";
    String EXTRA_MENU_URL = "extra_menu_url";

    int FROM_LOGOUT = BASE + 2;//退出登陆

    int FROM_NOT_LOGIN = BASE + 3;//未登陆跳转
    
    int FROM_SYSTEM_MAINTENANCE = BASE + 4;//系统维护

    /**
     * 运控中心h5接口，用于web访问tokenid
     */
    String YKZ_H5_RESCODE = "RES_YKZ";
}
