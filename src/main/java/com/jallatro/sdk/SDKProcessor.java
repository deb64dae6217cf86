/*
 * Builds the HTTP requests for the SDK action ids and post-processes two of their responses before
 * SDKInitService's callbacks see them. Permission-check results are saved through
 * PermissionStatusManager, and the public key is lifted out of the raw JSON into the result data.
 */
package com.jallatro.sdk;

import com.framework.lib.net.RequestSetting;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import okhttp3.Headers;
import com.jallatro.base.base.BaseProcessor;
import com.jallatro.sdk.vallevel.model.ThirdUserInfo;

import org.json.JSONObject;

public class SDKProcessor extends BaseProcessor {
    @Override
    protected Class<? extends RequestSetting> bindRequestSetting() {
        return SDKRequestSetting.class;
    }

    @Override
    protected void processBusiness(IRequest request, IResponse response) {
        if (SDKRequestSetting.CHECK_PERMISSION == request.getActionId()) {
            // Any result code other than 0 is stored as not passed.
            PermissionStatusManager.saveStatus(response.getResultCode() == 0);
        } else if (SDKRequestSetting.GET_SDK_PUBLIC_SIGN_KEY == request.getActionId()) {
            if (response.getNetOriginalData() == null) return;
            // The raw response is expected to hold a "data" object containing "publicKey"; if
            // either is missing the result data is left unset here, and optString yields "" for a
            // missing key, which SDKInitService treats as UNAUTHORIZED.
            JSONObject data = ((JSONObject) response.getNetOriginalData()).optJSONObject("data");
            if (data == null) return;
            String publicKey = data.optString("publicKey");
            response.setResultData(publicKey);
        }
    }

    public static SDKProcessor getInstance() {
        return (SDKProcessor) getInstance(SDKProcessor.class);
    }

    public static class SDKRequestSetting extends RequestSetting {
        /**
         * These values are the action ids compared in build, processBusiness and SDKInitService's
         * callbacks.
         */
        public static final int CHECK_PERMISSION = id();
        public static final int GET_SDK_PUBLIC_SIGN_KEY = id();
        public static final int GET_COOKIES = id();
        public static final int GET_THIRD_INFO = id();

        public SDKRequestSetting(int actionId, Object requestObj) {
            super(actionId, requestObj);
        }

        @Override
        public void build(int actionId, Object requestObj) {
            if (actionId == CHECK_PERMISSION) {
                JSONObject json = (JSONObject) requestObj;
                // remove takes the header-sign value out of the request object, so the remaining
                // JSON, with its "sign" entry, is posted as the body while the removed value
                // travels as an HTTP header named "sign".
                String header = (String) json.remove("headerSign");
                // The two authorisation endpoints are given as full addresses through
                // urlWithoutBaseDomain, while the cookie and third-info actions use relative paths
                // through url.
                urlWithoutBaseDomain("https://www.sdk-platform.example/bms-api/authen/checkAuthen")
                        .headers(new Headers.Builder().add("sign", header))
                        .postJson();
            } else if (actionId == GET_SDK_PUBLIC_SIGN_KEY) {
                urlWithoutBaseDomain("https://www.sdk-platform.example/authc-restapi/security/getKeys/sdk");
            } else if (actionId == GET_COOKIES) {
                url("uhomecp-sso/auth/thirdLogin").postJson();
            } else if (actionId == GET_THIRD_INFO) {
                // Third-info responses are parsed as ThirdUserInfo objects.
                url("authc-restapi/v1/admin/auth/getThirdInfo")
                        .dataType(getObjectType(ThirdUserInfo.class));
            }
        }
    }
}
