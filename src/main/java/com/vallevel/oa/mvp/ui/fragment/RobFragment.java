/*
 * Hosts four tabbed list pages for house and customer resources and labels each tab with a count.
 * The tabs and pager come from NestContainerFragment; this class supplies the titles and pages and
 * rebuilds the tabs from the adapter's page titles. After initViews it subscribes on RxBus to
 * customer and house sum refresh events, and both kinds feed updateSumData, which rewrites one
 * tab's text. showHouseSumData, reached through HouseSumContract.View, rewrites all four tabs at
 * once.
 */
package com.vallevel.oa.mvp.ui.fragment;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.vallevel.oa.R;
import com.vallevel.oa.event.CustomerSumRefreshEvent;
import com.vallevel.oa.event.HouseSumRefreshEvent;
import com.vallevel.oa.mvp.contract.HouseSumContract;
import com.vallevel.oa.mvp.contract.base.IPresenter;
import com.vallevel.oa.mvp.presenter.HouseSumPresenter;
import com.vallevel.oa.mvp.ui.fragment.base.NestContainerFragment;
import com.vallevel.oa.utils.RxBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

public class RobFragment extends NestContainerFragment implements HouseSumContract.View {
    private HouseSumPresenter mHouseSumPresenter;

    /**
     * Creates the presenter lazily and reuses it, so repeated calls return the same
     * HouseSumPresenter.
     */
    @Override
    public IPresenter createPresenter() {
        if (null == mHouseSumPresenter) {
            mHouseSumPresenter = new HouseSumPresenter();
        }
        return mHouseSumPresenter;
    }

    @Override
    public int getMargin() {
        return 0;
    }

    public static RobFragment newInstance() {
        return new RobFragment();
    }

    /**
     * Subscriptions are registered on each initViews call, after the base setup has run.
     */
    @Override
    public void initViews(View contentView) {
        super.initViews(contentView);

        regRxBusEvent();
    }

    @Override
    public List<String> getTabTitles() {
        return Arrays.asList(getResources().getStringArray(R.array.house_resource_title_tabs));
    }

    /**
     * The first newInstance argument runs 1 to 4 in list order, matching the type values 1 to 4
     * that updateSumData maps to tab indexes 0 to 3; reordering this list would put counts on the
     * wrong tabs.
     */
    @Override
    public List<Fragment> getFragments() {
        RobHouseListFragment freshmenPoolFragment = RobHouseListFragment.newInstance(1, 1);
        CustomerResourceListFragment publicPoolFragment = CustomerResourceListFragment.newInstance(2, 1);//客户资源
        RobHouseListFragment rentFragment = RobHouseListFragment.newInstance(3, 1);
        RobHouseListFragment sellFragment = RobHouseListFragment.newInstance(4, 1);

        ArrayList<Fragment> fragments = new ArrayList<>(4);
        fragments.add(freshmenPoolFragment);
        fragments.add(publicPoolFragment);
        fragments.add(rentFragment);
        fragments.add(sellFragment);
        return fragments;
    }

    @Override
    public void initTabs() {
        // setupWithViewPager creates tabs of its own, so they are removed and rebuilt from the
        // adapter titles; the tab count then equals the adapter's page count.
        tl_tabs.setupWithViewPager(vp_content);
        tl_tabs.removeAllTabs();
        int fragmentCount = mFragmentAdapter.getCount();
        for (int i = 0; i < fragmentCount; i++) {
            tl_tabs.addTab(tl_tabs.newTab().setText(mFragmentAdapter.getPageTitle(i)));
        }
        reduceMarginsInTabs();
    }

    /**
     * Puts each count on its own line above the tab title, so a count of 12 makes tab 0 read
     * "12\n" followed by its title. This needs at least four tabs.
     */
    @Override
    public void showHouseSumData(int fMyHouseNum,
                                 int internalRentNum, int ourRentNum,
                                 int ourSellNum) {
        tl_tabs.getTabAt(0).setText(fMyHouseNum + "\n" + mFragmentAdapter.getPageTitle(0));
        tl_tabs.getTabAt(1).setText(internalRentNum + "\n" + mFragmentAdapter.getPageTitle(1));
        tl_tabs.getTabAt(2).setText(ourRentNum + "\n" + mFragmentAdapter.getPageTitle(2));
        tl_tabs.getTabAt(3).setText(ourSellNum + "\n" + mFragmentAdapter.getPageTitle(3));
    }

    /**
     * Only state 1 changes anything. type selects tab type minus one, and the count is appended in
     * parentheses: state 1, type 3, totalNum 7 sets tab 2 to its title followed by "(7)". Any
     * other state, or a type outside 1 to 4, is ignored, and new text replaces any count shown
     * before.
     */
    private void updateSumData(int state, int type, int totalNum) {
        if (state == 1) {
            if (type == 1) {
                tl_tabs.getTabAt(0).setText(mFragmentAdapter.getPageTitle(0) + "(" + totalNum + ")");
            } else if (type == 2) {
                tl_tabs.getTabAt(1).setText(mFragmentAdapter.getPageTitle(1) + "(" + totalNum + ")");
            } else if (type == 3) {
                tl_tabs.getTabAt(2).setText(mFragmentAdapter.getPageTitle(2) + "(" + totalNum + ")");
            } else if (type == 4) {
                tl_tabs.getTabAt(3).setText(mFragmentAdapter.getPageTitle(3) + "(" + totalNum + ")");
            }
        }
    }

    private void regRxBusEvent() {
        regCustomerSumRefreshEvent();
        regHouseSumRefreshEvent();
    }

    /**
     * Customer and house events both go through updateSumData, so they share one type-to-tab
     * mapping. Each subscription is added to mCompositeSubscription, alongside the subscriptions
     * the base class keeps.
     */
    private void regCustomerSumRefreshEvent() {
        Subscription subscription = RxBus.getInstance().toObservable(CustomerSumRefreshEvent.class)
                .subscribe(customerSumRefreshEvent -> updateSumData(customerSumRefreshEvent.getState(),
                        customerSumRefreshEvent.getType(), customerSumRefreshEvent.getTotalNum()));
        mCompositeSubscription.add(subscription);
    }

    private void regHouseSumRefreshEvent() {
        Subscription subscription = RxBus.getInstance().toObservable(HouseSumRefreshEvent.class)
                .subscribe(new Action1<HouseSumRefreshEvent>() {
                    @Override
                    public void call(HouseSumRefreshEvent houseSumRefreshEvent) {
                        updateSumData(houseSumRefreshEvent.getState(),
                                houseSumRefreshEvent.getType(), houseSumRefreshEvent.getTotalNum());
                    }
                });
        mCompositeSubscription.add(subscription);
    }
}
