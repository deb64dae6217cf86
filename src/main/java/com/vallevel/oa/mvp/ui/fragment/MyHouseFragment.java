/*
 * Shows four house-resource list pages in tabs and keeps a count beside each tab title. The
 * presenter supplies all four counts at once through showHouseSumData, while RxBus events update a
 * single tab through updateSumData. Both write the tab text directly, so whichever arrives last
 * sets the label. The subscriptions are made in initViews after the base setup and are added to
 * the inherited mCompositeSubscription.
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

public class MyHouseFragment extends NestContainerFragment implements HouseSumContract.View {

    private HouseSumPresenter mHouseSumPresenter;

    @Override
    public IPresenter createPresenter() {
        // Created lazily and reused, so repeated calls return the same presenter.
        if (mHouseSumPresenter == null) {
            mHouseSumPresenter = new HouseSumPresenter();
        }
        return mHouseSumPresenter;
    }


    public static MyHouseFragment newInstance() {
        return new MyHouseFragment();
    }


    @Override
    public void initViews( View view) {
        super.initViews(view);
        regRxBusEvent();
    }

    @Override
    public List<String> getTabTitles() {
        return Arrays.asList(getResources().getStringArray(R.array.house_resource_title_tabs));
    }

    @Override
    public List<Fragment> getFragments() {
        // The first argument runs 1 to 4 in list order, matching the type numbers updateSumData
        // maps to tabs 0 to 3.
        Fragment fragment1 = RobHouseListFragment.newInstance(1, 2);
        Fragment fragment2 = CustomerResourceListFragment.newInstance(2, 2);
        Fragment fragment3 = RobHouseListFragment.newInstance(3, 2);
        Fragment fragment4 = RobHouseListFragment.newInstance(4, 2);
        List<Fragment> fragments = new ArrayList<>(4);
        fragments.add(fragment1);
        fragments.add(fragment2);
        fragments.add(fragment3);
        fragments.add(fragment4);
        return fragments;
    }

    @Override
    public int getMargin() {
        return 0;
    }

    @Override
    public void initTabs() {
        // The tabs created by setupWithViewPager are removed and rebuilt, one per adapter page,
        // using the adapter's page titles.
        tl_tabs.setupWithViewPager(vp_content);
        tl_tabs.removeAllTabs();
        int len = mFragmentAdapter.getCount();
        for (int i = 0; i < len; i++) {
            tl_tabs.addTab(tl_tabs.newTab().setText(mFragmentAdapter.getPageTitle(i)));
        }
            reduceMarginsInTabs();

    }

    private void updateSumData(int state,int type ,int totalNum) {
        // Only state 2 changes a label, and only for types 1 to 4. For example, state 2, type 3
        // and total 7 set tab 2 to its title followed by (7). Any other input is ignored.
        if(state==2){
            if (type==1){
                tl_tabs.getTabAt(0).setText(mFragmentAdapter.getPageTitle(0)+"("+totalNum+")");
            }else if(type==2){
                tl_tabs.getTabAt(1).setText(mFragmentAdapter.getPageTitle(1)+"("+totalNum+")");
            }else if(type==3){
                tl_tabs.getTabAt(2).setText(mFragmentAdapter.getPageTitle(2)+"("+totalNum+")");
            }else if(type==4){
                tl_tabs.getTabAt(3).setText(mFragmentAdapter.getPageTitle(3)+"("+totalNum+")");
            }
        }

    }

    @Override
    public void showHouseSumData(int firstCount, int secondCount, int thirdCount, int fourthCount) {
        // The count goes above the title on its own line, for example 12, a line break, then the
        // title. getTabAt returns null with fewer than four tabs, so all four pages must exist.
        tl_tabs.getTabAt(0).setText(firstCount+"\n" + mFragmentAdapter.getPageTitle(0));
        tl_tabs.getTabAt(1).setText(secondCount+"\n" + mFragmentAdapter.getPageTitle(1));
        tl_tabs.getTabAt(2).setText(thirdCount+"\n" + mFragmentAdapter.getPageTitle(2));
        tl_tabs.getTabAt(3).setText(fourthCount+"\n" + mFragmentAdapter.getPageTitle(3));

    }

    private void regRxBusEvent() {
        regCustomerSumRefreshEvent();
        regHouseSumRefreshEvent();
    }

    private void regCustomerSumRefreshEvent() {
        // Both subscriptions run the same update; the event classes differ but each carries a
        // state, a type and a total.
        Subscription subscription = RxBus.getInstance().toObservable(CustomerSumRefreshEvent.class)
                .subscribe(event -> {
                    updateSumData(event.getState(),event.getType(),event.getTotalNum());

                });
        mCompositeSubscription.add(subscription);
    }

    private void regHouseSumRefreshEvent() {
        Subscription subscription = RxBus.getInstance().toObservable(HouseSumRefreshEvent.class)
                .subscribe(event -> {
                    updateSumData(event.getState(),event.getType(),event.getTotalNum());

                });
        mCompositeSubscription.add(subscription);
    }
}
