/*
 * Reuses the pending order list screen for device orders, supplying its own title, from-type 4 and
 * the device order fragment route.
 */
package com.jallatro.order.module.device.ui;

import com.jallatro.order.R;
import com.jallatro.order.module.order.ui.PendingOrderActivityV2;

/**
 * 设备工单
 */
public class DeviceOrderActivity extends PendingOrderActivityV2 {
    @Override
    public int getTitleName() {
        return R.string.device_pengding_order_list_title;
    }

    @Override
    public int getFromType() {
        return 4; // 设备工单
    }

    @Override
    public String getRoutePath() {
        return "/order/device/fragment/device_order_fragment";
    }
}
