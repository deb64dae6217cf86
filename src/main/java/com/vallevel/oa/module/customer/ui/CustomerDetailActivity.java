/*
 * Shows one customer as a tabbed detail screen. The Customer passed in the serializable "data"
 * intent extra goes to three fragments: basic info, extra info and the visit list. Tab titles come
 * from a string-array resource.
 */
package com.vallevel.oa.module.customer.ui;

import androidx.fragment.app.Fragment;

import com.vallevel.oa.R;
import com.vallevel.oa.activity.TabsActivity;
import com.vallevel.oa.module.customer.data.Customer;
import com.vallevel.oa.module.customer.ui.fragment.CustomerBasicFragment;
import com.vallevel.oa.module.customer.ui.fragment.CustomerExtraFragment;
import com.vallevel.oa.module.customer.ui.fragment.CustomerVisitListFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 客户详情
 */
public class CustomerDetailActivity extends TabsActivity {

    private Customer mCustomer;

    @Override
    public void initData() {
    }

    @Override
    public List<String> getTabTitles() {
        return Arrays.asList(getResources().getStringArray(R.array.tab_customer_details));
    }

    @Override
    public List<Fragment> getFragments() {
        // The customer is read here, not in the empty initData, so mCustomer is set only once the
        // tabs are built. A missing extra gives null, which is passed to every fragment.
        mCustomer = (Customer) getIntent().getSerializableExtra("data");
        CustomerBasicFragment basicFragment = CustomerBasicFragment.newInstance(mCustomer);
        CustomerExtraFragment extraFragment = CustomerExtraFragment.newInstance(mCustomer);
        CustomerVisitListFragment visitFragment = CustomerVisitListFragment.newInstance(mCustomer);
        // The list order is the tab order: basic info, then extra info, then visits.
        List<Fragment> fragments = new ArrayList<>(3);
        fragments.add(basicFragment);
        fragments.add(extraFragment);
        fragments.add(visitFragment);
        return fragments;
    }

    @Override
    protected int getCurrentTitle() {
        return R.string.detail_customer;
    }
}
