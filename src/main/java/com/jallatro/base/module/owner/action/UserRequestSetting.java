/*
 * Maps user, menu and message task ids to endpoints and request formats in build, then afterBuild
 * rewrites the payload for two tasks. Endpoints set with url() use the base domain. Those set with
 * urlWithoutBaseDomain carry a full address built from FusionConfig.C_SERVER_URL. Several declared
 * ids have no branch in build, so no URL is set for them here.
 */
package com.jallatro.base.module.owner.action;

import com.framework.lib.net.RequestSetting;
import com.framework.lib.net.model.IRequest;
import okhttp3.Headers;
import com.jallatro.base.config.FusionConfig;
import com.jallatro.base.db.CommonPreferences;
import com.jallatro.base.db.UserInfoPreferences;
import com.jallatro.base.utils.LnRsaUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UserRequestSetting extends RequestSetting {
    public static final int LOGIN = id();
    public static final int LOGOUT = id();

    public static final int GET_OWNER_INFO_V2 = id();


    public static final int EDIT_OWNER_INFO = id();

    public static final int EDIT_PASSWORD = id();
    /**
     * 通讯录
     **/
    public static final int CONTACTS = id();

    public static final int MESSAGE_CENTER = id();//获取消息分组
    public static final int MESSAGE_CENTER_DB = id();//获取消息分组

    public static final int GET_AUTH_COMMUNITY = id();//授权小区
    public static final int GET_AUTH_COMMUNITY_DB = id();//授权小区
    public static final int GET_MAIN_MENU_DB = id();//主页菜单
    public static final int CHANGE_COMMUNITY = id();

    public static final int MESSAGE_DEL = id();
    public static final int MESSAGE_UPDATE_STATUS = id();
    public static final int MESSAGE_NOT_READ_NUMS = id();
    public static final int SUBMIT_TOKEN = id();

    public static final int GET_TEL_CAPTCHAS = id();

    public static final int GET_MENU_BY_URL_DB = id();

    public static final int GET_MENU_BY_ID_DB = id();

    public static final int GET_LEVEL2_MENU_BY_ID_DB = id();
    public static final int GET_USER_FEEDBACK_QQGROUP_QRCODE = id();
    public static final int GET_USER_MENU_V2 = id();


    public static final int SETTING_USER_DEVICEID = id();
    public static final int GET_JPUSH_BTAGS = id();

    public static final int QUERY_STAFF_PENDING_ORDER_NUMS = id();
    public static final int QUERY_LOCAL_CACHE_SIZE = id();
    public static final int DELETE_LOCAL_CACHE = id();
    public static final int DELETE_USER_FILL_DATA = id();
    public static final int SAFE_EDIT_PWD = id();


    public static final int QUERY_ALL_PENDING_MEUNS = id();
    public static final int IS_EXIST_ANNUAL_REPORT_MENU = id();

    public UserRequestSetting(int task, Object listener) {
        super(task, listener);
    }

    @Override
    public void build(int task, Object params) {
        // A chain of checks on the task id. Ids without a branch, such as MESSAGE_DEL or
        // GET_MAIN_MENU_DB, leave the request unchanged.
        if (task == LOGIN) {
            url("uhomecp-sso/v3/propertyUser/login.json");
            postForm();
        } else if (task == LOGOUT) {
            url("uhomecp-sso/v3/propertyUser/logout.json");
        } else if (task == CONTACTS) {
            // This and the other urlWithoutBaseDomain calls skip the base domain and use the
            // C_SERVER_URL prefix instead.
            urlWithoutBaseDomain(FusionConfig.C_SERVER_URL + "uhomecp-app/rest-api/v1/admin/get-maill-list.json");
        } else if (task == SUBMIT_TOKEN) {
            urlWithoutBaseDomain(FusionConfig.C_SERVER_URL + "uhomecp-cbs-api/user/submitToken").postJson();
        } else if (task == EDIT_PASSWORD) {
            url("uhomecp-sso/v1/propertyUser/updatePassword.json");
            postForm();
        } else if (task == GET_USER_MENU_V2) {
            // Sent as JSON, which matches the JSONObject body that afterBuild puts in for this
            // task.
            url("basic-data-api/rest-api/v1/userApi/queryResByUserId").postJson();
        }else if(task == GET_OWNER_INFO_V2){
            // The flag picks between two profile endpoints at build time.
            if(FusionConfig.SEGI_STYLE_MODEL){
                url("uhomecp-esgateway/ocmCommonApi/queryUserInfo.json");
            }else {
                url("uhomecp-sso/v3/propertyUser/profile.json");
            }
        }else if (task == MESSAGE_CENTER) {
            urlWithoutBaseDomain(FusionConfig.C_SERVER_URL + "uhomecp-sso/v1/msg/getMsgForEe.json?"
                    + "groupId=");
        } else if (task == EDIT_OWNER_INFO) {
            url("uhomecp-sso/v1/propertyUser/updateProperyInfo.json").postForm();
        } else if (task == GET_JPUSH_BTAGS) {
            urlWithoutBaseDomain(FusionConfig.C_SERVER_URL + "bms-api/bms/message/api/getBTags");
        } else if (task == GET_AUTH_COMMUNITY) {
            //通过用户Id获得授权楼盘
            url("order-admin-api/rest-api/v6/organ/community/getCommunitysByUser");
        } else if (task == CHANGE_COMMUNITY) {
            //切换楼盘
            url("uhomecp-sso/v1/propertyUser/switchCommunity.json?communityId=");
        } else if (task == GET_TEL_CAPTCHAS) {
            urlWithoutBaseDomain(FusionConfig.C_SERVER_URL + "uhomecp-sso/v1/userApp/getTelCaptchas");
        } else if (task == SETTING_USER_DEVICEID) {
            url("uhomecp-esgateway/oa/checkingin/settingUserDeviceId.json").postForm();
        } else if (task == QUERY_STAFF_PENDING_ORDER_NUMS) {
            url("order-admin-api/rest-api/v5/order/common/queryPendingOrderTotal.json").postForm();
        } else if (task == GET_USER_FEEDBACK_QQGROUP_QRCODE) {
            urlWithoutBaseDomain(FusionConfig.C_SERVER_URL + "uhomecp-app/common/findDictionaryInfo.json?code=service_qr_code");
        } else if (task == SAFE_EDIT_PWD) {
            url("uhomecp-ocm/rest-api/v1/ocm/pwd/modifyPwdForApp").postForm();
        }
    }

    @Override
    public void afterBuild(int task, IRequest request) {
        if (task == LOGIN) {

        } else if (task == SAFE_EDIT_PWD) {
            //修改密码也需要加密处理
            Map<String, String> params = new HashMap<>();
            // The raw password must already be the request data as a String, or the cast fails. It
            // is read before setRequestData replaces it with the map. The same password and key
            // are used for the encrypted body and for the sign header.
            String publicKey = CommonPreferences.getInstance().getEditPwdEncryptPublicKey();
            String pwd = (String) request.getRequestData();
            params.put("body", LnRsaUtil.encrypt(pwd, publicKey));
            // The user id is sent alongside the encrypted body, taken from preferences at build
            // time.
            params.put("userId", UserInfoPreferences.getInstance().getUserId());
            request.setRequestData(params);
            headers(new Headers.Builder().add("sign",LnRsaUtil.header(pwd,publicKey)));
        }else if(task == GET_USER_MENU_V2){
            // Any data the caller set is replaced by a JSON object with the current user id and
            // resAppShowType "2".
            Map<String, String> params = new HashMap<>();
            params.put("userId", UserInfoPreferences.getInstance().getUserId());
            params.put("resAppShowType","2");
            JSONObject json = new JSONObject(params);
            request.setRequestData(json);
        }

    }
}
