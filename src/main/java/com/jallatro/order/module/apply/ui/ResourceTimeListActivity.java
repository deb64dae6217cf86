/*
 * Lets the user pick a start time for a block of consecutive time of 1 to 5 hours, on one of
 * several days, for one resource instance, and returns the formatted start and end times.
 * initDatas requests the available time zones for the id in "extra_data2". The reply becomes
 * mDatas, with one DayInfo per ViewPager page; the tab strip shows each page's weekday and date,
 * and a grid of TimeInfo slots fills the page through TimeAdapter. Choosing a length in the radio
 * group sets mChoosedTimeSize and mChoosedTimeType and clears the start; tapping a slot sets the
 * start. Both steps call notifyDataSetChanged, which rebuilds every page.
 */
package com.jallatro.order.module.apply.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.viewpager.widget.PagerAdapter;

import com.framework.lib.adapter.CommonAdapter;
import com.framework.lib.adapter.ViewHolder;
import com.framework.lib.application.FrameworkInitializer;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.lib.util.T;
import com.framework.view.scroll.NoScrollGridView;
import com.framework.view.vp.AutoHeightViewPager;
import com.jallatro.base.base.BaseActivity;
import com.jallatro.base.db.UserInfoPreferences;
import com.jallatro.base.utils.TimeUtil;
import com.jallatro.base.view.tab.PagerSlidingTabStrip;
import com.jallatro.order.R;
import com.jallatro.order.module.apply.action.ApplyRequestSetting;
import com.jallatro.order.module.apply.logic.ApplyProcessor;
import com.jallatro.order.module.apply.model.DayInfo;
import com.jallatro.order.module.apply.model.TimeInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description 公共-资源预定-时间选择
 */
public class ResourceTimeListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    public static final int TIME_SUCCESS = 2;

    private PagerSlidingTabStrip mIndicator;

    private AutoHeightViewPager mViewPager;

    private RadioGroup mHoursGroup;

    private DayPagerAdapter mTimePageAdapter;

    private ArrayList<DayInfo> mDatas;

    private String mResourceId;

    private long mChoosedTimeSize;// 连续时间段总长度(毫秒)

    private int mChoosedTimeType;//连续时间段类型(1、3、5、7、9 分别对应 1 到 5 小时)

    /**
     * Chosen start time; 0 means none is chosen, and submit refuses to return a result in that
     * case.
     */
    private long mChoosedTimes;//选中的开始时间

    @Override
    protected int bindLayoutId() {
        return R.layout.oa_resource_timerange;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mViewPager = (AutoHeightViewPager) findViewById(R.id.viewPager);
        mIndicator = (PagerSlidingTabStrip) findViewById(R.id.indicator);
        mHoursGroup = (RadioGroup) findViewById(R.id.hoursGroup);

        mIndicator.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics()));

        String resType = getIntent().getStringExtra("extra_data1");
        if (!TextUtils.isEmpty(resType)) {
            ((TextView) findViewById(R.id.title)).setText(resType);
        } else {
            ((TextView) findViewById(R.id.title)).setText(R.string.resource_list_tile);
        }

        mHoursGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Maps each radio button to a span in milliseconds and a type code. For example,
                // hours4 gives 3 × 3,600,000 = 10,800,000 ms and type 5.
                if (checkedId == R.id.hours2) {
                    mChoosedTimeSize = 60 * 60 * 1000;
                    mChoosedTimeType = 1;
                } else if (checkedId == R.id.hours3) {
                    mChoosedTimeSize = 60 * 60 * 1000 * 2;
                    mChoosedTimeType = 3;
                } else if (checkedId == R.id.hours4) {
                    mChoosedTimeSize = 60 * 60 * 1000 * 3;
                    mChoosedTimeType = 5;
                } else if (checkedId == R.id.hours5) {
                    mChoosedTimeSize = 60 * 60 * 1000 * 4;
                    mChoosedTimeType = 7;
                } else if (checkedId == R.id.hours6) {
                    mChoosedTimeSize = 60 * 60 * 1000 * 5;
                    mChoosedTimeType = 9;
                }

                // The start is cleared because a slot that fits one length may not fit another;
                // the pages are then rebuilt so the highlight and slot counts follow the new type.
                mChoosedTimes = 0;
                if (mTimePageAdapter != null) {
                    mTimePageAdapter.notifyDataSetChanged();
                }
            }
        });
        createLoadingDialog(false, R.string.loading);
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.LButton).setOnClickListener(this);
        findViewById(R.id.submit).setOnClickListener(this);
    }

    @Override
    protected void initDatas() {
        // The resource id is kept in a field as well as being sent as resInstId.
        mResourceId = getIntent().getExtras().getString("extra_data2");
        if (mResourceId != null) {
            showLoadingDialog();
            Map<String, String> params = new HashMap<String, String>();
            params.put("organId", UserInfoPreferences.getInstance().getJobCommunityId());
            params.put("resInstId", mResourceId);
            processNetAction(ApplyProcessor.getInstance(), ApplyRequestSetting.RESINS_AVAIL_TIMEZONES, params);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.LButton) { // 返回
            finish();
        } else if (v.getId() == R.id.submit) {// 提交
            if (mChoosedTimes > 0) {
                // End time is the start plus the chosen span. For example, with type 3 the end is
                // the start plus 7,200,000 ms, which is 2 hours.
                long endTimes = mChoosedTimes + mChoosedTimeSize;
                String startTimeStr = TimeUtil.formatTimeNoYearNoSecond(mChoosedTimes);
                String endTimeStr = TimeUtil.formatTimeNoYearNoSecond(endTimes);
                Intent intent = getIntent();
                intent.putExtra("extra_data1", TIME_SUCCESS);
                intent.putExtra("extra_data2", startTimeStr);
                intent.putExtra("extra_data3", endTimeStr);
                setResult(Activity.RESULT_OK, intent);
                finish();
            } else {
                show("请选择时间");
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The slot is looked up in the day on the current page, not in the grid that was tapped;
        // this only works because the visible grid is the current page.
        int index = mViewPager.getCurrentItem();
        if (mDatas.get(index).times.size() > position) {
            TimeInfo timeInfo = mDatas.get(index).times.get(position);
            // Only open slots (status 1) can be chosen. Before any length is picked the type is 0,
            // so no case below matches and no tap selects anything.
            if (timeInfo.status == 1) {
                // Same type-to-flag pairs that convert uses, so only slots drawn as available can
                // be chosen.
                if (mChoosedTimeType == 1 && timeInfo.show1Hour
                        || mChoosedTimeType == 3 && timeInfo.show2Hour
                        || mChoosedTimeType == 5 && timeInfo.show3Hour
                        || mChoosedTimeType == 7 && timeInfo.show4Hour
                        || mChoosedTimeType == 9 && timeInfo.show5Hour) {
                    mChoosedTimes = timeInfo.hour;
                    mTimePageAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {
        dismissLoadingDialog();
        if (response.getResultCode() == 0) {
            if (request.getActionId() == ApplyRequestSetting.RESINS_AVAIL_TIMEZONES) {
                if (response.getResultData() != null) {
                    // Unchecked cast: if the response data is not an ArrayList of DayInfo, a
                    // ClassCastException is thrown at this line. A new adapter is created and the
                    // tab strip is attached to the pager again on each response.
                    mDatas = (ArrayList<DayInfo>) response.getResultData();
                    mViewPager.setAdapter(mTimePageAdapter = new DayPagerAdapter());
                    mIndicator.setViewPager(mViewPager);
                }
            }
        } else {
            // On failure only a toast is shown; the pager keeps whatever adapter it had, if any.
            T.show(FrameworkInitializer.getContext(), response.getResultDesc());
        }
    }

    public class DayPagerAdapter extends PagerAdapter {

        /**
         * Read once per adapter; the grids use this value as padding and half of it as cell
         * spacing.
         */
        int padding = getResources().getDimensionPixelSize(R.dimen.x24);

        @Override
        public CharSequence getPageTitle(int position) {
            // Two-line tab label: the weekday, then the date text.
            return mDatas.get(position).weekDay + "\n" + mDatas.get(position).dayStr;
        }

        @Override
        public int getCount() {
            // Returns 0 until the data has arrived, so the pager shows no pages.
            return mDatas != null ? mDatas.size() : 0;
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes notifyDataSetChanged rebuild every created page with
            // the new highlight and count.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(final ViewGroup container, int position) {
            GridView gridView = new NoScrollGridView(ResourceTimeListActivity.this);
            gridView.setTag(position); // 设置tag，用来区分其刷新
            gridView.setGravity(Gravity.CENTER);
            gridView.setVerticalSpacing(padding / 2);
            gridView.setHorizontalSpacing(padding / 2);
            gridView.setVerticalScrollBarEnabled(false);
            gridView.setPadding(padding, padding, padding, padding);
            gridView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            gridView.setSelector(R.color.transparent);
            // Columns are 120-dimension units wide, auto-fitted to the width and stretched to fill
            // it.
            gridView.setNumColumns(GridView.AUTO_FIT);
            gridView.setColumnWidth(getResources().getDimensionPixelSize(R.dimen.x120));
            gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            gridView.setOnItemClickListener(ResourceTimeListActivity.this);
            // Each page binds its own TimeAdapter over that day's times. The adapters read
            // mChoosedTimeType and mChoosedTimes when binding, so rebuilding the pages is enough
            // to refresh them.
            gridView.setAdapter(new TimeAdapter(ResourceTimeListActivity.this, mDatas.get(position).times, R.layout.oa_resource_time_item));
            container.addView(gridView);

            return gridView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    class TimeAdapter extends CommonAdapter<TimeInfo> {

        /**
         * Colours are resolved once per adapter rather than on each bind.
         */
        int gray2 = getResources().getColor(R.color.gray2);
        int gray3 = getResources().getColor(R.color.gray3);
        int white = getResources().getColor(R.color.white);

        public TimeAdapter(Context context, List<TimeInfo> datas, int itemLayoutId) {
            super(context, datas, itemLayoutId);
        }

        @Override
        public int getCount() {
            // Hides the last mChoosedTimeType slots of the day, never going below zero. For
            // example, 12 slots with type 5 show 7, and 3 slots with type 9 show 0.
            return super.getCount() - mChoosedTimeType > 0 ? super.getCount() - mChoosedTimeType : 0;
        }

        @Override
        public void convert(ViewHolder helper, TimeInfo item, int position) {
            TextView mDayStr = (TextView) helper.getView(R.id.dayStr);
            TextView mFull = (TextView) helper.getView(R.id.full);
            View mItem = helper.getView(R.id.item);

            // Status codes: 0 is closed, 1 is open, 2 is full. Any other status gets no styling
            // here, only the text.
            if (item.status == 0) { //不开放 隐藏
                mFull.setVisibility(View.GONE);
                mDayStr.setTextColor(gray3);
                mItem.setBackgroundResource(R.drawable.b5_fill_stroke_c4_oval_pre);
            } else if (item.status == 1) { //正常 正常
                mFull.setVisibility(View.GONE);
                // The chosen slot is highlighted before the availability check, so it always shows
                // as selected.
                if (item.hour == mChoosedTimes) {
                    mDayStr.setTextColor(white);
                    mItem.setBackgroundResource(R.drawable.b3_fill_c4_oval);
                } else if (mChoosedTimeType == 1 && !item.show1Hour
                        || mChoosedTimeType == 3 && !item.show2Hour
                        || mChoosedTimeType == 5 && !item.show3Hour
                        || mChoosedTimeType == 7 && !item.show4Hour
                        || mChoosedTimeType == 9 && !item.show5Hour) {
                    // Open slots where the chosen length does not fit are styled like closed
                    // slots. With no length chosen (type 0) none match, so every open slot is
                    // styled as normal.
                    mDayStr.setTextColor(gray3);
                    mItem.setBackgroundResource(R.drawable.b5_fill_stroke_c4_oval_pre);
                } else {
                    mDayStr.setTextColor(gray2);
                    mItem.setBackgroundResource(R.drawable.b5_stroke_c4_oval);
                }
            } else if (item.status == 2) { //满 已经被预定呈现由"满"
                mFull.setVisibility(View.VISIBLE);
                mDayStr.setTextColor(gray3);
                mItem.setBackgroundResource(R.drawable.b5_fill_stroke_c4_oval_pre);
            }
            mDayStr.setText(item.hourStr);
        }

    }
}
