/*
 * Hosts a two-tab pager of ApplyHistoryFragment lists, pending and processed, for either created
 * or received orders depending on the bundle's from value. It first loads the screen conditions
 * and builds a left and a right filter window from them. Tapping a tab toggles its window, and
 * confirming refreshes the matching child with the chosen conditions. Each child reports red-dot
 * state back through isAddRedPoint, which adds or removes a marker on the tab at that index.
 */
package com.jallatro.order.module.apply.fragment;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.lib.popup.listener.OnDismissListener;
import com.jallatro.base.base.BaseFragment;
import com.jallatro.base.view.tab.PagerSlidingTabStrip;
import com.jallatro.order.R;
import com.jallatro.order.module.apply.action.ApplyRequestSetting;
import com.jallatro.order.module.apply.logic.ApplyProcessor;
import com.jallatro.order.module.apply.model.OrderSourceInterface;
import com.jallatro.order.module.apply.model.ScreenCondition;
import com.jallatro.order.module.apply.view.ApplyScreenWindow;

import java.util.List;

import org.json.JSONArray;

/**
 * Description: 待处理／历史--父fragment
 */
public class ApplyHistoryParentFragment extends BaseFragment implements ApplyHistoryFragment.AddRedPointInterface {
    /**
     * from picks created versus received sources; type is preselected in both screen windows and
     * passed to each child as its template code.
     */
    private String from, type;
    private ApplyScreenWindow screenLWindow, screenRWindow;
    private PagerSlidingTabStrip mTabs;
    private MyPagerAdapter mPagerAdapter;
    /**
     * Holds two sources indexed by pager position; getItem reads it, so initViews fills it before
     * the adapter is set.
     */
    private int[] mOrderSource;
    private OnDismissListener mOnDismissListener = new OnDismissListener() {
        @Override
        public void onDismiss() {
            // Any dismissal resets both tab arrows to the closed icon, whichever window was open.
            mTabs.setTabArrow(0, R.drawable.icon_subnav_popup_g1);
            mTabs.setTabArrow(1, R.drawable.icon_subnav_popup_g1);
        }
    };

    @Override
    protected void initBundles(Bundle bundle) {
        super.initBundles(bundle);
        if (bundle == null) {
            return;
        }
        from = bundle.getString("extra_menu_callurl");
        type = bundle.getString("extra_data3");
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.apply_history_parent_fragment;
    }

    @Override
    protected void initViews(Bundle bundle) {
        mTabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        // Only a from value of "0" selects the created sources; any other value, including null
        // when no bundle arrived, selects the received ones.
        if ("0".equals(from)) {
            mOrderSource = new int[]{OrderSourceInterface.CREATE_PENDING, OrderSourceInterface.CREATE_PROCESSED};
        } else {
            mOrderSource = new int[]{OrderSourceInterface.RECEIVE_PENDING, OrderSourceInterface.RECEIVE_PROCESSED};
        }
        mPagerAdapter = new MyPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(mPagerAdapter);
        mTabs.setViewPager(viewPager);
        viewPager.setCurrentItem(0);
        mPagerAdapter.notifyDataSetChanged();

        // Children already in the child manager at this point get the red-dot callback here, and the
        // adapter sets it on each page as it is instantiated. Their
        // list index is used as the tab index, and every child is cast to ApplyHistoryFragment.
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (fragments != null && fragments.size() > 0) {
            for (int i = 0; i < fragments.size(); i++) {
                ((ApplyHistoryFragment) fragments.get(i)).setAddRedPointInterface(this, i);
            }
        }
    }

    @Override
    protected void initEvents() {
        mTabs.setListener(new PagerSlidingTabStrip.Listener() {
            @Override
            public void onListener(final int position) {
                // Tapping a tab toggles its own window and swaps the arrow between the closed and
                // open icons; until the conditions arrive both windows are null and taps do
                // nothing.
                if (screenLWindow != null && position == 0) {
                    if (screenLWindow.isShowing()) {
                        screenLWindow.dismiss();
                        mTabs.setTabArrow(position, R.drawable.icon_subnav_popup_g1);
                    } else {
                        screenLWindow.showWindow(findViewById(R.id.line));
                        mTabs.setTabArrow(position, R.drawable.icon_subnav_popup_g2);
                    }
                } else if (screenRWindow != null && position == 1) {
                    if (screenRWindow.isShowing()) {
                        screenRWindow.dismiss();
                        mTabs.setTabArrow(position, R.drawable.icon_subnav_popup_g1);
                    } else {
                        screenRWindow.showWindow(findViewById(R.id.line));
                        mTabs.setTabArrow(position, R.drawable.icon_subnav_popup_g2);
                    }
                }
            }
        });
    }

    @Override
    protected void initDatas() {
        // The screen windows exist only after this request succeeds.
        processNetAction(ApplyProcessor.getInstance(), ApplyRequestSetting.GET_SCREEN_CONDITIONS, null);
    }

    @Override
    protected void visibleToRefreshData() {

    }

    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {
        // A non-zero result code shows its description, and no windows are built.
        if (response.getResultCode() != 0) {
            show(response.getResultDesc());
            return;
        }

        if (ApplyRequestSetting.GET_SCREEN_CONDITIONS == request.getActionId()) {
            if (response.getResultData() instanceof JSONArray) {
                JSONArray data = (JSONArray) response.getResultData();
                // Both windows are built from the same condition array and preselect type, so they
                // start with identical choices.
                screenLWindow = new ApplyScreenWindow(getContext(), data);
                screenRWindow = new ApplyScreenWindow(getContext(), data);
                screenLWindow.setSelectedType(type);
                screenRWindow.setSelectedType(type);

                screenLWindow.onDismissListener(mOnDismissListener);
                screenRWindow.onDismissListener(mOnDismissListener);

                // The left window refreshes the child at index 0 of the child manager's list and
                // the right window the child at index 1, so that list's order must match the tab
                // order.
                screenLWindow.setOnConfirmListener(new ApplyScreenWindow.OnConfirmListener() {
                    @Override
                    public void onConfirm(ScreenCondition condition1, ScreenCondition condition2) {
                        List<Fragment> fragments = getChildFragmentManager().getFragments();
                        if (fragments != null && fragments.size() > 0) {
                            ((ApplyHistoryFragment) fragments.get(0)).refreshData(condition1, condition2);
                        }
                    }
                });
                screenRWindow.setOnConfirmListener(new ApplyScreenWindow.OnConfirmListener() {
                    @Override
                    public void onConfirm(ScreenCondition condition1, ScreenCondition condition2) {
                        List<Fragment> fragments = getChildFragmentManager().getFragments();
                        if (fragments != null && fragments.size() > 0) {
                            ((ApplyHistoryFragment) fragments.get(1)).refreshData(condition1, condition2);
                        }
                    }
                });
            }

        }
    }

    @Override
    public void isAddRedPoint(boolean isAdd, int pagerIndex) {
        // true shows the tab's left drawable and false removes it.
        if (isAdd) {
            mTabs.setTextLeftDrawableByIndex(pagerIndex);
        } else {
            mTabs.removeTextLeftDrawableByIndex(pagerIndex);
        }
    }

    public class MyPagerAdapter extends FragmentPagerAdapter {

        /**
         * Two titles fix the page count at two, matching the length of mOrderSource.
         */
        private final String[] TITLES = {"待审批", "已审批"};

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super.instantiateItem may return a fragment the manager already holds instead of
            // calling getItem, so registering here covers both new and reused pages.
            Object item = super.instantiateItem(container, position);
            ((ApplyHistoryFragment) item).setAddRedPointInterface(ApplyHistoryParentFragment.this, position);
            return item;
        }

        @Override
        public Fragment getItem(int position) {
            // Each page takes its order source from mOrderSource by position and uses type as its
            // template code.
            return ApplyHistoryFragment.newInstance(mOrderSource[position], type);
        }
    }
}
