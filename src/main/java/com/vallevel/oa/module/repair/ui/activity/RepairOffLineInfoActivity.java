/*
 * Tabbed screen of offline repair data: three fragments for periodic tasks, orders and order
 * replies, with tab titles read from a string array. A right-hand action opens ProjectInfoActivity
 * for downloading project data.
 */
package com.vallevel.oa.module.repair.ui.activity;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.vallevel.oa.R;
import com.vallevel.oa.activity.TabsActivity;
import com.vallevel.oa.module.repair.ui.fragment.FragmentOrderListOffline;
import com.vallevel.oa.module.repair.ui.fragment.FragmentOrderReplyOffline;
import com.vallevel.oa.module.repair.ui.fragment.FragmentPeriodTaskListOffline;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RepairOffLineInfoActivity extends TabsActivity {

    @Override
    protected int getCurrentTitle() {
        return R.string.title_repair_offline_data;
    }

    @Override
    protected boolean isRightActionVisible() {
        // Always shows the right-hand action, labelled with the project data string.
        return true;
    }

    @Override
    protected int getRightTitle() {
        return R.string.project_data;
    }

    @Override
    protected void rightActionClick() {
        startActivity(new Intent(this, ProjectInfoActivity.class));
    }

    @Override
    public List<String> getTabTitles() {
        return Arrays.asList(getResources().getStringArray(R.array.tab_offline_repair_data));
    }

    @Override
    public List<Fragment> getFragments() {
        // Fragments are returned in a fixed order; the titles come from tab_offline_repair_data in
        // array order.
        List<Fragment> fragments = new ArrayList<>(3);
        fragments.add(new FragmentPeriodTaskListOffline());
        fragments.add(new FragmentOrderListOffline());
        fragments.add(new FragmentOrderReplyOffline());
        return fragments;
    }
}
