/*
 * Shows the user's wallet total for the current month. The heading is built from the device
 * calendar, and the amount is fetched once by GET with that year and month as a query parameter.
 * Tapping the detail link opens the commission list.
 */
package com.vallevel.oa.module.repair.ui.activity;

import android.content.Intent;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.vallevel.oa.R;
import com.vallevel.oa.activity.BaseActivity2;
import com.vallevel.oa.utils.DateUtils;
import com.vallevel.oa.utils.OkHttpJsonCallback;
import com.lzy.okhttputils.OkHttpUtils;

import java.util.Calendar;
import java.util.Date;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 我的钱包
 */
public class MyWalletActivity extends BaseActivity2 {

    @BindView(R.id.tv_month)
    TextView tvMonth;
    @BindView(R.id.tv_commission_cur_month)
    TextView tvCommissionCurMonth;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_wallet;
    }

    @Override
    protected int getCurrentTitle() {
        return R.string.title_my_wallet;
    }

    @Override
    public void initView() {
        Calendar instance = Calendar.getInstance();
        int year = instance.get(Calendar.YEAR);
        // Calendar.MONTH counts from zero, so January gives 0, and the +1 makes the label read 1月.
        int month = instance.get(Calendar.MONTH) + 1;
        tvMonth.setText(year + "年" + month + "月钱包金额（元）");
    }

    @Override
    public void initData() { //获取当月累计的钱包钱数
        // The month in the query comes from the same device clock as the heading, formatted with
        // DateUtils.DATE_yyyy_MM.
        OkHttpUtils.get("https://m.repair-service.example/ucsmanager/api/v1/bill/total?yearMonth="+ DateUtils.DATE_yyyy_MM.format(new Date()))
                .tag(this)
                .execute(new OkHttpJsonCallback() {
                    @Override
                    public void onJsonResponse(boolean isFromCache, JSONObject json, Request request, Response response) {
                        // On any other state code, or a failed request (no error override here),
                        // the amount view keeps whatever text the layout gave it.
                        if (json.optString("stateCode").equals("jb_000000")) {
                            try {
                                // The data field is shown after a yuan sign; if the field is
                                // absent, optString returns nothing to append and only the sign
                                // appears.
                                tvCommissionCurMonth.setText("¥" + json.optString("data"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    @OnClick(R.id.tv_detail)
    public void detailClick() { //查看钱包明细
        startActivity(new Intent(this, CommissionListActivity.class));
    }

}
