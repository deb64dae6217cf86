/*
 * Supplies app-wide settings as static fields. Some are fixed literals, and the rest are read from
 * the application's manifest metadata through MetaDataUtils, using the context from
 * FrameworkInitializer. Every metadata read runs once, in the static initializer, when the class
 * is first accessed. USE_SAFE_MODEL holds 0, which matches SafeModel.NONE.
 */
package com.jallatro.base.config;

import com.framework.lib.application.FrameworkInitializer;
import com.framework.lib.util.MetaDataUtils;

/**
 * 项目定制常量
 *
 */
public class FusionConfig {

    /**
     * 关于我们页面地址
     */
    public static final String ABOUT_WEB_URL = "";


    /**
     * 服务器地址
     */
    public static String SERVER_URL = MetaDataUtils.readApplicationMetaData(FrameworkInitializer.getContext(), "server_url");
    public static String IMAGE_URL = MetaDataUtils.readApplicationMetaData(FrameworkInitializer.getContext(), "image_url");
    public static String THUMB_IMAGE_URL = MetaDataUtils.readApplicationMetaData(FrameworkInitializer.getContext(), "thumb_url");


    public final static int BD_TRACE_SERVICE_ID = MetaDataUtils.readApplicationIntMetaData(FrameworkInitializer.getContext(), "com.baidu.lbsapi.TRACK_ID");

    /**
     * C端服务器配置
     */
    public static String C_SERVER_URL = SERVER_URL;
    /**
     * The C_ fields copy whatever references SERVER_URL, IMAGE_URL and THUMB_IMAGE_URL hold during
     * static initialization, so assigning new values to those later leaves these unchanged.
     * Declaring them above their sources would be an illegal forward reference.
     */
    public static String C_IMAGE_URL = IMAGE_URL;
    public static String C_THUMB_IMAGE_URL = THUMB_IMAGE_URL;

    /**
     * 租赁服务器配置
     */
    public static String LEASE_SERVER_URL = null;
    /**
     * Both lease fields start as null, so anything that dereferences them before they are assigned
     * gets a NullPointerException.
     */
    public static String LEASE_IMAGE_URL = null;

    /**
     * 安全模式，取值见 SafeModel
     */
    public static final int USE_SAFE_MODEL = 0;

    /**
     * 运控中心h5接口，用于web访问tokenid
     */
    public static final String YKZ_H5_RESCODE = "RES_YKZ";


    /**
     * Unlike SERVER_URL, the platform identifiers are final, so the values read from metadata at
     * class load cannot be reassigned.
     */
    public static final String COMPANY_PLATFORM = MetaDataUtils.readApplicationMetaData(FrameworkInitializer.getContext(), "company_platform");
    public static final String APP_PLATFORM = MetaDataUtils.readApplicationMetaData(FrameworkInitializer.getContext(), "app_platform");

    /**
     * 二维码详情url
     */
    public static final String QRCODE_CONTENT_URL = "qrInfoApi/service.json";

    /**
     * 二维码默认地址
     */
    public static final String QR_CODE_DEFAULT_URL = "";

    /**
     * 邀请好友，用于生成二维码的图片。
     */
    public static final String SHARE_APP_ICON_URL = "";

    /**
     * 邀请好友，使用的地址。
     */
    public static final String SHARE_URL = "";

    public static final String UMENG_APPID = "";
    public static final String WX_APPID = MetaDataUtils.readApplicationMetaData(FrameworkInitializer.getContext(), "wx_appid");

    /**
     * 隐私政策地址
     */
    public static final String PRIVACY_POLICY_URL = "";

    /**
     * 年度总结地址
     */
    public static final String ORDER_ANNUAL_SUMMARY = "";

    /**
     * 是否使用定制UI风格
     */
    public static final boolean SEGI_STYLE_MODEL = MetaDataUtils.readApplicationIntMetaData(FrameworkInitializer.getContext(),"segi_style_model") == 1;
}
