/*
 * Shows housing and customer counts and four grids of statistics items for a chosen date range and
 * category. The presenter's getStatistics takes no arguments, so the range, category, query type
 * and the isFirst flag reach it only through this view's getters. A full refresh sets isFirst and
 * mType 1; each fillData result then fills one grid and, while isFirst holds, raises mType and
 * asks again, so types 1 to 4 load one after another. A category change clears isFirst, so only
 * the type 1 grid reloads. Date picks, the query button and bus refresh events all restart the
 * full chain.
 */
package com.vallevel.oa.mvp.ui.fragment;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.vallevel.oa.R;
import com.vallevel.oa.event.HouseStatisticsRefreshEvent;
import com.vallevel.oa.mvp.bean.StatisticsBean;
import com.vallevel.oa.mvp.contract.StatisticsContract;
import com.vallevel.oa.mvp.contract.base.IPresenter;
import com.vallevel.oa.mvp.presenter.StatisticsResourcePresenter;
import com.vallevel.oa.mvp.ui.adapter.StatisticsAdapter;
import com.vallevel.oa.mvp.ui.fragment.base.BaseFragment;
import com.vallevel.oa.utils.RxBus;
import com.vallevel.oa.widget.CommonDialog;
import com.vallevel.oa.widget.Spinner;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import rx.Subscription;

public class StatisticsFragment extends BaseFragment implements StatisticsContract.View {

    @BindView(R.id.tv_quick_house_resource_num)
    TextView tvQuickHouseResourceNum;
    @BindView(R.id.tv_deal_house_resource_num)
    TextView tvDealHouseResourceNum;
    @BindView(R.id.tv_delete_house_resource_num)
    TextView tvDeleteHouseResourceNum;
    @BindView(R.id.tv_customer_resource_num)
    TextView tvCustomerResourceNum;
    @BindView(R.id.tv_quick_customer_resource_num)
    TextView tvQuickCustomerResourceNum;
    @BindView(R.id.tv_deal_customer_resource_num)
    TextView tvDealCustomerResourceNum;
    @BindView(R.id.tv_delete_customer_resource_num)
    TextView tvDeleteCustomerResourceNum;
    @BindView(R.id.sp_date_start)
    Spinner spDateStart;
    @BindView(R.id.sp_date_end)
    Spinner spDataEnd;
    @BindView(R.id.btn_query)
    Button btnQuery;
    @BindView(R.id.rcl_recourse)
    RecyclerView rclRecourse;
    @BindView(R.id.rcl_customer)
    RecyclerView rclCustomer;
    @BindView(R.id.rcl_parking)
    RecyclerView rclParking;
    @BindView(R.id.rcl_shop)
    RecyclerView rclShop;
    @BindView(R.id.rb_house)
    RadioButton rbHouse;
    @BindView(R.id.rb_apartment)
    RadioButton rbApartment;
    @BindView(R.id.rb_office)
    RadioButton rbOffice;

    /**
     * Set in createPresenter; getStatistics relies on that having run before initViews.
     */
    private StatisticsResourcePresenter mStatisticsResourcePresenter;

    Unbinder unbinder;

    public static StatisticsFragment newInstance() {
        StatisticsFragment fragment = new StatisticsFragment();
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_statistics;
    }

    /**
     * Start of the query range, with a zero-based month as DatePickerDialog and Calendar use, so
     * 2018, 0, 1 is parsed as "2018-1-1".
     */
    private int mStartYear = 2018;
    private int mStartMonth = 0;
    private int mStartDay = 1;

    /**
     * End of the range defaults to the current day; getEndTime stretches it to 23:59:59 so the
     * whole day is included.
     */
    private int mEndYear = Calendar.getInstance().get(Calendar.YEAR);
    private int mEndMonth = Calendar.getInstance().get(Calendar.MONTH);
    private int mEndDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);

    /**
     * Statistics type 1 to 4 for the next request; fillData reads it to pick which grid the result
     * goes to and steps it forward during a full refresh.
     */
    private int mType = 1;

    /**
     * When true, fillData chains requests for types 1 to 4; when false, only a type 1 result is
     * shown.
     */
    private boolean isFirst = true;

    /**
     * Category sent to the presenter: "1", "2" or "3", set by the three radio buttons.
     */
    private String mCategory = "1";


    @Override
    public void initViews(View v) {
        spDateStart.setText("");
        spDataEnd.setText("今天");


        // Each of the four grids shows five items per row.
        rclRecourse.setLayoutManager(new GridLayoutManager(getContext(), 5));
        rclShop.setLayoutManager(new GridLayoutManager(getContext(), 5));
        rclParking.setLayoutManager(new GridLayoutManager(getContext(), 5));
        rclCustomer.setLayoutManager(new GridLayoutManager(getContext(), 5));

        // Nested scrolling is turned off so the grids move with the page instead of scrolling on
        // their own.
        rclRecourse.setNestedScrollingEnabled(false);
        rclShop.setNestedScrollingEnabled(false);
        rclCustomer.setNestedScrollingEnabled(false);
        rclParking.setNestedScrollingEnabled(false);

        // Loads statistics once on creation with the default range and category "1".
        getStatistics();

        // Subscribes to refresh events for the life of mCompositeSubscription.
        RefreshEvent();
    }

    @Override
    public IPresenter createPresenter() {
        mStatisticsResourcePresenter = new StatisticsResourcePresenter();
        return mStatisticsResourcePresenter;
    }


    @OnClick(R.id.sp_date_start)
    public void dataStartClick() {
        Calendar calendar = Calendar.getInstance();
        // The dialog opens on the currently stored start date; month + 1 turns the zero-based
        // month into the label's calendar month.
        DatePickerDialog startDialog = new DatePickerDialog(mContext, DatePickerDialog.THEME_HOLO_LIGHT, (view, year, month, dayOfMonth) -> {
            mStartYear = year;
            mStartMonth = month;
            mStartDay = dayOfMonth;
            spDateStart.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
            dataChanged();
        }, mStartYear, mStartMonth, mStartDay);
        startDialog.show();
    }

    @OnClick(R.id.sp_date_end)
    public void dataEndClick() {
        Calendar calendar = Calendar.getInstance();
        // Same as the start picker but for the end date, opening on the stored end date.
        DatePickerDialog endDialog = new DatePickerDialog(mContext, DatePickerDialog.THEME_HOLO_LIGHT, (view, year, month, dayOfMonth) -> {
            mEndYear = year;
            mEndMonth = month;
            mEndDay = dayOfMonth;
            spDataEnd.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
            dataChanged();
        }, mEndYear, mEndMonth, mEndDay);
        endDialog.show();
    }

    /**
     * A date change restarts the full type 1 to 4 chain, but only if the new range passes
     * checkData.
     */
    private void dataChanged() {
        isFirst = true;
        mType = 1;
        if (checkData()) {
            getStatistics();
        }
    }

    @OnClick(R.id.btn_query)
    public void queryClick() {
        // Same as a date change: a full reload of all four grids, skipped when the range is
        // invalid.
        isFirst = true;
        mType = 1;
        if (checkData()) {
            getStatistics();
        }
    }

    @OnClick({R.id.rb_house, R.id.rb_apartment, R.id.rb_office})
    public void onViewClicked(View view) {
        // Each choice resets mType to 1; with isFirst false, fillData then fills only the first
        // grid and stops.
        switch (view.getId()) {
            case R.id.rb_house:
                mCategory = "1";
                mType = 1;
                break;
            case R.id.rb_apartment:
                mCategory = "2";
                mType = 1;
                break;
            case R.id.rb_office:
                mCategory = "3";
                mType = 1;
                break;
        }
        isFirst = false;
        getStatistics();
    }

    private boolean checkData() {
        // Start is midnight of its day and end is 23:59:59 of its day, so equal start and end days
        // pass, while a start day one later than the end day fails and no request is made.
        if (getStartTime() > getEndTime()) {
            CommonDialog.noIconBuilder builder = new CommonDialog.noIconBuilder(mContext);
            builder.setMode(0)
                    .setTitle(getResources().getString(R.string.common_dialog_title_note))
                    .setMessage(getResources().getString(R.string.time_pick_err_msg))
                    .setSingleButtonText(getResources().getString(R.string.common_ok))
                    .setButtonClickListener(dialog -> dialog.cancel())
                    .create();
            return false;
        }

        return true;
    }

    private void getStatistics() {
        mStatisticsResourcePresenter.getStatistics();
    }

    @Override
    public void setHouseResourceQuickNum(String num) {
        tvQuickHouseResourceNum.setText(num);
    }

    @Override
    public void setHouseResourceDealNum(String num) {
        tvDealHouseResourceNum.setText(num);
    }

    @Override
    public void setHouseResourceDeleteNum(String num) {
        tvDeleteHouseResourceNum.setText(num);
    }

    /**
     * Left empty; no view in this layout shows the housing total.
     */
    @Override
    public void setHouseResourceTotalNum(String num) {
    }

    @Override
    public void setCustomerResourceTotalNum(String num) {
        tvCustomerResourceNum.setText(num);
    }

    @Override
    public void setCustomerResourceQuickNum(String num) {
        tvQuickCustomerResourceNum.setText(num);
    }

    @Override
    public void setCustomerResourceDealNum(String num) {
        tvDealCustomerResourceNum.setText(num);
    }

    @Override
    public void setCustomerResourceDeleteNum(String num) {
        tvDeleteCustomerResourceNum.setText(num);
    }

    @Override
    public long getStartTime() {
        long timestamp;
        // Parses the stored start date at midnight in the device's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        try {
            Date date = sdf.parse(mStartYear + "-" + (mStartMonth + 1) + "-" + mStartDay);
            timestamp = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            // A parse failure yields 0, so the range then begins at the epoch.
            timestamp = 0;
        }

        return timestamp;
    }

    @Override
    public long getEndTime() {
        long timestamp;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        try {
            Date date = sdf.parse(mEndYear + "-" + (mEndMonth + 1) + "-" + mEndDay + " 23:59:59");
            timestamp = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            // A parse failure falls back to the current time, so the range then ends now.
            timestamp = System.currentTimeMillis();
        }

        return timestamp;
    }

    @Override
    public String getCategory() {
        return this.mCategory;
    }

    @Override
    public boolean isFirst() {
        return isFirst;
    }

    @Override
    public int getType() {
        return mType;
    }

    @Override
    public void fillData(List<StatisticsBean> beans) {
        // A null list is ignored, which also ends any type chain in progress.
        if (beans != null) {
            if (isFirst) {
                if (mType == 1) {
                    // Type 1 fills the first grid, then requests type 2; each next branch does the
                    // same for the next grid.
                    StatisticsAdapter statisticsAdapter = new StatisticsAdapter(R.layout.item_statics, beans, mContext);
                    rclRecourse.setAdapter(statisticsAdapter);

                    mType = 2;
                    getStatistics();
                } else if (mType == 2) {
                    StatisticsAdapter statisticsAdapter = new StatisticsAdapter(R.layout.item_statics, beans, mContext);
                    rclCustomer.setAdapter(statisticsAdapter);

                    mType = 3;
                    getStatistics();
                } else if (mType == 3) {
                    StatisticsAdapter statisticsAdapter = new StatisticsAdapter(R.layout.item_statics, beans, mContext);
                    rclParking.setAdapter(statisticsAdapter);

                    mType = 4;
                    getStatistics();
                } else if (mType == 4) {
                    // Type 4 is the last in the chain: it fills the fourth grid and requests
                    // nothing further.
                    StatisticsAdapter statisticsAdapter = new StatisticsAdapter(R.layout.item_statics, beans, mContext);
                    rclShop.setAdapter(statisticsAdapter);
                }
            } else {
                // Outside a full refresh only a type 1 result is shown; other types are dropped.
                if (mType == 1) {
                    StatisticsAdapter statisticsAdapter = new StatisticsAdapter(R.layout.item_statics, beans, mContext);
                    rclRecourse.setAdapter(statisticsAdapter);
                }
            }

        }
    }

    private void RefreshEvent() {
        Subscription subscription = RxBus.getInstance().toObservable(HouseStatisticsRefreshEvent.class)
                .subscribe(event -> {
                    isFirst = true;
                    mType = 1;
                    getStatistics();
                });

        mCompositeSubscription.add(subscription);
    }

}
