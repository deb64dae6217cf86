/*
 * Maps security request types to relative URLs in build: key fetch, SMS code, login password check
 * and two image captchas. A request type not matched here gets no URL from this class.
 */
package com.jallatro.base.common.action;

import com.framework.lib.net.RequestSetting;
import com.jallatro.base.db.UserInfoPreferences;

public class SafeRequestSetting extends RequestSetting{

    public static final int GET_SAFE_KEYS = id();
    public static final int SEND_SMS_CODE_FOR_EDIT_PWD = id();
    public static final int SAFE_CHECK_LOGIN_PWD = id();
    public static final int GET_IMG_CODE_FOR_SMS_CODE = id();
    public static final int GET_IMG_CODE_FOR_LOGIN = id();

    public SafeRequestSetting(int requestType, Object paramValue) {
        super(requestType, paramValue);
    }

    @Override
    public void build(int requestType, Object paramValue) {
        if (requestType == GET_SAFE_KEYS) {
            url("authc-restapi/security/getKeys/default?sourceType=adminapp");
        }else if (requestType == SEND_SMS_CODE_FOR_EDIT_PWD) {
            url("uhomecp-ocm/rest-api/v1/ocm/sms/sendRandomCode");
        }else if (requestType == SAFE_CHECK_LOGIN_PWD) {
            // The user id is read from preferences each time the request is built, so it reflects
            // whichever user is stored at that moment.
            url("uhomecp-ocm/rest-api/v1/ocm/pwd/checkLoginPwdForApp"+"?userId="+UserInfoPreferences.getInstance().getUserId());
        }else if (requestType == GET_IMG_CODE_FOR_LOGIN) {
            // Only the login image code sets a data type: the map type that getMapType builds from
            // String.class.
            url("authc-restapi/v1/auth/code/getImgCode").dataType(getMapType(String.class));
        }else if (requestType == GET_IMG_CODE_FOR_SMS_CODE) {
            // Math.random() adds a fresh value to the query string, so successive captcha URLs
            // almost surely differ.
            url("uhomecp-ocm/rest-api/v1/ocm/captcha/captchaImage"+"?userId="+ UserInfoPreferences.getInstance().getUserId()+"&random="+ Math.random());
        }
    }

}
