/*
 * Shows the fragments a subclass supplies in a ViewPager with a TabLayout strip. BaseFragment
 * calls initViews after view binding. initViews builds the pager adapter first and then links the
 * tabs, so the tabs can read the adapter's titles. An optional positive margin then adjusts the
 * spacing of each tab.
 */
package com.vallevel.oa.mvp.ui.fragment.base;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.vallevel.oa.R;
import com.vallevel.oa.mvp.ui.adapter.FragmentAdapter;

import java.util.List;

public abstract class NestContainerFragment extends BaseFragment {

    @BindView(R.id.vp_content)
    protected ViewPager vp_content;
    @BindView(R.id.tl_tabs)
    protected TabLayout tl_tabs;
    @BindView(R.id.line)
    protected View line;
    protected FragmentAdapter mFragmentAdapter;

    @Override
    public void initViews(View parentView) {
        initViewPager();
        initTabs();
    }

    public void initViewPager() {
        // Fragments are required. Titles may be null, but if given they must match the fragment
        // count, and fewer than two titles hides the tab strip.
        List<String> mTabTitles = getTabTitles();
        List<Fragment> mFragments = getFragments();
        if (mFragments == null || mFragments.size() == 0)
            throw new RuntimeException("The fragment list is empty");
        if (mTabTitles != null && mFragments != null && mTabTitles.size() != mFragments.size())
            throw new RuntimeException("The size of tabs not equal size of fragment");
        if (mTabTitles != null) {
            if (mTabTitles.size() < 2)
                tl_tabs.setVisibility(View.GONE);
        }
        mFragmentAdapter = new FragmentAdapter(getChildFragmentManager(), mFragments, mTabTitles);
        vp_content.setAdapter(mFragmentAdapter);
        // Keeps up to three pages on each side of the current one alive instead of recreating them
        // on swipe.
        vp_content.setOffscreenPageLimit(3);
    }
    public void initTabs() {
        // 将TabLayout和ViewPager关联起来
        tl_tabs.setupWithViewPager(vp_content);
        tl_tabs.setTabsFromPagerAdapter(mFragmentAdapter);
        reduceMarginsInTabs();
    }

    public abstract List<String> getTabTitles();
    public abstract List<Fragment> getFragments();
    @Override
    public int getLayoutId() {
        return R.layout.fragment_nest_container;
    }

    public int getMargin() {
        return 0;
    }

    /**
     * Must run after the tabs exist. The tab strip is the TabLayout's first child; each tab view
     * gets the margin on both sides, and requestLayout applies the changed params. With the
     * default margin of 0, the tabs are left untouched.
     */
    public void reduceMarginsInTabs() {
        int margin = getMargin();
        if(margin > 0) {
            View firstChild = tl_tabs.getChildAt(0);
            if (firstChild instanceof  ViewGroup) {
                ViewGroup layout = (ViewGroup) firstChild;
                for (int i = 0; i < layout.getChildCount(); i++) {
                    View child = layout.getChildAt(i);
                    if (child.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                        ((ViewGroup.MarginLayoutParams) child.getLayoutParams()).leftMargin = margin;
                        ((ViewGroup.MarginLayoutParams) child.getLayoutParams()).rightMargin = margin;
                    }
                }
                tl_tabs.requestLayout();
            }
        }
    }
}
