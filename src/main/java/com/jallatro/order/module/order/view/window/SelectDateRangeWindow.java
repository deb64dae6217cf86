/*
 * Provides a popup for picking an order date range with two tappable fields, each of which opens a
 * year-month-day number picker. Picking a start date refuses days after the current time, and when
 * the end field is still empty it goes straight on to the end picker, so a first pass walks
 * through both fields. The search button checks the pair: both or neither filled, start not after
 * end, and a gap of at most 365 days. It then hands the field strings to the listener and
 * dismisses the window. The two field TextViews are the only date state: the picker callbacks
 * write into them and the search check reads them back.
 */
package com.jallatro.order.module.order.view.window;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.framework.lib.util.T;
import com.framework.view.picker.num.CustomNumPickerDialog;
import com.framework.view.picker.num.PickerEnum;
import com.jallatro.base.base.BasePopupWindowV2;
import com.jallatro.base.utils.TimeUtil;
import com.jallatro.order.R;

import java.text.ParseException;

/**日期范围选择*/
public class SelectDateRangeWindow extends BasePopupWindowV2 implements View.OnClickListener {
    private TextView mStartDateTv, mEndDateTv;
    private SelectDateRangeListener mSelectDateRangeListener;
    /**
     * Blue marks the field whose picker is open and is applied to both its text and its hint. The
     * two gray values restore text and hint when that picker is dismissed or the fields are reset.
     */
    private int mFocusColor,mNoFocusColor,mNoFocusHintColor;

    public SelectDateRangeWindow(Context context, SelectDateRangeListener listener) {
        super(context);
        mSelectDateRangeListener = listener;
        init();
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.order_range_date_ppw;
    }

    @Override
    protected void initSettings() {
        super.initSettings();
        backgroundAlignEnable(true);
        backgroundAlignGravity(Gravity.TOP);
    }

    @Override
    protected void initViews() {
        mStartDateTv = (TextView) findViewById(R.id.start_time_tv);
        mEndDateTv = (TextView) findViewById(R.id.end_time_tv);
    }

    @Override
    protected void initEvents() {
        mStartDateTv.setOnClickListener(this);
        mEndDateTv.setOnClickListener(this);
        findViewById(R.id.reset_tv).setOnClickListener(this);
        findViewById(R.id.search_tv).setOnClickListener(this);
        //点击内容为空时，不注册事件即拦截此事件，防止window回收
        findViewById(R.id.content_ll).setOnClickListener(null);
    }

    @Override
    protected void initDatas() {
        mFocusColor = findColor(R.color.blue);
        mNoFocusHintColor = findColor(R.color.gray4);
        mNoFocusColor = findColor(R.color.gray1);
    }

    /**
     * When isFirst is true the fields keep whatever they already show; otherwise both are
     * overwritten with the given strings. The empty-start check runs after showing, so a blank
     * start value leads straight into the start picker.
     */
    public void showViewBottom(View view, String startDate, String endDate, boolean isFirst) {
        if (!isFirst) {
            mStartDateTv.setText(startDate);
            mEndDateTv.setText(endDate);
        }
        showWindow(view);
        //显示的时候，如果开始时间没有值时，需要显示开始时间的弹框
        if (mStartDateTv != null && TextUtils.isEmpty(mStartDateTv.getText())) {
            startDateDialog();
        }
    }

    @Override
    public void onClick(View v) {
        if (R.id.start_time_tv == v.getId()) {
            startDateDialog();
        } else if (R.id.end_time_tv == v.getId()) {
            endDateDialog();
        } else if (R.id.reset_tv == v.getId()) {
            // Reset only clears the text and grays the hints; the listener is not called and the
            // window stays open.
            mStartDateTv.setText(null);
            mEndDateTv.setText(null);
            mStartDateTv.setHintTextColor(mNoFocusHintColor);
            mEndDateTv.setHintTextColor(mNoFocusHintColor);
        } else if (R.id.search_tv == v.getId()) {
            if (mSelectDateRangeListener == null) {
                return;
            }
            // Both values are the displayed text, which is the hyphen-joined string the pickers
            // wrote, so that is what gets parsed and passed on.
            String startDate = mStartDateTv.getText().toString();
            String endDate = mEndDateTv.getText().toString();
            //开始时间没有值且结束时间存在时，开始时间不可以为空
            if (TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)) {
                T.show(getContentView().getContext(), R.string.order_time_start_tip);
                return;
            }

            //开始时间有值且结束时间不存在时，结束时间不可以为空
            if (!TextUtils.isEmpty(startDate) && TextUtils.isEmpty(endDate)) {
                T.show(getContentView().getContext(), R.string.order_time_end_tip);
                return;
            }

            //校验开始时间不能晚于结束时间
            try {
                // With both fields empty, neither earlier check returns and execution reaches this
                // point. Any ParseException only prints its trace, so the callback below still
                // runs with the raw strings.
                long nowTime = TimeUtil.FORMAT_YMD.parse(startDate).getTime();
                long endTime = TimeUtil.FORMAT_YMD.parse(endDate).getTime();
                if (nowTime > endTime) {
                    T.show(getContentView().getContext(), R.string.order_time_start_end_tip);
                    return;
                }

                //计算开始时间和结束时间是否满足一年的差距
                long interval1 = Math.abs(nowTime - endTime) / (1000 * 3600 * 24);
                // A day is 1000*3600*24 = 86,400,000 ms and integer division drops partial days. A
                // gap of exactly 365 days gives 365 and is accepted, while 366 days gives 366 and
                // is refused. Because start is not after end here, the difference is already
                // non-negative.
                if (interval1 > 365) {
                    T.show(getContentView().getContext(), R.string.order_time_more_than_1year_tip);
                    return;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // The window closes only on this path; every failed check returns with the window
            // still open.
            mSelectDateRangeListener.dateRangeCallBack(startDate, endDate);
            dismiss();
        }
    }

    /**开始时间选择弹框*/
    private void startDateDialog() {
        // The field's hint becomes the picker title, and the field's current text is passed as the
        // picker's starting value, which is empty on the first open.
        CustomNumPickerDialog startDateDialog = new CustomNumPickerDialog(getContext(), mStartDateTv.getHint().toString(), PickerEnum.YYYYMMDD,
                new CustomNumPickerDialog.NumPickerListener() {
                    @Override
                    public void timeSelectedCallBack(String p1, String p2, String p3, String p4, String p5) {
                        // Joins the first three picker values with hyphens; the last two values
                        // are not used with the YYYYMMDD picker. FORMAT_YMD parses this same
                        // string again on search.
                        String startDate = p1 + "-" + p2 + "-" + p3;
                        long startDateTime = TimeUtil.strToTimestamps(startDate);
                        //开始时间不能大于当前时间
                        if (startDateTime > TimeUtil.getCurrentTimeStamps()) {
                            // Returning here leaves the field unchanged and does not go on to the
                            // end picker.
                            T.show(getContentView().getContext(), R.string.order_starttime_more_than_currenttime_tip);
                            return;
                        }

                        mStartDateTv.setText(startDate);
                        //结束时间为空时，接着显示结束时间选择框
						if(mEndDateTv!=null && TextUtils.isEmpty(mEndDateTv.getText())) {
							endDateDialog();
						}
                    }
                },  mStartDateTv.getText().toString());
        // The dismiss listener restores the gray colors however the picker closes, undoing the
        // blue that is set right after show().
        startDateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface p1) {
                mStartDateTv.setTextColor(mNoFocusColor);
                mStartDateTv.setHintTextColor(mNoFocusHintColor);
            }
        });
        startDateDialog.show();
        mStartDateTv.setTextColor(mFocusColor);
        mStartDateTv.setHintTextColor(mFocusColor);
    }

    /**结束时间选择弹窗*/
    private void endDateDialog() {
        CustomNumPickerDialog endDateDialog = new CustomNumPickerDialog(getContext(), mEndDateTv.getHint().toString(), PickerEnum.YYYYMMDD,
                new CustomNumPickerDialog.NumPickerListener() {
                    @Override
                    public void timeSelectedCallBack(String p1, String p2, String p3, String p4, String p5) {
                        // Same hyphen join as the start picker. The end date is checked only
                        // against the current time here; its order relative to the start is
                        // checked on search.
                        String endDate = p1 + "-" + p2 + "-" + p3;
                        long endDateTime = TimeUtil.strToTimestamps(endDate);
                        //结束时间不能大于当前时间
                        if (endDateTime > TimeUtil.getCurrentTimeStamps()) {
                            T.show(getContentView().getContext(), R.string.order_starttime_more_than_currenttime_tip);
                            return;
                        }
                        // Unlike the start picker, setting the end date opens no further picker.
                        mEndDateTv.setText(endDate);
                    }
                },  mEndDateTv.getText().toString());
        endDateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface p1) {
                mEndDateTv.setTextColor(mNoFocusColor);
                mEndDateTv.setHintTextColor(mNoFocusHintColor);
            }
        });
        endDateDialog.show();
        mEndDateTv.setTextColor(mFocusColor);
        mEndDateTv.setHintTextColor(mFocusColor);
    }

    @Override
    protected int bindAnimationOrRes() {
        return 0;
    }

    public interface SelectDateRangeListener {
        void dateRangeCallBack(String startDate, String endDate);
    }
}
