/*
 * Two-step picker that returns its choice to the caller as the "data" extra with RESULT_OK. A
 * project list is shown first, built with the "type" extra. If the "projectOnly" extra is true,
 * picking a project returns it. Otherwise the pick pushes a resource list for that project onto
 * the back stack, and picking a resource returns it. Back pops the resource list and restores the
 * project title, or leaves once nothing is left to pop.
 */
package com.vallevel.oa.module.customer.ui;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.vallevel.oa.R;
import com.vallevel.oa.activity.BaseActivity2;
import com.vallevel.oa.module.customer.data.Project;
import com.vallevel.oa.module.customer.data.Resource;
import com.vallevel.oa.module.customer.ui.fragment.ProjectListFragment;
import com.vallevel.oa.module.customer.ui.fragment.ResourceListFragment;

/**
 * 选择资源
 */
public class SelectResourceActivity extends BaseActivity2 {

    /**
     * From the "projectOnly" extra. It defaults to false, meaning a resource must be chosen.
     */
    private boolean mIsOnlyProject;
    private String mType;
    private ProjectListFragment mProjectListFragment;
    private ResourceListFragment mResourceListFragment;
    private Project mProject;

    @Override
    protected void backClick() {
        // The toolbar back button follows the same pop-or-leave path as the device back key.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // A true result means a resource list was popped, so the project step is shown again.
        if (!getSupportFragmentManager().popBackStackImmediate()) {
            super.onBackPressed();
        } else {
            updateTitle(R.string.select_project);
        }
    }

    @Override
    public void initView() {
        mIsOnlyProject = getIntent().getBooleanExtra("projectOnly", false);
        mType = getIntent().getStringExtra("type");
        // The project list is set up first. A restored resource list found afterwards then
        // overrides the title set in showProjectFragment.
        showProjectFragment();
        Fragment restoredResource = getSupportFragmentManager()
                .findFragmentByTag(ResourceListFragment.class.getName());
        // After recreation, the resource list comes back by tag, and the selection listener is
        // attached again to that restored instance.
        if (restoredResource != null) {
            mResourceListFragment = (ResourceListFragment) restoredResource;
            bindResourceListener(mResourceListFragment);
            updateTitle(R.string.select_resource);
        }
    }

    private void bindResourceListener(ResourceListFragment fragment) {
        fragment.setOnResourceSelectedListener(new ResourceListFragment.OnResourceSelectedListener() {
            @Override
            public void resourceSelected(Resource resource) {
                Intent intent = new Intent();
                intent.putExtra("data", resource);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    private void showProjectFragment() {
        updateTitle(R.string.select_project);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Reuses an instance the fragment manager already holds. In that case only the listener is
        // reset, and nothing is added.
        if (mProjectListFragment == null) {
            mProjectListFragment = (ProjectListFragment) getSupportFragmentManager()
                    .findFragmentByTag(ProjectListFragment.class.getName());
        }
        boolean alreadyAdded = mProjectListFragment != null;
        if (mProjectListFragment == null) {
            mProjectListFragment = ProjectListFragment.newInstance("", mType);
        }
        mProjectListFragment.setOnProjectSelectedListener(new ProjectListFragment.OnProjectSelectedListener() {
            @Override
            public void projectSelected(Project project) {
                // In project-only mode the project is returned at once, and no resource step
                // follows.
                if (mIsOnlyProject) {
                    Intent intent = new Intent();
                    intent.putExtra("data", project);
                    setResult(RESULT_OK, intent);
                    finish();
                    return ;
                }
                mProject = project;
                showResourceFragment();
            }
        });
        if (alreadyAdded) {
            return;
        }
        transaction.add(R.id.fl_content, mProjectListFragment, ProjectListFragment.class.getName());
        transaction.commit();
    }

    private void showResourceFragment() {
        updateTitle(R.string.select_resource);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // A new resource list is created for each chosen project. It is added on top of the
        // project list in the same container and put on the back stack, so back removes it.
        mResourceListFragment = ResourceListFragment.newInstance(mProject.getProjectId());
        bindResourceListener(mResourceListFragment);
        transaction.add(R.id.fl_content, mResourceListFragment, ResourceListFragment.class.getName());
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Does nothing unless the resource list is attached. This removal does not go through the back
     * stack, so a later back press has nothing of it to pop.
     */
    public void removeResourceFragment() {
        if (mResourceListFragment == null || !mResourceListFragment.isAdded()) {
            return;
        }
        final Fragment fragment = getSupportFragmentManager()
                .findFragmentByTag(ResourceListFragment.class.getName());
        if (fragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.remove(mResourceListFragment);
            transaction.commit();
            mResourceListFragment = null;
        }
    }

    private void updateTitle(int res) {
        setTitleRes(res);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_resource;
    }
}
