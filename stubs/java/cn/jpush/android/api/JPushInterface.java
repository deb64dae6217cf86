package cn.jpush.android.api;

import android.content.Context;

/**
 * Plain stand-in for cn.jpush.android.api.JPushInterface (the JPush push service SDK, not served):
 * there is no push service here, so nothing is registered and no report is sent.
 */
public class JPushInterface {

    public static void reportNotificationOpened(Context context, String msgId, byte whichPushSdk) {
    }
}
