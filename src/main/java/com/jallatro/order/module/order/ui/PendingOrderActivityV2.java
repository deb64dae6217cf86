/*
 * Hosts the second version of the pending-order fragment and shows its title in this activity's
 * own title bar. getTitleName, getFromType and getRoutePath are overridable hooks for the title
 * resource, the from-type value and the fragment route.
 */
package com.jallatro.order.module.order.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.lib.util.FragmentUtils;
import com.framework.router.launcher.ARouter;
import com.jallatro.base.base.BaseFragment;
import com.jallatro.base.base.BaseFragmentActivity;
import com.jallatro.order.R;

public class PendingOrderActivityV2 extends BaseFragmentActivity implements View.OnClickListener {
	String mTitleName;

	@Override
	protected int bindLayoutId() {
		return R.layout.order_pending_activity_v2;
	}

	@Override
	protected void initBundles(Bundle savedInstanceState) {
		super.initBundles(savedInstanceState);
		if (savedInstanceState == null) {
			// The title resource comes from getTitleName, so subclasses can change it; after
			// recreation the saved "extra_menu_name" is used instead.
			mTitleName = findString(getTitleName());
		} else {
			mTitleName = savedInstanceState.getString("extra_menu_name");
		}
	}

	public int getTitleName() {
		return R.string.order_pengding_list_title;
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		((TextView) findViewById(R.id.title)).setText(mTitleName);
	}

	@Override
	protected void initEvents() {
		findViewById(R.id.LButton).setOnClickListener(this);
	}

	@Override
	protected void initDatas() {
		// Skips creation when content_fl already holds a fragment, so recreation does not stack
		// duplicates.
		if (getSupportFragmentManager().findFragmentById(R.id.content_fl) != null) {
			return;
		}
		BaseFragment fragment = (BaseFragment) ARouter.getInstance().build(getRoutePath())
				.withInt("from_type_key", getFromType())
				.withBoolean("is_load_from_activity", true)
				.navigation();
		FragmentUtils.add(getSupportFragmentManager(), fragment, R.id.content_fl);
	}

	@Override
	public void onClick(View v) {
		if(R.id.LButton == v.getId()){
			finish();
		}
	}

	public int getFromType(){
		return 1;
	}

	@Override
	public void onProcessSuccessResult(IRequest request, IResponse response) {

	}

	public String getRoutePath() {
		return "/order/order/fragment/pending_order_fragment_v2";
	}
}
