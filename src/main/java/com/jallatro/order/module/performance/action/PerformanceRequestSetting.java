/*
 * Maps the performance action id to its network request: a JSON POST to the staff achievements
 * endpoint whose response is parsed into PerformanceInfo.
 */
package com.jallatro.order.module.performance.action;

import com.framework.lib.net.RequestSetting;
import com.jallatro.order.module.performance.model.PerformanceInfo;

public class PerformanceRequestSetting extends RequestSetting {
    public static final int GET_MY_PERFORMANCE = id();

    public PerformanceRequestSetting(int actionId, Object obj) {
        super(actionId, obj);
    }

    @Override
    public void build(int actionId, Object obj) {
        // Other action ids configure nothing here.
        if (GET_MY_PERFORMANCE == actionId) {
            url("report-order-api/rest-api/v5/order/staff/queryStaffAchievementsInfo.json").postJson().dataType(getObjectType(PerformanceInfo.class));
        }
    }
}
