/*
 * Republishes each successful activity result as a system broadcast.
 */
package com.vallevel.oa.activity;

import android.content.Intent;

import com.common.utils.BrcLog;

public class BaseHeaderBroadcastActivity extends BaseHeaderActivity {
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        BrcLog.d(LOG_TAG, "requestCode=" + requestCode + ", resultCode=" + resultCode);
        
        if (resultCode == RESULT_OK) {
            // 以广播冒泡方式传递系统消息，action为requestCode
            String action = requestCode + "";
            Intent intent = null;
            if (data == null) {
                intent = new Intent();
            } else {
                intent = data;
            }
            intent.setAction(action);
            BrcLog.d(LOG_TAG, "sendBroadcast:" + action);
            sendBroadcast(intent);
        }
    }
}
