/*
 * Hosts four tab fragments in one container, switched by a radio group, and records how long each
 * tab stays visible. Checking a radio button hides every existing fragment, then in one
 * transaction either adds the chosen one (tagged with its class's simple name) the first time or
 * shows it on later visits. Each later tab change closes the open Event with an end time, stores
 * it, and opens a new one whose source is the previous tab. onDestroy closes the last visit and
 * writes the whole list. Touches are also passed to registered listeners before normal dispatch.
 */
package com.vallevel.oa.mvp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.vallevel.event.Event;
import com.vallevel.oa.R;
import com.vallevel.oa.event.HouseStatisticsRefreshEvent;
import com.vallevel.oa.mvp.contract.base.IPresenter;
import com.vallevel.oa.mvp.ui.activity.base.BaseActivity;
import com.vallevel.oa.mvp.ui.fragment.FragmentFactory;
import com.vallevel.oa.mvp.ui.fragment.MyHouseFragment;
import com.vallevel.oa.mvp.ui.fragment.PublishFragment;
import com.vallevel.oa.mvp.ui.fragment.RobFragment;
import com.vallevel.oa.mvp.ui.fragment.StatisticsFragment;
import com.vallevel.oa.track.EventTrack;
import com.vallevel.oa.utils.RxBus;

import java.util.ArrayList;
import java.util.Iterator;

public class HouseBrokerActivity extends BaseActivity {
    /**
     * Listeners get every touch that reaches the activity; the initial capacity of 5 only sizes
     * the backing array and does not cap how many may register.
     */
    private ArrayList<OnMotionEventListener> mOnMotionEventListenerList = new ArrayList<>(5);
    /**
     * Both hold radio button ids and start at the first tab, so the first listener call leaves
     * mPrePage on that tab.
     */
    private int currentPage = R.id.rb_house_order;
    private int mPrePage = R.id.rb_house_order;
    /**
     * Finished tab visits, each with a start and end time, waiting to be written in onDestroy.
     */
    private ArrayList<Event> mEventList = new ArrayList<>();
    /**
     * The visit for the tab on screen now; it stays open, with no end time, until the next tab
     * change or destroy.
     */
    private Event mEvent;
    /**
     * True until the first tab selection, which takes its source page from getPageCode instead of
     * from a tab.
     */
    private boolean mIsFirst = true;
    @BindView(R.id.rb_house_order)
    RadioButton rb_house_order;
    @BindView(R.id.rb_radio_group)
    RadioGroup rb_radio_group;
    @BindView(R.id.tv_action)
    TextView tvAction;

    /**
     * Adding the same listener twice makes it receive each touch twice.
     */
    public void AddOnMotionEventListenerList(OnMotionEventListener listener) {
        mOnMotionEventListenerList.add(listener);
    }

    /**
     * ArrayList.remove drops only the first match, so a listener added twice stays registered
     * once.
     */
    public void removeOnMotionEventListenerList(OnMotionEventListener listener) {
        if (mOnMotionEventListenerList.contains(listener)) {
            mOnMotionEventListenerList.remove(listener);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // A listener must not add or remove listeners inside onMotionEvent, since changing the
        // list during this loop makes the iterator throw ConcurrentModificationException.
        Iterator<OnMotionEventListener> iterator = mOnMotionEventListenerList.iterator();
        while (iterator.hasNext()) {
            OnMotionEventListener listener = iterator.next();
            listener.onMotionEvent(event);
        }
        // Listeners cannot consume the touch; normal dispatch always runs after them.
        return super.dispatchTouchEvent(event);
    }

    @Override
    public IPresenter createPresenter() {
        // Returns null, so this screen runs without a presenter.
        return null;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // This runs after super.onCreate has restored the fragments. They are found again by tag,
        // so the listener shows them instead of adding a second copy to fl_content.
        if (null != savedInstanceState) {
            mHouseOrderFragment = (RobFragment) fragmentManager.findFragmentByTag(RobFragment.class.getSimpleName());
            mMyHouseFragment = (MyHouseFragment) fragmentManager.findFragmentByTag(MyHouseFragment.class.getSimpleName());
            mPublishFragment = (PublishFragment) fragmentManager.findFragmentByTag(PublishFragment.class.getSimpleName());
            mStatisticsFragment = (StatisticsFragment) fragmentManager.findFragmentByTag(StatisticsFragment.class.getSimpleName());
        }
        initTab();
        // If the button was not already checked, this fires the listener set in initTab, which
        // shows the first fragment and opens the first tracked visit.
        rb_house_order.setChecked(true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_house_broker;
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        if (tvAction != null)
            tvAction.setText(getResources().getString(R.string.string_new));
    }

    @OnClick(R.id.tv_action)
    void newHouseResourceClick() {
        // Opens PublishHouseResourceActivity for the title bar's action view, labelled in
        // initTitleBar.
        startActivity(new Intent(this, PublishHouseResourceActivity.class));
    }

    @Override
    protected int getCurrentTitle() {
        return R.string.house_title;
    }

    @Override
    protected void beforeInvokeSuperOnCreate(@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate so it is ready when initViews and the tab listener use it.
        fragmentManager = getSupportFragmentManager();
    }

    private void initTab() {
        rb_radio_group.setOnCheckedChangeListener((group, checkedId) -> {
            // The outgoing tab is saved before currentPage is overwritten, because createEvent
            // uses mPrePage as the new visit's source.
            mPrePage = currentPage;
            currentPage = checkedId;
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // Hiding every existing fragment first leaves only the chosen one visible after
            // commit.
            hideFragments(transaction);
            switch (checkedId) {
                case R.id.rb_house_order:
                    if (mHouseOrderFragment == null) {
                        // Created on first selection only; later selections show the same
                        // instance.
                        mHouseOrderFragment = (RobFragment) FragmentFactory.createFragment(FragmentFactory.TAB_HOUSE_RESOURCE_ORDER);
                        // This tag must match the one looked up in initViews.
                        transaction.add(R.id.fl_content, mHouseOrderFragment, RobFragment.class.getSimpleName());
                    } else {
                        transaction.show(mHouseOrderFragment);
                    }
                    break;
                case R.id.rb_house:
                    if (mMyHouseFragment == null) {
                        mMyHouseFragment = (MyHouseFragment) FragmentFactory.createFragment(FragmentFactory.TAB_SELF_HOUSE_RESOURCE);
                        transaction.add(R.id.fl_content, mMyHouseFragment, MyHouseFragment.class.getSimpleName());
                    } else {
                        transaction.show(mMyHouseFragment);
                    }
                    break;
                case R.id.rb_customer:
                    if (mPublishFragment == null) {
                        mPublishFragment = (PublishFragment) FragmentFactory.createFragment(FragmentFactory.TAB_SELF_CUSTOMER_RESOURCE);
                        transaction.add(R.id.fl_content, mPublishFragment, PublishFragment.class.getSimpleName());
                    } else {
                        transaction.show(mPublishFragment);
                    }
                    break;
                case R.id.rb_statistics:
                    if (mStatisticsFragment == null) {
                        mStatisticsFragment = (StatisticsFragment) FragmentFactory.createFragment(FragmentFactory.TAB_STATISTICS);
                        transaction.add(R.id.fl_content, mStatisticsFragment, StatisticsFragment.class.getSimpleName());
                    } else {
                        transaction.show(mStatisticsFragment);
                    }
                    // Posted on every selection of the statistics tab, including the first, so
                    // subscribers can refresh each time it is shown.
                    RxBus.getInstance().post(new HouseStatisticsRefreshEvent());
                    break;
            }
            transaction.commit();
            // Example: the first check of rb_house_order only opens a visit from 01008 to 01017; a
            // later switch to rb_statistics closes and stores that visit, then opens one from
            // 01017 to 01021.
            if (mIsFirst) {
                createEvent();
            } else {
                addPreEvent();
                createEvent();
            }
        });
    }

    private void hideFragments(FragmentTransaction transaction) {
        if (mHouseOrderFragment != null) {
            transaction.hide(mHouseOrderFragment);
        }
        if (mMyHouseFragment != null) {
            transaction.hide(mMyHouseFragment);
        }
        if (mPublishFragment != null) {
            transaction.hide(mPublishFragment);
        }
        if (mStatisticsFragment != null) {
            transaction.hide(mStatisticsFragment);
        }
    }

    @Override
    protected void onDestroy() {
        FragmentFactory.clearFragments();
        mOnMotionEventListenerList.clear();
        // Closes the visit still open for the current tab, so its end time is the destroy time,
        // then writes all visits.
        writeEventList();
        super.onDestroy();
    }

    /**
     * Null until their tab is first selected or until found by tag in initViews; hideFragments and
     * the listener treat null as not yet added.
     */
    private RobFragment mHouseOrderFragment;
    private MyHouseFragment mMyHouseFragment;
    private PublishFragment mPublishFragment;
    private StatisticsFragment mStatisticsFragment;
    private FragmentManager fragmentManager;

    private void createEvent() {
        // Each call replaces mEvent, so the previous visit must already be stored by addPreEvent
        // or it is lost.
        mEvent = new Event();
        mEvent.startTime = System.currentTimeMillis();
        if (mIsFirst) {
            mIsFirst = false;
            mEvent.fromPageCode = getPageCode();
        } else {
            mEvent.fromPageCode = getTabPageCode(mPrePage);
        }
        mEvent.currentPageCode = getTabPageCode(currentPage);
        // Example: on the rb_house tab this gives "/01/01000/01008/01019".
        mEvent.fullPathCode = "/01/01000/01008/" + mEvent.currentPageCode;
        mEvent.level = 2;

    }

    private void addPreEvent() {
        // mEvent is not reset here, so createEvent must follow before the next close or the same
        // object is stored twice.
        mEvent.endTime = System.currentTimeMillis();
        mEventList.add(mEvent);
    }

    private void writeEventList() {
        // Closing the open visit first makes the list passed to EventTrack include the current
        // tab.
        addPreEvent();
        EventTrack.getInstance().writeEvents(mEventList);
    }

    @Override
    public String getPageCode() {
        return "01008";
    }

    private String getTabPageCode(int checkedId) {
        // An id outside the four tabs yields an empty code.
        String page = "";
        switch (checkedId) {
            case R.id.rb_house_order:
                page = "01017";
                break;
            case R.id.rb_house:
                page = "01019";
                break;
            case R.id.rb_customer:
                page = "01020";
                break;
            case R.id.rb_statistics:
                page = "01021";
                break;
        }
        return page;
    }

    /**
     * Implemented by code that wants raw touches from this activity; register with
     * AddOnMotionEventListenerList and unregister with removeOnMotionEventListenerList.
     */
    public interface OnMotionEventListener {
        void onMotionEvent(MotionEvent event);
    }
}
