/*
 * A two-tab screen for transferring an order. The tab titles come from a string-array resource.
 * Both tab fragments receive the MyOrderItem passed in the "data" extra, and the master fragment
 * is listed before the company fragment.
 */
package com.vallevel.oa.activity.jwx;

import androidx.fragment.app.Fragment;

import com.vallevel.oa.R;
import com.vallevel.oa.activity.TabsActivity;
import com.vallevel.oa.bean.MyOrderItem;
import com.vallevel.oa.fragment.RepairCompanyFragment;
import com.vallevel.oa.fragment.RepairMasterFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 转单页面
 */
public class TransferOrderActivity extends TabsActivity {

	@Override
	public List<String> getTabTitles() {
		return Arrays.asList(getResources().getStringArray(R.array.jia_repair_transfer_tabs));
	}

	@Override
	public List<Fragment> getFragments() {
		// A missing extra gives null, and both newInstance calls then receive that null.
		MyOrderItem myOrderItem = (MyOrderItem) getIntent().getSerializableExtra("data");
		RepairMasterFragment fragment = RepairMasterFragment.newInstance(myOrderItem);
		RepairCompanyFragment repairCompanyFragment = RepairCompanyFragment.newInstance(myOrderItem);
		ArrayList<Fragment> fragments = new ArrayList<>(2);
		fragments.add(fragment);
		fragments.add(repairCompanyFragment);
		return fragments;
	}

    @Override
    protected int getCurrentTitle() {
        return R.string.transfer_order;
    }


}
