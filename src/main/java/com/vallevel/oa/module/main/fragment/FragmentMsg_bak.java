package com.vallevel.oa.module.main.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.flyco.tablayout.SlidingTabLayout;
import com.vallevel.oa.R;
import com.vallevel.oa.fragment.BaseFragment;
import com.vallevel.oa.fragment.OrderTypeFragment;
import com.vallevel.oa.mvp.ui.adapter.FragmentAdapter;
import com.vallevel.oa.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Tab page built from a ViewPager and a SlidingTabLayout, using the same layout as FragmentMsg.
 */
public class FragmentMsg_bak extends BaseFragment {

    @BindView(R.id.stl_layout)
    SlidingTabLayout stlLayout;
    @BindView(R.id.vp_content)
    ViewPager vpContent;
    @BindView(R.id.ll_order_msg)
    LinearLayout llOrderMsg;

    /**
     * Each initTabs call appends four more pages.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();

    @Override
    public int getContentView() {
        return R.layout.fragment_msg;
    }

    @Override
    public void initContentView(View view) {
        setContentMargin();
        initTabs();
    }

    private void setContentMargin() {
        // Top margin equal to the status bar height keeps the content below it.
        LinearLayout.LayoutParams conParams = (LinearLayout.LayoutParams) llOrderMsg.getLayoutParams();
        conParams.setMargins(0, StatusBarUtil.getStatusBarHeight(mActivity), 0, 0);
    }

    private void initTabs() {
        String[] titles = getResources().getStringArray(R.array.tab_msg_item);
        mFragments.add(OrderTypeFragment.newInstance(1));
        mFragments.add(OrderTypeFragment.newInstance(1));
        mFragments.add(OrderTypeFragment.newInstance(1));
        mFragments.add(OrderTypeFragment.newInstance(1));
        // Titles and fragments are paired by position in both the adapter and the tab strip.
        vpContent.setAdapter(new FragmentAdapter(getChildFragmentManager(), mFragments, Arrays.asList(titles)));
        stlLayout.setViewPager(vpContent, titles, (FragmentActivity) mActivity, mFragments);
        // Opens on the first tab.
        vpContent.setCurrentItem(0);
    }
}
