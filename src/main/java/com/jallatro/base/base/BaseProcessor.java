/*
 * Supplies global request headers and result-code handling to the network layer. getGlobalHeaders
 * assembles platform fields from three static getters, each caching its value in a static field
 * after the first call. Community id and access token are added to the headers only when they are
 * non-empty. processHttpSuccess treats two result codes as an expired session: it clears the
 * stored password, rewrites the code to 600 and calls the registered listener.
 */
package com.jallatro.base.base;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.framework.lib.net.AbstractRequestProcessor;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.lib.util.OperUUIDUtils;
import com.framework.lib.util.PhoneUtils;
import com.jallatro.base.SegiInitializer;
import com.jallatro.base.config.FusionConfig;
import com.jallatro.base.db.CommonPreferences;
import com.jallatro.base.db.UserInfoPreferences;
import com.jallatro.base.listener.ExpiredSessionListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseProcessor extends AbstractRequestProcessor{

    private static final String TAG = "BaseProcessor";

    /**
     * 设备唯一标识
     * */
    private static String mDeviceId;

    /**
     * app 版本号
     * */
    private static int mVersionCode;

    /**
     * app 设备-- 手机或平板
     * */
    private static String mSource;

    /**
     * 全局header
     * */
    @Override
    public Map<String, String> getGlobalHeaders(int requestType, Object objFieldValue) {
        // A new map is built on each call, so no request shares a header map with another.
        Map<String,String> headers = new HashMap<>();

        // 平台相关信息
        headers.put("source",String.valueOf(getSource()));
        headers.put("version", Integer.toString(getVersion()));
        headers.put("deviceId", getDeviceId());
        headers.put("systemVersionCode", Integer.toString(Build.VERSION.SDK_INT));
        headers.put("phoneModel", Build.MODEL);
        headers.put("platform", FusionConfig.COMPANY_PLATFORM);

        // Both optional headers are omitted entirely when empty, rather than sent with blank
        // values.
        String communityId = UserInfoPreferences.getInstance().getJobCommunityId();
        if (!TextUtils.isEmpty(communityId)) {
            headers.put("communityId", communityId);
        }
        // 登录验证相关信息
        String accessToken = SegiInitializer.getInstance().getSessionStr();
        if (!TextUtils.isEmpty(accessToken)) {
            headers.put("accessToken", accessToken);
        }

        return headers;
    }

    /**
     * 检查返回码，如果为session过期，清空密码并通知session过期监听。
     */
    @Override
    protected boolean processHttpSuccess(IRequest request, IResponse response) {
        // A null response, or one with an empty result code, returns true. A non-empty code other
        // than the two session codes returns false.
        if (response != null && !TextUtils.isEmpty(response.getStringResultCode())) {
            if ("0000002".equals(response.getStringResultCode()) ||
                "0000001".equals(response.getStringResultCode())) {
                UserInfoPreferences.getInstance().setPwd("");
                // The raw session code is replaced by 600, so later handling of this response sees
                // 600 instead.
                response.setResultCode(String.valueOf(600));
                ExpiredSessionListener listener = SegiInitializer.getExpiredSessionListener();
                if (listener != null) {
                    listener.expiredSessionCallBack();
                }
                return true;
            }
            return false;
        }
        return true;
    }

    @Override
    protected boolean processHttpFail(IRequest request, IResponse response) {
        return false;
    }

    public static boolean isForeground(Context context , String className){
        if (context != null && !TextUtils.isEmpty(className)){
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am == null) {
                return false;
            }
            // Only the topmost task is examined, and the match is a substring test on its short
            // class name. For example, className "Main" matches ".MainActivity".
            List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
            for (ActivityManager.RunningTaskInfo info : list) {
                if (info.topActivity.getShortClassName().contains(className)){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 说明:首先读取SharedPreferences中的值，如果能读到则返回，如果不能读到则从文件中读取，如果也不能读到，则定义新值，然后写入文件和SharedPreferences中返回.
     */
    public static synchronized String getDeviceId() {
        // Cached after the first call. Synchronized so that concurrent first calls cannot each
        // generate a different UUID.
        if (TextUtils.isEmpty(mDeviceId)) {
            String deviceId = CommonPreferences.getInstance().getDeviceId();
            // 读取SharedPreferences中的值，如果不能读到则从文件中读取，如果也不能读到，则定义新值
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = OperUUIDUtils.readUUIDFromFile();
                if (TextUtils.isEmpty(deviceId)) {
                    deviceId = OperUUIDUtils.createUUIDStr();
                }
            }
            // 写入文件和SharedPreferences中.
            CommonPreferences.getInstance().setDeviceId(deviceId);
            OperUUIDUtils.writeUUIDToFile(deviceId);
            mDeviceId = deviceId;
        }
        return mDeviceId;
    }

    /**
     * 获取客户端平台类型
     * @return 4为手机，5为平板
     */
    public static String getSource(){
        // Computed once: "4" by default, replaced by "5" when PhoneUtils.isTablet() is true.
        if (TextUtils.isEmpty(mSource)) {
            mSource = "4";
            if (PhoneUtils.isTablet()) {
                mSource = "5";
            }
        }
        return mSource;
    }

    /**
     * 获取版本号
     */
    public static int getVersion(){
        // Zero means not yet set. The first call fixes the value at 60, which is then returned on
        // every later call.
        if (mVersionCode == 0) {
            mVersionCode = 60;
        }
        return mVersionCode;
    }

}
