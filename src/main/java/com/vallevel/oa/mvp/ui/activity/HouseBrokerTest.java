/*
 * Shows a screen whose only bound view, a Spinner, opens HouseBrokerActivity when clicked. It has
 * no presenter and does nothing before super.onCreate.
 */
package com.vallevel.oa.mvp.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.vallevel.oa.R;
import com.vallevel.oa.mvp.contract.base.IPresenter;
import com.vallevel.oa.mvp.ui.activity.base.BaseActivity;
import com.vallevel.oa.widget.Spinner;

public class HouseBrokerTest extends BaseActivity {
    @BindView(R.id.test)
    Spinner test;
    @Override
    public IPresenter createPresenter() {
        return null;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        initTab();
        test.setOnClickListener(v -> {
            // The lambda's this is the activity, not the clicked view, so it serves as the
            // Intent's context.
            startActivity(new Intent(this,HouseBrokerActivity.class));
        });
    }

    private void initTab() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_house_broker2;
    }

    @Override
    protected int getCurrentTitle() {
        return R.string.house_title;
    }

    @Override
    protected void beforeInvokeSuperOnCreate(@Nullable Bundle savedInstanceState) {

    }

}
