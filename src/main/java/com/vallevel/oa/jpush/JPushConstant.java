/*
 * Key names read from a notification payload's JSON by the push handlers.
 */
package com.vallevel.oa.jpush;

public class JPushConstant {

    public static final String KEY_WHICH_PUSH_SDK = "rom_type"; // 推送平台标识
    public static final String KEY_MSGID = "msg_id"; // 推送ID
    public static final String KEY_TITLE = "n_title"; // 推送标题
    public static final String KEY_CONTENT = "n_content"; // 推送内容
    public static final String KEY_EXTRAS = "n_extras"; // 推送自定义参数

}
