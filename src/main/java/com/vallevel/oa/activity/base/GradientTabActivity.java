/*
 * Base class for tabbed screens. Subclasses supply titles and fragments; initView builds a
 * FragmentAdapter for the ViewPager and connects SlidingTabLayout2 to it. The status bar is made
 * translucent, and the title bar is padded down by the status bar height so it sits below it.
 */
package com.vallevel.oa.activity.base;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.vallevel.oa.R;
import com.vallevel.oa.activity.BaseActivity2;
import com.vallevel.oa.mvp.ui.adapter.FragmentAdapter;
import com.vallevel.oa.utils.StatusBarUtil;
import com.vallevel.oa.widget.SlidingTabLayout2;

import java.util.ArrayList;
import java.util.List;

public abstract class GradientTabActivity extends BaseActivity2 {

    @BindView(R.id.stl_layout)
    protected SlidingTabLayout2 mSlidingTabLayout;

    @BindView(R.id.vp_content)
    protected ViewPager mViewPager;

    protected FragmentAdapter mFragmentAdapter;

    public abstract List<String> getTabTitles();

    public abstract ArrayList<Fragment> getFragments();

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTranslucentForImageView(this, 0, null);
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBar.setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0);
    }

    @Override
    public void initView() {
        initViewPager();
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_gradient_tabs;
    }

    public void initViewPager() {
        List<String> tabTitles = getTabTitles();
        ArrayList<Fragment> fragments = getFragments();
        // A null or empty fragment list throws. When titles are given, their count must match the
        // fragments: 3 titles with 2 fragments throws.
        if (fragments == null || fragments.size() == 0) {
            throw new RuntimeException("The fragment list is empty");
        }
        if (tabTitles != null && fragments != null && tabTitles.size() != fragments.size()) {
            throw new RuntimeException("The size of tabs not equal size of fragment");
        }
        // With null titles, no adapter or tabs are set up at all.
        if (tabTitles != null) {
            // A single tab hides the tab strip; the pager still shows its fragment.
            if (tabTitles.size() < 2) {
                mSlidingTabLayout.setVisibility(View.GONE);
            }
            String[] _tablesArray = getTabTitles().toArray(new String[getTabTitles().size()]);
            mFragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), fragments, tabTitles);
            mViewPager.setAdapter(mFragmentAdapter);
            // Keeps up to 3 pages on each side of the current one alive.
            mViewPager.setOffscreenPageLimit(3);
            mSlidingTabLayout.setTextSelectSize(16);
            mSlidingTabLayout.setTabSpaceEqual(isAdjustMode());
            // The default of -1 leaves the tab layout's own indicator width; a positive override
            // replaces it.
            if (indicatorWidth() > 0) {
                mSlidingTabLayout.setIndicatorWidth(indicatorWidth());
            }
            mSlidingTabLayout.setViewPager(mViewPager, _tablesArray, this, fragments);
        }
    }

    /**
     * true spaces the tabs equally across the strip.
     */
    protected boolean isAdjustMode() {
        return true;
    }

    protected int indicatorWidth() {
        return -1;
    }
}
