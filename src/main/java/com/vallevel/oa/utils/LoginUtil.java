/*
 * Runs the staff login flows against the OAuth2 endpoints and keeps the resulting credentials in
 * Session, in shared preferences and in OkHttpUtils' common headers. login posts the account,
 * password, device ID and image code. A success reply then does one of three things: it asks for
 * an SMS step, carrying a temporary token that askForSMS and loginBySMS use next; it reports an
 * initial password; or it is stored through saveUserInfo. Token refresh comes in a blocking form
 * and a callback form, and both pass the reply to parseRefreshToken. On success that method
 * installs the new token in headers and preferences; on expiry it clears the headers and throws,
 * after which the caller posts a TokenExpiredEvent on the default EventBus.
 */
package com.vallevel.oa.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.common.utils.SharedPreferenceUtils;
import com.vallevel.oa.AppContext;
import com.vallevel.oa.R;
import com.vallevel.oa.Session;
import com.vallevel.oa.event.bus.TokenExpiredEvent;
import com.vallevel.oa.module.repair.NRepairConstant;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.AbsCallback;
import com.lzy.okhttputils.model.HttpHeaders;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginUtil {

    private static final String TAG = "LoginUtil";
    /**
     * Captured once when the class is first loaded, so AppContext must already hold the
     * application context by then; it is used for resources and preferences, and as the request
     * tag of the refresh calls that take no Context.
     */
    private static final Context CONTEXT = AppContext.getAppContext();

    /**
     * Error codes passed to loginFailed and loginSMSFailed: ERROR_NET when the request or its
     * handling failed, ERROR_RET when the server replied with a stateCode other than "jb_000000".
     */
    public static final int ERROR_NET = 0;
    public static final int ERROR_RET = -1;

    /**
     * Values passed to loginSucceed: LOGIN_INIT_PWD when the reply has initpwd "1", in which case
     * nothing is saved, and LOGIN_ACCOUNT after a normal login whose data has been stored.
     */
    public static final int LOGIN_ACCOUNT = 0;
    public static final int LOGIN_INIT_PWD = 1;

    public static final String BASE_URL = "https://m.staff-oa.example";
    public static final String LOGIN_URL = BASE_URL + "/oauth2/staff/api/v1/unchecked/login";//账号密码登陆
    public static final String LOGIN_SMS_URL = BASE_URL + "/oauth2/staff/api/v1/login_sms_confirm";//短信登陆
    public static final String REFRESH_TOKEN_URL = BASE_URL + "/oauth2/oauth/refresh_token";//刷新token
    /**
     * Ends in "token=", so the token value goes straight after it.
     */
    public static final String CHECK_TOKEN_URL = BASE_URL + "/oauth2/oauth/check_token?token=";
    public static final String VERIFY_IMG_URL = BASE_URL + "/oauth2/oauth/image_code";
    public static final String VERIFY_SMS_URL = BASE_URL + "/oauth2/staff/api/v1/unchecked/vertify/code";


    /**
     * 密码登陆
     */
    public static void login(Context ctx, String username, final String pwd,
                             String identifyCode, final ILoginListener listener) {
        // Only exceptions raised while building the JSON or starting the request are caught here;
        // they are logged and the listener is not told.
        try {
            JSONObject json = new JSONObject();
            // The body uses the keys "l" for the username, "p" for the password, "deviceId" and
            // "ic" for the image code; putOpt leaves out any key whose value is null.
            json.putOpt("l", username);
            json.putOpt("p", pwd);
            json.putOpt("deviceId", InitUtil.getIMEI());
            json.putOpt("ic", identifyCode);

            OkHttpUtils.post(LOGIN_URL).postJson(json.toString()).tag(ctx)
                    .execute(new OkHttpJsonCallback() {
                        @Override
                        public void onJsonResponse(boolean b, JSONObject jsonObject,
                                                   Request request, Response response) {
                            // An empty body arrives here as a null jsonObject, so this call throws
                            // and OkHttpJsonCallback passes the exception to onJsonError, which
                            // reports ERROR_NET.
                            String stateCode = jsonObject.optString("stateCode");
                            if (stateCode.equals("jb_000000")) {
                                JSONObject obj = jsonObject.optJSONObject("data");
                                String tmp_access_token = obj.optString("tmp_access_token");
                                // The outcomes are checked in this order. A non-empty
                                // tmp_access_token means a second SMS step is needed and nothing
                                // is saved yet; the phone and temporary token go to the listener
                                // for askForSMS and loginBySMS.
                                if (!TextUtils.isEmpty(tmp_access_token)) { //需要短信验证
                                    if (listener != null) listener.loginSMSCode(obj.optString("phone"), obj.optString("tmp_access_token"));

                                } else if (obj.optString("initpwd").equals("1")) {
                                    if (listener != null) listener.loginSucceed(LOGIN_INIT_PWD);

                                } else {
                                    // Only this branch stores the session, and it saves the
                                    // username and password passed in alongside the server's data.
                                    saveUserInfo(obj, username, pwd);
                                    if (listener != null) listener.loginSucceed(LOGIN_ACCOUNT);
                                }

                            } else {
                                if (listener != null)
                                    listener.loginFailed(ERROR_RET, jsonObject.optString("description"));
                            }
                        }

                        @Override
                        public void onJsonError(boolean b, Call call, Response response, Exception e) {
                            // Request and handling failures all get the generic login_error
                            // string, not the exception's detail.
                            if (listener != null) listener.loginFailed(ERROR_NET, CONTEXT.getResources().getString(R.string.login_error));
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "" + e.getMessage());
        }
    }

    /**
     * 短信登陆
     */
    public static void loginBySMS(Context ctx, String username, final String pwd, String phone, String smsCode,
                                  String smsTempToken, final ILoginSMSListener loginSMSListener) {
        // The phone, code and temporary token are sent as query parameters of a POST with no body,
        // appended exactly as given and under the parameter names exactly as written here.
        StringBuilder url = new StringBuilder();
        url.append(LOGIN_SMS_URL).append("?").append("phone").append("=").append(phone)
                .append("&").append("vertfiyCode").append("=").append(smsCode)
                .append("&").append("tmpToken").append("=").append(smsTempToken);

        OkHttpUtils.post(url.toString()).tag(ctx).execute(new OkHttpJsonCallback() {
            @Override
            public void onJsonResponse(boolean b, JSONObject jsonObject, Request request, Response response) {
                String stateCode = jsonObject.optString("stateCode");
                if (stateCode.equals("jb_000000")) {
                    JSONObject data = jsonObject.optJSONObject("data");
                    // The data object is stored the same way as after a password login, using the
                    // username and password the caller kept from the first step.
                    saveUserInfo(data, username, pwd);
                    if (loginSMSListener != null) loginSMSListener.loginSMSSucceed();

                } else {
                    if (loginSMSListener != null)
                        loginSMSListener.loginSMSFailed(ERROR_RET, jsonObject.optString("description"));
                }
            }

            @Override
            public void onJsonError(boolean b, Call call, Response response, Exception e) {
                if (loginSMSListener != null) loginSMSListener.loginSMSFailed(ERROR_NET, CONTEXT.getResources().getString(R.string.login_error));
            }
        });
    }

    /**
     * Copies the login reply's short keys (T is the token, n the role description, ut the role id)
     * into Session, persists them, installs the token header and finally calls
     * NRepairConstant.refreshKeys. A missing key becomes "" through optString.
     */
    private static void saveUserInfo(JSONObject response, String username, String pwd) {
        String token = response.optString("T");
        String roleDescription = response.optString("n");
        String roleId = response.optString("ut");
        String phoneNum = response.optString("phone");
        String userId = response.optString("id");
        JSONObject ecmInfo = response.optJSONObject("ecminfo");
        String fullName = response.optString("fullName");

        // p and ecmUserId stay "" when the reply has no ecminfo object.
        String p = "";
        String ecmUserId = "";
        if (ecmInfo != null) {
            p =  ecmInfo.optString("p");
            ecmUserId = ecmInfo.optString("userId");
        }

        String refreshToken = response.optString("refreshToken");
        long expires = response.optLong("expires");
        String ln = response.optString("ln");
        String huaMaiYunUserKey = response.optString("huaMaiYunUserKey");
        String huaMaiYunUserName = response.optString("huaMaiYunUserName");
        // Note the mapping: the role description goes to setUserName and the role id goes to
        // setUserType.
        Session session = Session.getInstance();
        session.setUserName(roleDescription);
        session.setAccount(username);
        session.setPassword(pwd);
        session.setUserType(roleId);
        session.setToken(token);
        session.setRefreshToken(refreshToken);
        session.setLn(ln);
        session.setPhoneNum(phoneNum);
        session.setUserId(userId);
        session.setUserP(p);
        session.setEcmUserId(ecmUserId);
        session.setFullName(fullName);
        session.setHuaMaiYunUserKey(huaMaiYunUserKey);
        session.setHuaMaiYunUserName(huaMaiYunUserName);

        updateLocalData(session);
        // addTokenInHeader does nothing for an empty token, so a reply without T leaves the
        // earlier headers in place.
        addTokenInHeader(token);
        NRepairConstant.refreshKeys();
    }

    /**
     * Blocking refresh: it posts the stored refresh token and the device ID on the calling thread
     * and returns the new access token, or "" on any failure.
     */
    public static String refreshTokenSync() {
        Response response;
        String token = "";
        try {
            JSONObject json = new JSONObject();
            json.putOpt("refreshToken", Session.getInstance().getRefreshToken());
            json.putOpt("deviceId", InitUtil.getIMEI());
            response = OkHttpUtils.post(REFRESH_TOKEN_URL)
                    .postJson(json.toString()).tag(CONTEXT).execute();

            String body = response.body().string();
            Log.e(TAG, "refresh token response code: " + response.code());
            // Only an HTTP 200 body is parsed; on expiry this method posts a TokenExpiredEvent and
            // still returns "".
            if (response != null && response.code() == 200) {
                try {
                    token = parseRefreshToken(body);
                } catch (TokenExpiredException e) {
                    sendTokenExpiredEvent();
                }
            }

        } catch (Exception e) {
            // Network, I/O and parse errors all end here, and the method returns "" for them as
            // well.
            e.printStackTrace();
        }
        return token;
    }

    public static void refreshTokenAsync() {
        refreshTokenAsync(CONTEXT, null);
    }

    /**
     * Callback form of the refresh; the listener may be null, as it is in the overload with no
     * parameters.
     */
    public static void refreshTokenAsync(Context ctx, final IRefreshTokenListener refreshTokenListener) {
        try {
            JSONObject json = new JSONObject();
            json.putOpt("refreshToken", Session.getInstance().getRefreshToken());
            json.putOpt("deviceId", InitUtil.getIMEI());
            OkHttpUtils.post(REFRESH_TOKEN_URL).postJson(json.toString()).tag(ctx)
                    .execute(new OkHttpJsonCallback() {
                        @Override
                        public void onJsonResponse(boolean b, JSONObject jsonObject, Request request, Response response) {
                            //解析并保存新token
                            try {
                                // refreshSucceed is reached only when a new token came back.
                                String newToken = parseRefreshToken(jsonObject.toString());
                                // By this point parseRefreshToken has already stored any token; an
                                // empty result covers every non-success stateCode other than the
                                // expiry code, and malformed JSON too.
                                if (TextUtils.isEmpty(newToken)) {
                                    if (refreshTokenListener != null) refreshTokenListener.refreshFailed(jsonObject.optString("description"));
                                } else if (refreshTokenListener != null) refreshTokenListener.refreshSucceed();

                            } catch (TokenExpiredException e) {
                                // On expiry the listener is told first and then the
                                // TokenExpiredEvent is posted; parseRefreshToken has already
                                // cleared the headers.
                                if (refreshTokenListener != null) refreshTokenListener.refreshFailed(e.getMessage());
                                sendTokenExpiredEvent();
                            }
                        }

                        @Override
                        public void onError(boolean b, Call call, Response response, Exception e) {
                            // Request failures give the listener a message chosen by
                            // NetUtil.analyzeNetworkError.
                            if (refreshTokenListener != null) refreshTokenListener.refreshFailed(NetUtil.analyzeNetworkError(e));
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取验证码图片
     */
    public static void askForVerifiedImg(Context ctx, AbsCallback callback) {
        // 获取验证码图片
        OkHttpUtils.get(VERIFY_IMG_URL).tag(ctx)
                .execute(callback);
    }

    /**
     * 发送短信验证码
     */
    public static void askForSMS(Context ctx, String phone, String tmpAccessToken,
                                 AbsCallback callback) {
        // A GET carrying the phone and the temporary token from the loginSMSCode step as query
        // parameters; the caller's callback handles the reply.
        StringBuilder url = new StringBuilder();
        url.append(VERIFY_SMS_URL).append("?").append("phone").append("=").append(phone)
                .append("&").append("tmpAccessToken").append("=").append(tmpAccessToken);
        OkHttpUtils.get(url.toString()).tag(ctx).execute(callback);
    }


    /**
     * Returns access_token when stateCode is "jb_000000". When stateCode is "oauth2_100199" it
     * clears the headers and throws TokenExpiredException. For any other code, or for malformed
     * JSON, it returns "". A non-empty token is installed in the headers and saved before
     * returning, so callers only need to test the return value.
     */
    private static String parseRefreshToken(String json) throws TokenExpiredException {
        String token = "";
        try {
            JSONObject resultObj = new JSONObject(json);
            String stateCode = resultObj.optString("stateCode");
            if (stateCode.equals("jb_000000")) {
                JSONObject data = resultObj.optJSONObject("data");
                token = data.optString("access_token");

            } else if (stateCode.equals("oauth2_100199")) {
                // 置空header 的token
                clearHeader();
                throw new TokenExpiredException(resultObj.optString("description"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(token)) {
            //设置token
            addTokenInHeader(token);
            saveToken(token);

        }
        return token;
    }

    public static void validateToken() {
    }

    /**
     * Public entry point that lets other code trigger the same expiry event.
     */
    public static void tokenExpired3rd() {
        sendTokenExpiredEvent();
    }

    /**
     * Posts the event on the default EventBus; the subscribers to TokenExpiredEvent decide what
     * expiry leads to.
     */
    public static void sendTokenExpiredEvent() {
        EventBus.getDefault().post(new TokenExpiredEvent());
    }

    /**
     * Puts empty values for the token, userId and Authorization headers into the common headers.
     */
    private static void clearHeader() {
        HttpHeaders headers = new HttpHeaders();
        headers.put("token", "");
        headers.put("userId", "");
        headers.put("Authorization", "");
        OkHttpUtils.getInstance().addCommonHeaders(headers);
    }

    /**
     * Sets both a raw token header and an Authorization header of the form "bearer <token>"; an
     * empty token changes nothing.
     */
    public static void addTokenInHeader(String token) {
        if (!TextUtils.isEmpty(token)) {
            HttpHeaders headers = new HttpHeaders();
            headers.put("token", token);
            headers.put("Authorization", "bearer " + token);
            OkHttpUtils.getInstance().addCommonHeaders(headers);
        }
    }

    /**
     * Updates only the token in Session and in the "token" preference; apply() writes to disk
     * asynchronously.
     */
    public static void saveToken(String token) {
        if (!TextUtils.isEmpty(token)) {
            Session.getInstance().setToken(token);
            SharedPreferenceUtils.getSharedPreferences(CONTEXT)
                    .edit().putString("token", token).apply();
        }
    }

    /**
     * Writes the account and password through saveEncryptStr and the rest as plain strings in one
     * batched edit; the account is also stored as last_account.
     */
    public static void updateLocalData(Session session) {
        Context ctx = CONTEXT;
        SharedPreferenceUtils.saveEncryptStr(ctx, "account", session.getAccount());
        SharedPreferenceUtils.saveEncryptStr(ctx, "password", session.getPassword());
        SharedPreferenceUtils.getSharedPreferences(ctx)
                .edit()
                .putString("last_account", session.getAccount())
                .putString("userId", session.getUserId())
                .putString("fullName", session.getFullName())
                .putString("userName", session.getUserName())
                .putString("userType", session.getUserType())
                .putString("token", session.getToken())
                .putString("refreshToken", session.getRefreshToken())
                .putString("ln", session.getLn())
                .putString("ecmUserId", session.getEcmUserId())
                .putString("p", session.getUserP())
                .putString("phoneNum", session.getPhoneNum())
                .putString("huaMaiYunUserKey", session.getHuaMaiYunUserKey())
                .putString("huaMaiYunUserName", session.getHuaMaiYunUserName())
                .apply();
    }

    /**
     * loginSMSCode means a second step is pending: pass its phone and token to askForSMS, then
     * pass them with the user's code to loginBySMS.
     */
    public static interface ILoginListener {
        void loginSucceed(int type);

        void loginFailed(int errorCode, String msg);

        void loginSMSCode(String phone, String tmp_access_token);
    }

    /**
     * refreshSucceed follows a token that parseRefreshToken has already saved; refreshFailed
     * receives the server's description, the expiry description or a network message.
     */
    public static interface IRefreshTokenListener {
        void refreshSucceed();

        void refreshFailed(String msg);
    }

    public static interface ILoginSMSListener {
        void loginSMSSucceed();

        void loginSMSFailed(int errorCode, String msg);
    }

    /**
     * Signals the "oauth2_100199" stateCode in a refresh reply and carries the server's
     * description as its message.
     */
    static class TokenExpiredException extends Exception {
        public TokenExpiredException(String description) {
            super(description);
        }
    }

}
