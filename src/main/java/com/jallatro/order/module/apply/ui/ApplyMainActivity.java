/*
 * Grid module screen that relies on its parent for layout and behaviour. It turns push
 * notification handling on and supplies its own route as the default.
 */
package com.jallatro.order.module.apply.ui;

import com.jallatro.base.module.home.ui.SpecialGridModuleActivity;

public class ApplyMainActivity extends SpecialGridModuleActivity {

	@Override
	protected boolean isNeedPushNotify() {
		// Always true, so push notification handling is on for this screen.
		return true;
	}

	@Override
	public String getDefaultRoute() {
		// A fixed path, returned regardless of state.
		return "/order/apply/activity/apply_main";
	}
}
