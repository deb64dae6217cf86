/*
 * Shows a project list inside a titled panel and reports the choice to the host
 * CustomerManagementActivity. newInstance stores the current project id in the arguments under
 * "data". initContentView reads that id back and adds a ProjectListFragment for the "customer"
 * context into fl_content. Picking a project or pressing cancel removes this panel through the
 * activity, but only picking also calls switchProject.
 */
package com.vallevel.oa.module.customer.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.vallevel.oa.R;
import com.vallevel.oa.fragment.BaseFragment;
import com.vallevel.oa.module.customer.ui.CustomerManagementActivity;

/**
 * 客户管理 筛选 项目 fragment
 */
public class CustomerFilterProjectFragment extends BaseFragment {

    @BindView(R.id.tv_cancel)
    TextView ivCancel;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.fl_content)
    FrameLayout flContent;

    private ProjectListFragment mProjectListFragment;

    public static CustomerFilterProjectFragment newInstance(String projectId) {
        CustomerFilterProjectFragment customerFilterProjectFragment = new CustomerFilterProjectFragment();
        Bundle argument = new Bundle();
        argument.putString("data", projectId);
        customerFilterProjectFragment.setArguments(argument);
        return customerFilterProjectFragment;
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_customer_filter_project;
    }

    @Override
    public void initContentView(View rootView) {
        // Without arguments the list receives an empty id.
        String projectId = "";
        Bundle bundle = getArguments();
        if (bundle != null) {
            projectId = bundle.getString("data");
        }
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // The list fragment and its listener are created once per instance and kept in
        // mProjectListFragment.
        if (mProjectListFragment == null) {
            mProjectListFragment = ProjectListFragment.newInstance(projectId, "customer");
            // The panel is removed first, then the picked project is handed to the activity's
            // switchProject.
            mProjectListFragment.setOnProjectSelectedListener(project -> {
                ((CustomerManagementActivity) mActivity).removeCustomerFilterProjectFragment();
                ((CustomerManagementActivity) mActivity).switchProject(project);
            });
        }
        transaction.add(R.id.fl_content, mProjectListFragment, ProjectListFragment.class.getName());
        transaction.commit();
    }

    @OnClick(R.id.tv_cancel)
    public void cancelClick() {
        ((CustomerManagementActivity) mActivity).removeCustomerFilterProjectFragment();
    }

}
