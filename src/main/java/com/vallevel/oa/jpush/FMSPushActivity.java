/*
 * Opens a work-order detail screen from a push, using organId and serviceId from the extra
 * payload. If FmsUtil reports no session yet, it requests one first and opens the detail only on
 * success; the activity finishes in every path.
 */
package com.vallevel.oa.jpush;

import com.vallevel.oa.utils.FmsUtil;
import com.jallatro.base.listener.ResultCode;
import com.jallatro.sdk.SegiOperatorHelper;

/**
 * 报修、维修单推送通知点击后打开工单详情
 */
public class FMSPushActivity extends JpushActivity {


    @Override
    protected void doAfterRefreshToken() {
        // Without an extra payload there is nothing to open.
        if (mExtraJson == null) {
            finish();
            return;
        }
        String organId = mExtraJson.optString("organId");
        String serviceId = mExtraJson.optString("serviceId");
        if (!FmsUtil.isFmsInitialized()) {
            FmsUtil.fmsSession((errorCode, fmsSession) -> {
                if (errorCode == ResultCode.SUCCESS) {
                    startActivity(SegiOperatorHelper.orderDetailIntentForPush(serviceId, organId));
                }
                // finish runs whether or not the session request succeeded, so on failure nothing
                // opens.
                finish();
            });
        } else {
            startActivity(SegiOperatorHelper.orderDetailIntentForPush(serviceId, organId));
            finish();
        }
    }
}
