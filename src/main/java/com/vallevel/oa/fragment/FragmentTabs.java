/*
 * Base fragment for a sliding tab strip over a ViewPager. Subclasses supply matching arrays of
 * titles and fragments, and initTabs connects both to one FragmentAdapter and the tab strip.
 */
package com.vallevel.oa.fragment;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.vallevel.oa.R;
import com.vallevel.oa.mvp.ui.adapter.FragmentAdapter;
import com.vallevel.oa.widget.SlidingTabLayout2;

import java.util.ArrayList;
import java.util.Arrays;

public abstract class FragmentTabs extends BaseFragment {

    /**
     * Set by FragmentTabs_ViewBinding's constructor and cleared by its unbind.
     */
    @BindView(R.id.stl_layout)
    SlidingTabLayout2 stlLayout;
    @BindView(R.id.vp_content)
    ViewPager vpContent;

    public SlidingTabLayout2 getTabLayout() {
        return stlLayout;
    }

    public ViewPager getViewPager() {
        return vpContent;
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_tabs;
    }

    @Override
    public void initContentView(View mContentView) {
        // Both bound fields must already be set when this runs, because initTabs uses them
        // directly.
        initTabs();
    }

    protected void initTabs() {
        String[] titles = getTabTitles();
        ArrayList<Fragment> fragments = getFragments();
        stlLayout.setTextSelectSize(16);
        // Titles and fragments are paired by index. The child fragment manager is used because the
        // pages live inside this fragment.
        vpContent.setAdapter(new FragmentAdapter(getChildFragmentManager(), fragments, Arrays.asList(titles)));
        stlLayout.setViewPager(vpContent, titles);
        // Always opens on the first tab.
        vpContent.setCurrentItem(0);
    }

    public abstract String[] getTabTitles();

    public abstract ArrayList<Fragment> getFragments();
}
