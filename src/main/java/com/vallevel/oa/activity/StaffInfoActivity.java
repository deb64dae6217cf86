/*
 * Shows one staff member's name, position, phones and department, taken from the RootOgn passed as
 * the "ogn" intent extra. initData fills the views and keeps the record in mStaff. The two click
 * handlers later use mStaff to open the dialer with the mobile or office number. initViews does
 * nothing, and no presenter is created.
 */
package com.vallevel.oa.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.vallevel.oa.R;
import com.vallevel.oa.bean.RootOgn;
import com.vallevel.oa.mvp.contract.base.IPresenter;

public class StaffInfoActivity extends com.vallevel.oa.mvp.ui.activity.base.BaseActivity {
    @BindView(R.id.iv_header)
    ImageView ivHeader;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_dep_title)
    TextView tvDepTitle;
    @BindView(R.id.tv_tel)
    TextView tvTel;
    @BindView(R.id.tv_mobile)
    TextView tvMobile;
    @BindView(R.id.tv_dep_name)
    TextView tvDepName;
    private RootOgn mStaff;

    @Override
    protected int getCurrentTitle() {
        return R.string.string_staff_info;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_staff_info;
    }

    @Override
    public IPresenter createPresenter() {
        return null;
    }

    @Override
    public void initViews(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public void initData() {
        // mStaff must be set here before either click handler runs, since both read their numbers
        // from it.
        mStaff = (RootOgn) getIntent().getSerializableExtra("ogn");
        tvName.setText(mStaff.getName());
        tvDepTitle.setText(mStaff.getPositionName());
        tvMobile.setText(mStaff.getMobilePhone());
        tvTel.setText(mStaff.getOfficePhone());
        String fullName = mStaff.getFullName();
        // With fewer than three '/' in fullName the department is left empty. For example,
        // "/A/B/C/Name" gives indexOf = 2 and lastIndexOf = 6, so the department is "B/C".
        int depStart = fullName.indexOf("/", 1) + 1;
        int depEnd = fullName.lastIndexOf("/");
        String dep = depEnd >= depStart ? fullName.substring(depStart, depEnd) : "";
        tvDepName.setText(dep);
    }

    @OnClick(2131364320)
    public void mobileClick() {
        dial(mStaff.getMobilePhone());
    }

    @OnClick(2131364481)
    public void telClick() {
        dial(mStaff.getOfficePhone());
    }


    private void dial(String number) {
        if (!TextUtils.isEmpty(number)) {
            // ACTION_DIAL only opens the dialer with the number filled in, and the user still
            // places the call; an empty or null number opens nothing.
            Intent dialIntent = new Intent(android.content.Intent.ACTION_DIAL);
            dialIntent.setData(Uri.parse("tel:" + number));
            startActivity(dialIntent);
        }
    }
}
