/*
 * Shows the user's application records in two tabs, each an ApplyRecordFragment built from a fixed
 * number and the current record type string. Tapping the title or its arrow opens
 * MyApplyRecordWindow. The chosen type updates the title and mRecordType, and refreshFragment then
 * rebuilds both tabs with it and hands them to the pager adapter. mRecordType is the state shared
 * between the window callback and the fragments. It starts as the combined value that also matches
 * the default title.
 */
package com.jallatro.order.module.warehouse.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.jallatro.base.base.BaseFragment;
import com.jallatro.base.base.BaseFragmentActivity;
import com.jallatro.base.view.tab.PagerSlidingTabStrip;
import com.jallatro.order.R;
import com.jallatro.order.module.warehouse.adapter.ApplyRecordPagerAdapter;
import com.jallatro.order.module.warehouse.fragment.ApplyRecordFragment;
import com.jallatro.order.module.warehouse.view.MyApplyRecordWindow;

import java.util.ArrayList;
import java.util.List;

public class MyApplyRecordActivity extends BaseFragmentActivity {
   private TextView mTitleTv;
   private ImageView mArrowIv;
   private Button mBackBtn;
   private PagerSlidingTabStrip mSlidingTab;
   private ViewPager mViewPager;
   private List<BaseFragment> mFragments;
   private ApplyRecordPagerAdapter mPagerAdapter;
   /**
    * Record type string given to every tab fragment; it can hold several comma-separated codes, as
    * the default does.
    */
   private String mRecordType;

    @Override
    protected int bindLayoutId() {
        return R.layout.my_apply_record_activity;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        mTitleTv = (TextView) findViewById(R.id.title_tv);
        mBackBtn = (Button) findViewById(R.id.LButton);
        mArrowIv = (ImageView) findViewById(R.id.arrow_iv);
        TextView subTitleTv = (TextView) findViewById(R.id.sub_title_tv);
        // The sub-title is hidden, and the title with its arrow acts as the trigger for the type
        // window.
        subTitleTv.setVisibility(View.GONE);

        mRecordType = "GD_WXSL,GD_ZCLY";

        mTitleTv.setText(R.string.apply_record);
        mSlidingTab = (PagerSlidingTabStrip) findViewById(R.id.sliding_tab);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);

        mFragments = new ArrayList<>();
        List<String> titles = new ArrayList<String>();

        // Tab order matters: the fragment given 3 sits under the approve_no title and the one
        // given 4 under approve_yes, because the titles are added in the same order.
        mFragments.add(ApplyRecordFragment.newInstance(3, mRecordType));
        mFragments.add(ApplyRecordFragment.newInstance(4, mRecordType));

        titles.add(findString(R.string.approve_no));
        titles.add(findString(R.string.approve_yes));

        mPagerAdapter = new ApplyRecordPagerAdapter(getSupportFragmentManager(), mFragments, titles);
        mViewPager.setAdapter(mPagerAdapter);
        mSlidingTab.setViewPager(mViewPager);
    }

    @Override
    protected void initDatas() {
    }

    @Override
    protected void initEvents() {

        mBackBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mTitleTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showRecordCategoryWindow();
            }
        });

        mArrowIv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showRecordCategoryWindow();
            }
        });
    }

    /**
     * A new window is built on each tap, seeded with the current type and the arrow view, and
     * shown with the title view.
     */
    private void showRecordCategoryWindow() {
        MyApplyRecordWindow popWindow = new MyApplyRecordWindow(this, mRecordType, mArrowIv);
        popWindow.setOnRecordTypeListener(new MyApplyRecordWindow.OnRecordTypeListener() {

            @Override
            public void onSelectRecordType(String recordType) {
                // Only the three listed values change the title; any other value still replaces
                // mRecordType and reloads the tabs under the previous title.
                switch (recordType) {
                    case "GD_ZCGH":
                        mTitleTv.setText(R.string.refund_record);
                        break;
                    case "GD_WXSL,GD_ZCLY":
                        mTitleTv.setText(R.string.apply_record);
                        break;
                    case "GD_CCPTK":
                        mTitleTv.setText(R.string.scrap_record);
                        break;
                }
                mRecordType = recordType;
                refreshFragment();
            }
        });
        popWindow.show(mTitleTv);
    }

    /**
     * Both tabs are recreated with the same numbers 3 and 4, so tab order and titles stay as set
     * up in initViews and only the record type changes.
     */
    public void refreshFragment() {
        mFragments.clear();
        mFragments.add(ApplyRecordFragment.newInstance(3, mRecordType));
        mFragments.add(ApplyRecordFragment.newInstance(4, mRecordType));
        mPagerAdapter.setNewFragments(mFragments);
    }

    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {

    }
}
