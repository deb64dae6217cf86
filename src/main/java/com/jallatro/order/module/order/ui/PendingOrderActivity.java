/*
 * Hosts the pending-order list fragment. The fragment is built through ARouter from getRoutePath
 * and placed into content_fl. It receives the title, the route itself and a flag saying it was
 * loaded from an activity.
 */
package com.jallatro.order.module.order.ui;

import android.os.Bundle;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.lib.util.FragmentUtils;
import com.framework.router.launcher.ARouter;
import com.jallatro.base.base.BaseFragment;
import com.jallatro.base.base.BaseFragmentActivity;
import com.jallatro.order.R;

public class PendingOrderActivity extends BaseFragmentActivity {
	/**
	 * Extra key passed as true to the fragment so it knows an activity is hosting it.
	 */
	public final static String IS_LOAD_FROM_ACTIVITY = "is_load_from_activity";
	String mTitleName;

	@Override
	protected int bindLayoutId() {
		return R.layout.order_pending_activity;
	}

	@Override
	protected void initBundles(Bundle savedInstanceState) {
		super.initBundles(savedInstanceState);
		if (savedInstanceState == null) {
			// On a fresh start the title comes from a string resource; after recreation it is read
			// from the saved state under "extra_menu_name".
			mTitleName = findString(R.string.order_pengding_list_title);
		} else {
			mTitleName = savedInstanceState.getString("extra_menu_name");
		}
	}

	@Override
	protected void initSystemBarStyle() {

	}

	@Override
	protected void initViews(Bundle savedInstanceState) {

	}

	@Override
	protected void initEvents() {

	}

	@Override
	protected void initDatas() {
		// If a fragment is already in content_fl, for example one the fragment manager restored
		// after recreation, it is kept rather than a second one being added.
		if (getSupportFragmentManager().findFragmentById(R.id.content_fl) != null) {
			return;
		}
		BaseFragment fragment = (BaseFragment) ARouter.getInstance().build(getRoutePath())
				.withString("extra_menu_name", mTitleName)
				.withString("extra_menu_url", getRoutePath())
				.withBoolean(IS_LOAD_FROM_ACTIVITY, true)
				.navigation();
		FragmentUtils.add(getSupportFragmentManager(), fragment, R.id.content_fl);
	}

	/**
	 * Public and non-final, so a subclass can host a different fragment route.
	 */
	public String getRoutePath() {
		return "/order/order/fragment/pending_order";
	}

	@Override
	public void onProcessSuccessResult(IRequest request, IResponse response) {

	}
}
