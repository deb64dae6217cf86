/*
 * Hosts a ViewPager with a TabLayout, one page per title in jwx_service_types. newTypeFragment
 * creates each page with a 1-based type. Subclasses override only newTypeFragment to reuse the
 * same tabs with other pages. setSelect may be called before the view exists: the index is stored
 * and applied when initContentView builds the pager.
 */
package com.vallevel.oa.fragment;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.vallevel.oa.R;

/**
 * 家维修大厅"发现"页:服务类型 1、2、3 各一页 DiscoverTypeFragment(页签标题见 jwx_service_types);
 * MyOrderNFragment 以同样的外壳装 OrderTypeFragment。
 */
public class MyDiscoverNFragment extends BaseFragment {

    private ViewPager mViewPager;
    private int mSelect;

    protected Fragment newTypeFragment(int type) {
        return DiscoverTypeFragment.newInstance(type);
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_jwx_type_tabs;
    }

    @Override
    public void initContentView(View view) {
        final String[] titles = getResources().getStringArray(R.array.jwx_service_types);
        mViewPager = view.findViewById(R.id.vp_jwx_type);
        // Uses the child fragment manager so the pages belong to this fragment rather than to the
        // activity.
        mViewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Pages count from 0 but types from 1, so page 0 asks for type 1.
                return newTypeFragment(position + 1);
            }

            @Override
            public int getCount() {
                // The page count follows the array length, so adding a title adds a page and a
                // type.
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        TabLayout tabLayout = view.findViewById(R.id.tl_jwx_type);
        tabLayout.setupWithViewPager(mViewPager);
        // Applies any index stored by an earlier setSelect call, otherwise the first tab.
        mViewPager.setCurrentItem(mSelect);
    }

    /** 选中第 position 个服务类型(0 起) */
    public void setSelect(int position) {
        mSelect = position;
        if (mViewPager != null) {
            mViewPager.setCurrentItem(position);
        }
    }
}
