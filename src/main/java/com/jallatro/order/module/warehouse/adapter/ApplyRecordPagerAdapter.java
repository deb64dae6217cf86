/*
 * Serves a list of fragments and a list of titles to a view pager; the page count comes from the
 * titles, so the fragment list must be at least as long. setNewFragments removes the old fragments
 * in one committed transaction, runs it at once, then swaps in the new list. Because
 * getItemPosition always answers POSITION_NONE, every page is treated as gone after
 * notifyDataSetChanged and is fetched again through getItem.
 */
package com.jallatro.order.module.warehouse.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import com.jallatro.base.base.BaseFragment;

import java.util.List;

public class ApplyRecordPagerAdapter extends FragmentStatePagerAdapter {

    private List<BaseFragment> mFragments;
    private List<String> mTitles;
    private FragmentManager mFragmentManager;

    public ApplyRecordPagerAdapter(FragmentManager fm, List<BaseFragment> fragments, List<String> titles) {
        super(fm);
        mFragmentManager = fm;
        mFragments = fragments;
        mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }

    @Override
    public int getCount() {
        return mTitles.size();
    }

    /**
     * 更新
     * @param fragmentList fragmentList
     */
    public void setNewFragments(List<BaseFragment> fragmentList) {
        // If the adapter was built with a null fragment list, this call does nothing, even when
        // the new list is non-null.
        if(mFragments != null) {
            FragmentTransaction ft = mFragmentManager.beginTransaction();
            for(Fragment f:mFragments){
                ft.remove(f);
            }
            ft.commit();
            // Runs the removals synchronously, so the old fragments are detached before the pager
            // asks getItem for the new ones.
            mFragmentManager.executePendingTransactions();
            mFragments = fragmentList;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

}
