/*
 * Singleton holding the logged-in user's identity and tokens. The first getInstance call restores
 * the fields from shared preferences: account and password are decrypted, and the rest are read as
 * plain strings. limits is never loaded or stored here, so it is null after a restart until it is
 * set again.
 */
package com.vallevel.oa;

import android.content.Context;

import com.common.utils.SharedPreferenceUtils;

import java.util.List;

/**
 * 当前登录用户的会话信息。登录时由 LoginUtil 写入并存入偏好设置，
 * 应用重启后从偏好设置恢复（见 LoginUtil.updateLocalData）。
 */
public class Session {

    /**
     * Created lazily on the first getInstance call and kept for the life of the process.
     */
    private static Session instance;

    private String account;
    private String password;
    private String userId;
    private String userName;
    private String fullName;
    private String userType;
    private String token;
    private String refreshToken;
    private String ln;
    private String phoneNum;
    private String userP;
    private String ecmUserId;
    private String huaMaiYunUserKey;
    private String huaMaiYunUserName;
    /** 岗位权限编码（报修工单按此显示操作按钮） */
    private List<String> limits;

    public static synchronized Session getInstance() {
        if (instance == null) {
            instance = new Session();
            // Loading happens only once, at creation. If the application context is not set yet,
            // load returns early and the cached instance stays empty.
            instance.load(AppContext.getAppContext());
        }
        return instance;
    }

    /**
     * 从偏好设置恢复上次登录保存的会话
     */
    private void load(Context ctx) {
        if (ctx == null) return;
        account = SharedPreferenceUtils.getDecryptStr(ctx, "account");
        password = SharedPreferenceUtils.getDecryptStr(ctx, "password");
        userId = SharedPreferenceUtils.getString(ctx, "userId");
        fullName = SharedPreferenceUtils.getString(ctx, "fullName");
        userName = SharedPreferenceUtils.getString(ctx, "userName");
        userType = SharedPreferenceUtils.getString(ctx, "userType");
        // token and refreshToken come back exactly as stored; their expiry is not checked here.
        token = SharedPreferenceUtils.getString(ctx, "token");
        refreshToken = SharedPreferenceUtils.getString(ctx, "refreshToken");
        ln = SharedPreferenceUtils.getString(ctx, "ln");
        ecmUserId = SharedPreferenceUtils.getString(ctx, "ecmUserId");
        // Preference key "p" backs userP; every other key has the same name as its field.
        userP = SharedPreferenceUtils.getString(ctx, "p");
        phoneNum = SharedPreferenceUtils.getString(ctx, "phoneNum");
        huaMaiYunUserKey = SharedPreferenceUtils.getString(ctx, "huaMaiYunUserKey");
        huaMaiYunUserName = SharedPreferenceUtils.getString(ctx, "huaMaiYunUserName");
    }

    /**
     * 退出登录：清空内存中的会话和偏好设置中的令牌（保留 last_account 以便下次预填账号）
     */
    public void clear() {
        // Uses the application context, so it assumes AppContext.onCreate has already run.
        Context ctx = AppContext.getAppContext();
        // account is left out of both the nulling and the key removal, so the account name
        // survives a logout both in memory and in preferences.
        userId = userName = fullName = userType = token = refreshToken = ln = null;
        phoneNum = userP = ecmUserId = huaMaiYunUserKey = huaMaiYunUserName = password = null;
        limits = null;
        // apply updates the in-memory preferences at once and writes them to disk in the
        // background.
        SharedPreferenceUtils.getSharedPreferences(ctx).edit()
                .remove("password").remove("userId").remove("fullName").remove("userName")
                .remove("userType").remove("token").remove("refreshToken").remove("ln")
                .remove("ecmUserId").remove("p").remove("phoneNum")
                .remove("huaMaiYunUserKey").remove("huaMaiYunUserName").apply();
    }

    public String getAccount() { return account; }
    /**
     * None of the setters write to preferences. This class only reads them in load and removes
     * them in clear, so a value set here is lost on restart unless it is stored elsewhere.
     */
    public void setAccount(String account) { this.account = account; }
    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public String getFullName() { return fullName; }
    public void setFullName(String fullName) { this.fullName = fullName; }
    public String getUserType() { return userType; }
    public void setUserType(String userType) { this.userType = userType; }
    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
    public String getRefreshToken() { return refreshToken; }
    public void setRefreshToken(String refreshToken) { this.refreshToken = refreshToken; }
    public String getLn() { return ln; }
    public void setLn(String ln) { this.ln = ln; }
    public String getPhoneNum() { return phoneNum; }
    public void setPhoneNum(String phoneNum) { this.phoneNum = phoneNum; }
    public String getUserP() { return userP; }
    public void setUserP(String userP) { this.userP = userP; }
    public String getEcmUserId() { return ecmUserId; }
    public void setEcmUserId(String ecmUserId) { this.ecmUserId = ecmUserId; }
    public String getHuaMaiYunUserKey() { return huaMaiYunUserKey; }
    public void setHuaMaiYunUserKey(String huaMaiYunUserKey) { this.huaMaiYunUserKey = huaMaiYunUserKey; }
    public String getHuaMaiYunUserName() { return huaMaiYunUserName; }
    public void setHuaMaiYunUserName(String huaMaiYunUserName) { this.huaMaiYunUserName = huaMaiYunUserName; }
    public List<String> getLimits() { return limits; }
    /**
     * Keeps the reference as given, so later changes to the caller's list show up here.
     */
    public void setLimits(List<String> limits) { this.limits = limits; }
}
