/*
 * Logs and reports the opening of a push notification from its raw JSON payload. feedBack reads
 * the message id, platform code, title, content and extras, takes bType and pushId out of the
 * extras string and passes them to noticeBack, then reports the open to JPush with the message id
 * and platform. Any parse or report failure is caught and printed, so callers never see an
 * exception.
 */
package com.vallevel.oa.jpush;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import org.json.JSONException;
import org.json.JSONObject;

public class JpushReceived {

    private static final String TAG = "JpushReceived";

    public static void feedBack(Context context, String pushMessage) {
        if (!TextUtils.isEmpty(pushMessage)) {
            try {
                JSONObject jsonObject = new JSONObject(pushMessage);
                String msgId = jsonObject.optString(JPushConstant.KEY_MSGID);
                // The platform code is narrowed to the byte that reportNotificationOpened takes; a
                // missing key gives 0.
                byte which_push_sdk = (byte) jsonObject.optInt(JPushConstant.KEY_WHICH_PUSH_SDK);
                String title = jsonObject.optString(JPushConstant.KEY_TITLE);
                String content = jsonObject.optString(JPushConstant.KEY_CONTENT);
                String extras = jsonObject.optString(JPushConstant.KEY_EXTRAS);
                Log.d(TAG, "msgId:" + msgId + "\ntitle:" + title + "\ncontent:" + content + "\nextras:" + extras
                        + "\nplatform:" + getPushSDKName(which_push_sdk));
                String bType = "", pushId = "";
                // A bad extras string only leaves bType and pushId empty; the open is still
                // reported.
                try {
                    JSONObject extraObj = new JSONObject(extras);
                    bType = extraObj.optString("bType");
                    pushId = extraObj.optString("pushId");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                noticeBack(context, pushId, bType);
                reportJPush(context, msgId, which_push_sdk);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 推送平台统计上报
     */
    private static void reportJPush(Context context, String msgId, byte which_push_sdk) {
        JPushInterface.reportNotificationOpened(context, msgId, which_push_sdk);
    }

    /**
     * Maps the platform code to a name for the log only; 0 and any unlisted code, e.g. 6 or 7,
     * fall back to jpush.
     */
    private static String getPushSDKName(byte which_push_sdk) {
        String name;
        switch (which_push_sdk) {
            case 1:
                name = "xiaomi";
                break;
            case 2:
                name = "huawei";
                break;
            case 3:
                name = "meizu";
                break;
            case 4:
                name = "oppo";
                break;
            case 5:
                name = "vivo";
                break;
            case 8:
                name = "fcm";
                break;
            case 0:
            default:
                name = "jpush";
                break;
        }
        return name;
    }

    private static void noticeBack(Context ctx, String pushId, String bType) {
    }
}
