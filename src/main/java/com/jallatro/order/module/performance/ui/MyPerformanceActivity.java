/*
 * Shows performance figures for one month and reloads them on request. initDatas seeds the month
 * with the current one and fetches. Picking a month from the calendar dialog, or pulling the
 * scroll view down, fetches again using mMonthParam as statDate. Each fetch goes through
 * PerformanceProcessor with GET_MY_PERFORMANCE. The result callbacks end the pull-refresh
 * animation and fill the text views from the returned PerformanceInfo.
 */
package com.jallatro.order.module.performance.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.view.calendar.cons.DPMode;
import com.framework.view.dialog.listener.OnDateChooseListener;
import com.framework.view.refresh.PullToRefreshBase;
import com.framework.view.refresh.PullToRefreshScrollView;
import com.jallatro.base.base.BaseActivity;
import com.jallatro.base.db.UserInfoPreferences;
import com.jallatro.base.utils.TimeUtil;
import com.jallatro.base.view.calender.JallatroMonthCalendarDialog;
import com.jallatro.order.R;
import com.jallatro.order.module.performance.action.PerformanceRequestSetting;
import com.jallatro.order.module.performance.logic.PerformanceProcessor;
import com.jallatro.order.module.performance.model.PerformanceInfo;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class MyPerformanceActivity extends BaseActivity {
    //返回
    private Button mBackBtn;
    //月份
    private TextView mMonthTv;
    //接单总数
    private TextView mTotalTv;
    //主动接单
    private TextView mInitiativeTv;
    //指派客户
    private TextView mCustomerTv;
    //系统派单
    private TextView mServiceTv;
    //满意度
    private TextView mSatisfactionTv;
    //完成数量
    private TextView mPayOrderTv;
    //本月收入
    private TextView mMoneyTv;
    //下拉刷新
    private PullToRefreshScrollView mRefreshScrollView;
    /**
     * Month sent as statDate. It is set from the current month in initDatas and replaced each time
     * the picker returns a date, so a later pull re-queries the last chosen month.
     */
    private String mMonthParam;


    /**
     * 选择月份
     */
    private LinearLayout mSelectMonthLl;



    @Override
    protected int bindLayoutId() {
        return R.layout.performance_activity;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        TextView title = (TextView) findViewById(R.id.title);
        mBackBtn = (Button) findViewById(R.id.LButton);
        mMonthTv = (TextView) findViewById(R.id.month_tv);
        mTotalTv = (TextView) findViewById(R.id.total_tv);
        mInitiativeTv = (TextView) findViewById(R.id.initiative_tv);
        mCustomerTv = (TextView) findViewById(R.id.customer_tv);
        mServiceTv = (TextView) findViewById(R.id.service_tv);
        mSatisfactionTv = (TextView) findViewById(R.id.satisfaction_tv);
        mPayOrderTv = (TextView) findViewById(R.id.pay_order_tv);
        mMoneyTv = (TextView) findViewById(R.id.money_tv);
        LinearLayout contentView = (LinearLayout) findViewById(R.id.content_ll);
        mRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.refresh_view);

        // A view can have only one parent, so the content is detached from the refresh wrapper
        // before it goes into the inner ScrollView; addView would otherwise throw
        // IllegalStateException.
        mRefreshScrollView.removeView(contentView);
        mRefreshScrollView.getRefreshableView().addView(contentView);
        mSelectMonthLl = (LinearLayout) findViewById(R.id.select_month_ll);
        title.setText(R.string.my_performance);
        // Only pull-down refresh is enabled; the pull-up callback is left empty to match.
        mRefreshScrollView.setPullRefreshEnabled(true);
        mRefreshScrollView.setPullLoadEnabled(false);
        createLoadingDialog(true, R.string.loading);
    }

    @Override
    protected void initEvents() {
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mSelectMonthLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar cal = Calendar.getInstance();
                JallatroMonthCalendarDialog chooseDateDialog = new JallatroMonthCalendarDialog(MyPerformanceActivity.this, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) - 1, new OnDateChooseListener() {

                    @Override
                    public void choosedDate(String date) {
                        // Both the label and the query parameter are derived from the picked date,
                        // and the parameter must be set before request reads it.
                        mMonthTv.setText(TimeUtil.formatToyyyyMMWithChinese(date));
                        mMonthParam = TimeUtil.formatToyyyyMM(date);
                        request(true);
                    }
                }, true, DPMode.SINGLE);
                chooseDateDialog.show();
            }
        });
        mRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // No loading dialog is shown here, since the pull header already shows progress.
                request(false);
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
            }
        });
    }

    @Override
    protected void initDatas() {
        String s = TimeUtil.getCurrentDate_yyyyM();
        mMonthParam = s;
        String str = TimeUtil.formatToyyyyMMWithChinese(s);
        mMonthTv.setText(str);
        request(true);
    }


    /**
     * Builds the body from the organization id in the user preferences and mMonthParam, then hands
     * it to the processor; results arrive in the two callbacks below. isShowLoading chooses
     * between the blocking loading dialog and relying on the pull header alone.
     */
    private void request(boolean isShowLoading){
        if (isShowLoading){
            showLoadingDialog();
        }
        JSONObject obj=new JSONObject();
        try {
            obj.put("organId", UserInfoPreferences.getInstance().getJobCommunityId());
            obj.put("statDate", mMonthParam);
            processNetAction(PerformanceProcessor.getInstance(),PerformanceRequestSetting.GET_MY_PERFORMANCE, obj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Convenience launcher; callers need only a Context.
     */
    public static void start(Context context){
        context.startActivity(new Intent(context,MyPerformanceActivity.class));
    }

    @Override
    public void onProcessSuccessResult(IRequest iRequest, IResponse iResponse) {
        // Both progress indicators are cleared first, whichever one the request used, so neither
        // stays visible on an error code or empty data.
        mRefreshScrollView.onPullDownRefreshComplete();
        dismissLoadingDialog();
        // A non-zero result code is treated as a business failure, and its description is passed
        // to show.
        if (iResponse.getResultCode()!= 0){
            show(iResponse.getResultDesc());
        }else {
            if (iRequest.getActionId() == PerformanceRequestSetting.GET_MY_PERFORMANCE) {
                    // Missing data returns early and leaves the previously shown figures in place.
                    if (iResponse.getResultData()==null) return;
                    PerformanceInfo data=(PerformanceInfo) iResponse.getResultData();
                    mTotalTv.setText(data.orderTotal);
                    mInitiativeTv.setText(data.autoOrderNum);
                    mCustomerTv.setText(data.custOrderNum);
                    mServiceTv.setText(data.custOrderNum);
                    mSatisfactionTv.setText(data.custSatisfiedScore);
                    mPayOrderTv.setText(data.paidOrderNum);
                    // String.valueOf on the double keeps at least one decimal place, so 100 shows
                    // as 100.0 and 123.45 as 123.45.
                    mMoneyTv.setText(String.valueOf(data.getPaidOrderMoney()));
            }
        }
    }

    @Override
    public void onProcessFailResult(IRequest iRequest, IResponse iResponse) {
        // The pull header is stopped after the base handling as well, so a failed pull-down does
        // not stay spinning.
        super.onProcessFailResult(iRequest, iResponse);
        mRefreshScrollView.onPullDownRefreshComplete();
    }
}
