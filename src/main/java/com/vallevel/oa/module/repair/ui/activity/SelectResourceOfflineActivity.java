/*
 * Lets the user pick a project and then, unless only a project is wanted, a resource of that
 * project, returning the pick as the "data" result extra. Both lists are fragments added into
 * fl_content. The project list goes in first without a back-stack entry, and the resource list
 * goes on top of it with one. Back pops the resource list and restores the project title, or
 * closes the screen when nothing is left to pop.
 */
package com.vallevel.oa.module.repair.ui.activity;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.vallevel.oa.R;
import com.vallevel.oa.activity.BaseActivity2;
import com.vallevel.oa.module.customer.data.Project;
import com.vallevel.oa.module.repair.ui.fragment.ProjectListOfflineFragment;
import com.vallevel.oa.module.repair.ui.fragment.ResourceListOfflineFragment;

public class SelectResourceOfflineActivity extends BaseActivity2 {

    private ProjectListOfflineFragment mProjectListFragment;
    private ResourceListOfflineFragment mResourceListFragment;

    /**
     * Read from the projectOnly extra. When true, the chosen project itself is the result and no
     * resource list is shown.
     */
    private boolean mIsOnlyProject;
    private Project mProject;
    private String mType;

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_resource;
    }

    @Override
    protected void backClick() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // popBackStackImmediate returns true only when it removed an entry, which here is the
        // resource list, so the project title is restored. With nothing to pop, the screen closes.
        if (!getSupportFragmentManager().popBackStackImmediate()) {
            super.onBackPressed();
        } else {
            updateTitle(R.string.select_project);
        }
    }

    @Override
    public void initView() {
        mIsOnlyProject = getIntent().getBooleanExtra("projectOnly",false);
        mType = getIntent().getStringExtra("type");
        showProjectFragment();
    }

    private void showProjectFragment() {

        updateTitle(R.string.select_project);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The project fragment and its listener are created once and reused by later calls.
        if (mProjectListFragment == null) {
            mProjectListFragment = ProjectListOfflineFragment.newInstance(mIsOnlyProject);
            mProjectListFragment.setOnProjectSelectedListener(project -> {
                if (mIsOnlyProject) {
                    Intent intent = new Intent();
                    intent.putExtra("data", project);
                    setResult(RESULT_OK,intent);
                    finish();
                } else {
                    mProject = project;
                    showResourceFragment();
                }
            });
        }
        // Added without addToBackStack, so back on the project list closes the activity instead of
        // emptying the container.
        transaction.add(R.id.fl_content, mProjectListFragment, ProjectListOfflineFragment.class.getName());
        transaction.commit();
    }

    private void showResourceFragment() {

        updateTitle(R.string.select_resource);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // A new resource fragment is built on every call, for the project just picked.
        mResourceListFragment = ResourceListOfflineFragment.newInstance(mProject.getProjectId());
        mResourceListFragment.setOnResourceSelectedListener(resource -> {
            Intent intent = new Intent();
            intent.putExtra("data", resource);
            setResult(RESULT_OK, intent);
            finish();
        });
        transaction.add(R.id.fl_content, mResourceListFragment, ResourceListOfflineFragment.class.getName());
        // The back-stack entry lets back return to the project list kept underneath.
        transaction.addToBackStack(null);
        transaction.commit();
    }

    public void removeResourceFragment() {
        // Removes the resource list only when it is attached and can be found by its class-name
        // tag, then drops the reference.
        if (mResourceListFragment != null && mResourceListFragment.isAdded()) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(ResourceListOfflineFragment.class.getName());
            if (fragment != null) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.remove(mResourceListFragment);
                transaction.commit();
                mResourceListFragment = null;
            }
        }
    }

    private void updateTitle(int res) {
        setTitleRes(res);
    }

}
