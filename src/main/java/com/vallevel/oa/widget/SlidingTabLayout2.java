/*
 * Tab strip for a ViewPager inside a horizontal scroll view. setViewPager builds one tab per title
 * in mTabsContainer: a vertical layout holding a row with the title and a MsgView badge, and an
 * indicator line below. Titles, badges and indicators go into three parallel lists indexed by tab
 * position. A page listener on the pager calls updateTabSelection, which restyles every tab, and
 * tab taps set the pager's current item. Indicator width and equal spacing are read only while
 * building, so their setters must precede setViewPager; the text sizes are read on each selection
 * change.
 */
package com.vallevel.oa.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.widget.MsgView;

import java.util.ArrayList;

/**
 * ViewPager 的标题栏：每个标签一个标题和一个未读数角标，选中的标签加粗、变色、放大，下方有指示线
 */
public class SlidingTabLayout2 extends HorizontalScrollView {

    /**
     * ARGB colors for the selected tab and its indicator, and for other titles.
     */
    private static final int COLOR_SELECTED = 0xFF2BB2C1;
    private static final int COLOR_NORMAL = 0xFF666666;

    /**
     * The scroll view's only child; every tab is added here.
     */
    private final LinearLayout mTabsContainer;
    /**
     * These three lists share indexes: entry i in each belongs to tab i, and all are cleared and
     * refilled together.
     */
    private final ArrayList<TextView> mTitles = new ArrayList<>();
    private final ArrayList<MsgView> mMsgViews = new ArrayList<>();
    private final ArrayList<View> mIndicators = new ArrayList<>();
    private ViewPager mViewPager;
    /**
     * Sizes in sp, applied in updateTabSelection.
     */
    private float mTextSelectSize = 15;
    private float mTextSize = 14;
    /**
     * In dp, converted when the tabs are built.
     */
    private float mIndicatorWidth = 24;
    /**
     * True gives each tab width 0 with weight 1 so the tabs split the strip evenly; false makes
     * them wrap their content and the strip can scroll.
     */
    private boolean mTabSpaceEqual = true;

    public SlidingTabLayout2(Context context) {
        this(context, null);
    }

    public SlidingTabLayout2(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill viewport stretches the container to the visible width when tabs are narrower, which
        // the equal weights need.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        mTabsContainer = new LinearLayout(context);
        addView(mTabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setTextSelectSize(float sp) {
        mTextSelectSize = sp;
    }

    public void setIndicatorWidth(float dp) {
        mIndicatorWidth = dp;
    }

    public void setTabSpaceEqual(boolean tabSpaceEqual) {
        mTabSpaceEqual = tabSpaceEqual;
    }

    /**
     * Wraps the fragments in a FragmentPagerAdapter using the activity's fragment manager; only
     * the visible fragment is resumed. titles must have at least as many entries as fragments,
     * since getPageTitle indexes it by page.
     */
    public void setViewPager(ViewPager vp, final String[] titles, FragmentActivity fa, final ArrayList<Fragment> fragments) {
        mViewPager = vp;
        vp.setAdapter(new FragmentPagerAdapter(fa.getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        // Builds the tabs after the adapter is set.
        setViewPager(vp, titles);
    }

    /**
     * 只建标签, 用 ViewPager 已有的 adapter(例如 Fragment 里用 getChildFragmentManager 建的)
     */
    public void setViewPager(ViewPager vp, final String[] titles) {
        mViewPager = vp;
        // Clears old views and lists so a second call replaces the tabs rather than appending.
        mTabsContainer.removeAllViews();
        mTitles.clear();
        mMsgViews.clear();
        mIndicators.clear();
        int padding = dp(12);
        for (int i = 0; i < titles.length; i++) {
            final int position = i;
            LinearLayout tab = new LinearLayout(getContext());
            tab.setOrientation(LinearLayout.VERTICAL);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            LinearLayout row = new LinearLayout(getContext());
            row.setGravity(Gravity.CENTER);
            TextView title = new TextView(getContext());
            title.setText(titles[i]);
            title.setGravity(Gravity.CENTER);
            MsgView msg = new MsgView(getContext());
            msg.setTextColor(Color.WHITE);
            msg.setBackgroundColor(0xFFF44336);
            msg.setPadding(dp(4), 0, dp(4), 0);
            msg.setVisibility(GONE);
            row.addView(title);
            row.addView(msg);
            View indicator = new View(getContext());
            indicator.setBackgroundColor(COLOR_SELECTED);
            // Height 0 with weight 1 lets the title row take all height above the 2dp indicator.
            tab.addView(row, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 0, 1));
            // Indicator is mIndicatorWidth dp wide and 2dp tall, centered by the tab's gravity.
            tab.addView(indicator, new LinearLayout.LayoutParams(dp(mIndicatorWidth), dp(2)));
            tab.setOnClickListener(v -> mViewPager.setCurrentItem(position));
            title.setOnClickListener(v -> mViewPager.setCurrentItem(position));
            mTabsContainer.addView(tab, mTabSpaceEqual
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            mTitles.add(title);
            mMsgViews.add(msg);
            mIndicators.add(indicator);
        }
        // Swipes and taps both end here, keeping tab styling in step with the pager.
        vp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTabSelection(position);
            }
        });
        // Styles the tabs for the page already showing.
        updateTabSelection(vp.getCurrentItem());
    }

    /**
     * position must be a built tab index; the list throws otherwise.
     */
    public MsgView getMsgView(int position) {
        return mMsgViews.get(position);
    }

    /**
     * 在标签上显示未读数，0 则隐藏
     */
    public void showMsg(int position, int num) {
        // num 3 shows "3"; 0 or a negative count hides the badge.
        MsgView msg = mMsgViews.get(position);
        msg.setText(String.valueOf(num));
        msg.setVisibility(num > 0 ? VISIBLE : GONE);
    }

    public void hideMsg(int position) {
        mMsgViews.get(position).setVisibility(GONE);
    }

    /**
     * Restyles every tab; a position outside the tab range leaves all tabs unselected.
     */
    private void updateTabSelection(int position) {
        for (int i = 0; i < mTitles.size(); i++) {
            boolean selected = i == position;
            TextView title = mTitles.get(i);
            title.setTextColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
            title.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, selected ? mTextSelectSize : mTextSize);
            // INVISIBLE, not GONE, so each tab keeps the indicator's 2dp and heights do not jump.
            mIndicators.get(i).setVisibility(selected ? VISIBLE : INVISIBLE);
        }
    }

    private int dp(float dp) {
        // Rounds to the nearest pixel: 12dp at density 1.5 is 18.5, cast to 18.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
