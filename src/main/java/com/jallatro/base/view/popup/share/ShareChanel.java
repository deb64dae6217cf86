package com.jallatro.base.view.popup.share;

/**
 * Button order comes from the array passed in, not from this enum.
 */
public enum ShareChanel {
    SHARE_CHANEL_WEICHAT,//微信
    SHARE_CHANEL_PYQ,//朋友圈
    SHARE_CHANEL_SMS//短信
}
