/*
 * Grid-module screen for device management, with push notifications switched off.
 */
package com.jallatro.order.module.device.ui;

import com.jallatro.base.module.home.ui.GridModuleActivity;

/**
 * 设备管理
 *
 */
public class DeviceManageActivity extends GridModuleActivity
{
	@Override
	protected boolean isNeedPushNotify()
    {
        return false;
    }

}
