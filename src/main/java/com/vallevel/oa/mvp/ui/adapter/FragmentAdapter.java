/*
 * Backs a ViewPager with a list of fragments and a parallel list of tab titles. Position i returns
 * the i-th fragment and the i-th title, and the page count comes from the fragment list alone.
 */
package com.vallevel.oa.mvp.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 描述: ViewPager 的 Fragment 适配器, 标题与 Fragment 一一对应
 */
public class FragmentAdapter extends FragmentPagerAdapter {
    private List<? extends Fragment> mFragments;
    private List<String> mTitles;

    public FragmentAdapter(FragmentManager fm, List<? extends Fragment> fragments, List<String> titles) {
        super(fm);
        mFragments = fragments;
        mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments == null ? 0 : mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A null title list gives no titles. Otherwise it needs at least as many entries as there
        // are fragments, or get throws for the later pages.
        return mTitles == null ? null : mTitles.get(position);
    }
}
