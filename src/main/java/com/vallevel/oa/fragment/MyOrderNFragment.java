/*
 * Reuses the parent's tabbed pager and changes only which fragment fills each type page.
 */
package com.vallevel.oa.fragment;

import androidx.fragment.app.Fragment;

/**
 * 家维修大厅"我的订单"页:按服务类型(1、2、3)分页的 OrderTypeFragment。
 */
public class MyOrderNFragment extends MyDiscoverNFragment {

    @Override
    protected Fragment newTypeFragment(int type) {
        return OrderTypeFragment.newInstance(type);
    }
}
