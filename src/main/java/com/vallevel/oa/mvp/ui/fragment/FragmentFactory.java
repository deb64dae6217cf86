/*
 * Hands out one BaseFragment per tab index, creating it on the first request and returning the
 * cached instance on every later call until clearFragments empties the cache.
 */
package com.vallevel.oa.mvp.ui.fragment;

import android.util.SparseArray;

import com.vallevel.oa.mvp.ui.fragment.base.BaseFragment;

public class FragmentFactory {

    public static final int TAB_HOUSE_RESOURCE_ORDER = 0;
    public static final int TAB_SELF_HOUSE_RESOURCE = 1;
    public static final int TAB_SELF_CUSTOMER_RESOURCE = 2;
    public static final int TAB_STATISTICS = 4;

    /**
     * Static cache shared by all callers and keyed by tab index; it lives as long as the class
     * unless cleared.
     */
    private static SparseArray<BaseFragment> fragments = new SparseArray<>();

    public static BaseFragment createFragment(int index) {
        BaseFragment fragment = fragments.get(index);
        if (fragment != null) {
            return fragment;
        }
        // Index 2 yields a PublishFragment. Any index without a case, such as 3, leaves fragment
        // null, so null is returned and nothing is cached.
        switch (index) {
            case TAB_HOUSE_RESOURCE_ORDER:
                fragment = RobFragment.newInstance();
                break;
            case TAB_SELF_HOUSE_RESOURCE:
                //我的
                fragment = MyHouseFragment.newInstance();
                break;
            case TAB_SELF_CUSTOMER_RESOURCE:
                // 发布
                fragment =PublishFragment.newInstance();
                break;
            case TAB_STATISTICS:
                fragment = StatisticsFragment.newInstance();
                break;
        }

        if (fragment != null) {
            fragments.put(index, fragment);
        }

        return fragment;
    }

    public static void clearFragments() {
    	 fragments.clear();
    }
}
