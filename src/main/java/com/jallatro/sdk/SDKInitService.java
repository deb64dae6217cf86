/*
 * Runs the SDK start-up sequence as a started service and reports a result to the registered
 * session listener. Online, it fetches a public key, sends an RSA-signed permission check and logs
 * in for cookies. It then loads owner info, the user menu and pending order status, and finally
 * the authorised community list. Each step is started from the success or failure callback of the
 * previous request, matched by action id. Offline, it falls back to the permission and init flags
 * kept by PermissionStatusManager, and every result is delivered through notifyInitResult, which
 * stores the outcome and stops the service.
 */
package com.jallatro.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.framework.lib.application.FrameworkInitializer;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.lib.net.simple.RequestBuilder;
import com.framework.lib.net.simple.SimpleResponseListener;
import com.framework.lib.service.BaseFrameworkService;
import com.framework.lib.util.AppUtils;
import com.framework.lib.util.EncodeUtils;
import com.framework.lib.util.EncryptUtils;
import com.framework.lib.util.NetworkUtils;
import com.jallatro.base.SegiInitializer;
import com.jallatro.base.config.FusionConfig;
import com.jallatro.base.db.UserInfoPreferences;
import com.jallatro.base.listener.ResultCode;
import com.jallatro.base.listener.SegiListenerManager;
import com.jallatro.base.listener.SessionInitResultListener;
import com.jallatro.base.module.owner.action.UserRequestSetting;
import com.jallatro.base.module.owner.logic.UserProcessor;
import com.jallatro.base.module.owner.model.CommunityInfo;
import com.jallatro.order.module.order.action.OrderRequestSetting;
import com.jallatro.order.module.order.logic.OrderProcessorV2;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKInitService extends BaseFrameworkService {
    /**
     * Taken from the start intent's "appKey" extra on each start command and sent in the
     * permission-check body.
     */
    private String mAppKey;

    /**
     * Starts the service with the app key as an intent extra, using the framework's application
     * context, so callers need no Activity.
     */
    public static void start(String appKey) {
        Context ct = FrameworkInitializer.getContext();
        Intent intent = new Intent(ct, SDKInitService.class);
        intent.putExtra("appKey", appKey);
        ct.startService(intent);
    }

    /**
     * Stops the service with an intent naming only the class; no extras are needed.
     */
    public static void stop() {
        Context ct = FrameworkInitializer.getContext();
        Intent startService = new Intent(ct, SDKInitService.class);
        ct.stopService(startService);
    }

    /**
     * START_REDELIVER_INTENT asks the system to redeliver the same intent, and so the app key, if
     * the process is killed before the service stops itself.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        mAppKey = intent.getStringExtra("appKey");
        getSDKPublicSign();
        return Service.START_REDELIVER_INTENT;
    }

    /**
     * Start of the chain: with network, the key request's result continues in
     * onProcessSuccessResult or onProcessFailResult; without network, a previously stored
     * permission pass skips straight to owner info, otherwise UNAUTHORIZED is reported.
     */
    private void getSDKPublicSign() {
        if (NetworkUtils.isAvailableInternet()) {
            processNetAction(SDKProcessor.getInstance(), SDKProcessor.SDKRequestSetting.GET_SDK_PUBLIC_SIGN_KEY, null);
        } else {
            if (PermissionStatusManager.isPass()) {
                requestOwnerInfo();
            } else {
                notifyInitResult(ResultCode.UNAUTHORIZED, "SDK鉴权失败");
            }
        }
    }

    /**
     * The body carries the package name, the SHA1 app signature, the app key and client type "1";
     * a JSONException is only printed, leaving whatever fields were added before it.
     */
    private void checkPermission(String publicKey) {
        JSONObject json = new JSONObject();
        try {
            json.put("packageName", AppUtils.getAppPackageName());
            json.put("sign", AppUtils.getAppSignatureSHA1());
            json.put("appKey", mAppKey);
            json.put("clientType", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Both header values are computed from the same JSON text; SDKProcessor's build takes
        // "headerSign" out and sends it as an HTTP header, so only "sign" stays in the posted
        // body.
        Map<String, String> headers = new HashMap<>();
        headers.put("sign", encrypt(json.toString(), publicKey));
        headers.put("headerSign", header(json.toString(), publicKey));
        processNetAction(SDKProcessor.getInstance(), SDKProcessor.SDKRequestSetting.CHECK_PERMISSION, new JSONObject(headers));
    }

    /**
     * Exchanges the current session string, under the platform client id, for login cookies; the
     * GET_COOKIES result code then decides whether owner info is loaded.
     */
    private void requestCookies() {
        JSONObject requestData = new JSONObject();
        try {
            requestData.put("clientId", FusionConfig.COMPANY_PLATFORM);
            requestData.put("token", SegiInitializer.getInstance().getSessionStr());
            processNetAction(SDKProcessor.getInstance(), SDKProcessor.SDKRequestSetting.GET_COOKIES, requestData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Online it loads owner info; offline it reports SUCCESS only if the last stored init outcome
     * was a success, and notifyInitResult then stores that same outcome again.
     */
    private void requestOwnerInfo() {
        if (NetworkUtils.isAvailableInternet()) {
            processNetAction(UserProcessor.getInstance(), UserRequestSetting.GET_OWNER_INFO_V2, null);
        } else {
            if (PermissionStatusManager.isInitPass()) {
                notifyInitResult(ResultCode.SUCCESS, "初始化成功");
            } else {
                notifyInitResult(ResultCode.FAIL, "初始化失败");
            }
        }
    }

    /**
     * Set once the first authorised community has been made the default after a -100 owner-info
     * reply; it limits that recovery to one attempt and decides whether the community list is
     * still requested after order status.
     */
    private boolean mHasSetDefaultOrgan;//是否设置过默认的organ

    /**
     * Dispatches on the request's action id and starts the next request in the chain, or reports a
     * final result.
     */
    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {
        if (request.getActionId() == SDKProcessor.SDKRequestSetting.GET_SDK_PUBLIC_SIGN_KEY) {
            String publicKey = (String) response.getResultData();
            if (TextUtils.isEmpty(publicKey)) {
                notifyInitResult(ResultCode.UNAUTHORIZED, "SDK鉴权失败");
                return;
            }
            // The chain below is a separate if, so after this branch it is still evaluated against
            // the same action id.
            checkPermission(publicKey);
        }

        if (request.getActionId() == SDKProcessor.SDKRequestSetting.CHECK_PERMISSION) {
            // The outcome is read back through PermissionStatusManager, where SDKProcessor stored
            // it as a pass only when the result code was 0.
            if (PermissionStatusManager.isPass()) {
                requestCookies();
            } else {
                notifyInitResult(ResultCode.UNAUTHORIZED, "SDK鉴权失败");
            }
        } else if (request.getActionId() == SDKProcessor.SDKRequestSetting.GET_COOKIES) {
            if (response.getResultCode() == 0) {
                requestOwnerInfo();
            } else {
                notifyInitResult(ResultCode.FAIL, response.getResultDesc());
            }
        } else if (request.getActionId() == UserRequestSetting.GET_OWNER_INFO_V2) {
            if (response.getResultCode() == 0) {
                requestOwnerMenu();
            } else if (-100 == response.getResultCode()) {//用户权限目录有无项目信息
                if (mHasSetDefaultOrgan) {//设置默认的organ后 还是请求失败，直接回调初始化结果为失败
                    notifyInitResult(ResultCode.FAIL, "员工没有项目权限");
                } else {
                    // checkUserHasOrgans may set a default community and run requestOwnerInfo
                    // again, which returns here with mHasSetDefaultOrgan true.
                    checkUserHasOrgans();
                }
            } else {
                notifyInitResult(ResultCode.FAIL, response.getResultDesc());
            }
        } else if (request.getActionId() == UserRequestSetting.GET_USER_MENU_V2) {
            if (response.getResultCode() == 0) {//拉取到数据
                requestOrderStatus();
            } else {
                notifyInitResult(ResultCode.FAIL, response.getResultDesc());
            }
        } else if (request.getActionId() == OrderRequestSetting.QUERY_PENDING_ORDER_STATUS) {
            // After order status, the community list is fetched only on the path that did not set
            // a default community; both paths end in SUCCESS.
            if (!mHasSetDefaultOrgan) {
                requestCommunityList();
            } else {
                notifyInitResult(ResultCode.SUCCESS, response.getResultDesc());
            }
        } else if (request.getActionId() == UserRequestSetting.GET_AUTH_COMMUNITY) {
            // The community list response is not inspected; both its success and failure callbacks
            // report SUCCESS.
            notifyInitResult(ResultCode.SUCCESS, response.getResultDesc());
        }
    }


    /**
     * Failures fall back to data stored by earlier sessions where possible, otherwise they report
     * FAIL or UNAUTHORIZED.
     */
    @Override
    public void onProcessFailResult(IRequest request, IResponse response) {
        if (request.getActionId() == UserRequestSetting.GET_OWNER_INFO_V2
                || request.getActionId() == UserRequestSetting.GET_USER_MENU_V2) {
            // With no stored user id there is nothing to fall back on, so owner-info and menu
            // failures both end in FAIL.
            if (TextUtils.isEmpty(UserInfoPreferences.getInstance().getUserId())) {
                notifyInitResult(ResultCode.FAIL, response.getResultDesc());
            } else {
                if (request.getActionId() == UserRequestSetting.GET_OWNER_INFO_V2) {
                    String communityId = UserInfoPreferences.getInstance().getJobCommunityId();
                    // An empty or "0" stored job community counts as no project access; any other
                    // value lets the chain continue with the menu.
                    if (TextUtils.isEmpty(communityId) || "0".equals(communityId)) {
                        notifyInitResult(ResultCode.FAIL, "员工没有项目权限");
                    } else {
                        requestOwnerMenu();
                    }
                } else if (request.getActionId() == UserRequestSetting.GET_USER_MENU_V2) {
                    // The fail response's result data is read as a Boolean: true continues to
                    // order status, and false reports the no-menu-data string.
                    if ((Boolean) response.getResultData()) {
                        requestOrderStatus();
                    } else {
                        notifyInitResult(ResultCode.FAIL, getString(R.string.no_menu_data));
                    }
                }
            }
        } else if (request.getActionId() == OrderRequestSetting.QUERY_PENDING_ORDER_STATUS) {
            // A failed order-status request does not stop initialization; the chain proceeds
            // exactly as it does on success.
            if (!mHasSetDefaultOrgan) {
                requestCommunityList();
            } else {
                notifyInitResult(ResultCode.SUCCESS, response.getResultDesc());
            }
        } else if (request.getActionId() == UserRequestSetting.GET_AUTH_COMMUNITY) {
            notifyInitResult(ResultCode.SUCCESS, response.getResultDesc());
        } else if (request.getActionId() == SDKProcessor.SDKRequestSetting.CHECK_PERMISSION || request.getActionId() == SDKProcessor.SDKRequestSetting.GET_SDK_PUBLIC_SIGN_KEY) {//鉴权失败和获取公钥失败时，之前鉴权通过则直接获取员工信息
            // If an earlier run stored a permission pass, a failed key fetch or permission check
            // still continues with owner info.
            if (PermissionStatusManager.isPass()) {
                requestOwnerInfo();
            } else {
                notifyInitResult(ResultCode.UNAUTHORIZED, response.getResultDesc());
            }
        } else if (request.getActionId() == SDKProcessor.SDKRequestSetting.GET_COOKIES) {
            // A cookie login failure is reported with a fixed session-expired message instead of
            // the server's description.
            notifyInitResult(ResultCode.FAIL, "登录会话失效");
        }
    }

    /**
     * Requests the authorised communities through its own listener instead of the service
     * callbacks. The first entry's organId becomes the default. A null or empty list, a non-zero
     * result code or a network failure reports FAIL.
     */
    private void checkUserHasOrgans() {
        RequestBuilder.factory(this).processor(UserProcessor.class).action(UserRequestSetting.GET_AUTH_COMMUNITY)
                .listener(new SimpleResponseListener() {
                    @Override
                    public void success(IRequest request, IResponse response) {
                        if (response.getResultCode() == 0) {
                            if (response.getResultData() != null) {
                                ArrayList<CommunityInfo> data = (ArrayList) response.getResultData();
                                if (data != null && data.size() > 0) {//员工有项目信息 自动将第一个项目设置为默认权限
                                    setDefaultOrganForUser(data.get(0).organId);
                                } else {
                                    notifyInitResult(ResultCode.FAIL, "没有授权项目");
                                }
                            } else {
                                notifyInitResult(ResultCode.FAIL, "没有授权项目");
                            }
                        } else {
                            notifyInitResult(ResultCode.FAIL, response.getResultDesc());
                        }
                    }

                    @Override
                    public void fail(IRequest request, String error) {
                        notifyInitResult(ResultCode.FAIL, error);
                    }
                }).startNet();
    }

    /**
     * Switches the user's community to organId; on result code 0 it sets mHasSetDefaultOrgan
     * before requesting owner info again, so a repeated -100 ends in FAIL instead of looping.
     */
    private void setDefaultOrganForUser(String organId) {
        RequestBuilder.factory(this).processor(UserProcessor.class).action(UserRequestSetting.CHANGE_COMMUNITY).data(organId)
                .listener(new SimpleResponseListener() {
                    @Override
                    public void success(IRequest request, IResponse response) {
                        if (response.getResultCode() == 0) {//设置成功请求获取员工信息
                            mHasSetDefaultOrgan = true;
                            requestOwnerInfo();
                        } else {
                            notifyInitResult(ResultCode.FAIL, response.getResultDesc());
                        }
                    }

                    @Override
                    public void fail(IRequest request, String error) {
                        notifyInitResult(ResultCode.FAIL, error);
                    }
                }).startNet();
    }

    private void requestOwnerMenu() {
        processNetAction(UserProcessor.getInstance(), UserRequestSetting.GET_USER_MENU_V2, null);
    }

    private void requestCommunityList() {
        processNetAction(UserProcessor.getInstance(), UserRequestSetting.GET_AUTH_COMMUNITY, null);
    }

    private void requestOrderStatus() {
        // Pending order status is requested for the stored user id.
        processNetAction(OrderProcessorV2.getInstance(), OrderRequestSetting.QUERY_PENDING_ORDER_STATUS, UserInfoPreferences.getInstance().getUserId());
    }


    /**
     * 通知初始化结果给接入方
     */
    private void notifyInitResult(ResultCode resultCode, String resultDesc) {
        // Every result, failures included, overwrites the stored init flag that requestOwnerInfo
        // reads when offline; only SUCCESS stores true.
        PermissionStatusManager.saveInitStatus(resultCode == ResultCode.SUCCESS);
        SessionInitResultListener sessionInitResultListener = SegiListenerManager.getSessionInitResultListener();
        if (sessionInitResultListener != null) {
            sessionInitResultListener.initResultCallBack(resultCode, resultDesc);
        }
        stopSelf();
        // The listener is cleared after its callback, so a later notification finds no listener
        // unless one has been registered again.
        SegiListenerManager.removeSessionInitResultListener();
    }

    /**
     * Returning null means the service cannot be bound; it runs only through start and stop.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    /**
     * 鉴权前对内容进行rsa加密
     *
     * @param content   待加密内容
     * @param publicKey sdk权限校验的公钥
     * @return 加密结果，内容为空或编码失败时返回空串
     */
    public static String encrypt(String content, String publicKey) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        byte[] encrypt = null;
        try {
            // UTF-8 bytes of the content are Base64-encoded, RSA-encrypted with PKCS#1 padding
            // using the Base64-decoded public key, and the cipher bytes are Base64-encoded again
            // to form the returned string.
            encrypt = EncodeUtils.base64Encode(
                    EncryptUtils.encryptRSA(
                            EncodeUtils.base64Encode(content.getBytes("UTF-8"))
                            , EncodeUtils.base64Decode(publicKey)
                            , true, "RSA/ECB/PKCS1Padding"));
            return new String(encrypt);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String header(String content, String publicKey) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        byte[] encrypt = null;
        try {
            // Same layering as encrypt, but the RSA input is the Base64 of the lowercase MD5 hex
            // of the content: 16 digest bytes give 32 hex characters, which Base64 makes 44 bytes
            // whatever the content length.
            encrypt = EncodeUtils.base64Encode(
                    EncryptUtils.encryptRSA(
                            EncodeUtils.base64Encode(md5(content.getBytes("UTF-8"))),
                            EncodeUtils.base64Decode(publicKey)
                            , true,
                            "RSA/ECB/PKCS1Padding"));
            return new String(encrypt);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns null for null or empty input or when MD5 is unavailable; otherwise it returns 32
     * lowercase hex characters.
     */
    private static String md5(byte[] input) {
        if (input != null && input.length > 0) {
            String hash = null;
            try {
                MessageDigest md5 = MessageDigest.getInstance("MD5");
                md5.update(input);
                byte[] digestData = md5.digest();
                StringBuilder sb = new StringBuilder(2 * digestData.length);
                for (byte b : digestData) {
                    // Masking turns the signed byte into 0..255, so byte -1 becomes 255 and prints
                    // as "ff"; values under 16, such as 10, get a leading zero and give "0a"
                    // instead of "a".
                    int v = b & 0xFF;
                    if (v < 16) {
                        sb.append("0");
                    }
                    sb.append(Integer.toHexString(v));
                }
                hash = sb.toString().toLowerCase();

            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
            return hash;
        }
        return null;
    }


}
