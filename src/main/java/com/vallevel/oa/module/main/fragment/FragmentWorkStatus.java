/*
 * One work-status page: newInstance stores a status code, and the FragmentTabs overrides supply
 * tab titles from the tab_work_item array and one FragmentWorkStatusList per list type (all,
 * repair, fms, schedule), each built with that same status.
 */
package com.vallevel.oa.module.main.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.vallevel.oa.R;
import com.vallevel.oa.fragment.FragmentTabs;

import java.util.ArrayList;

public class FragmentWorkStatus extends FragmentTabs {

    /**
     * Status codes start at 1 and are passed unchanged to FragmentWorkStatusList, which sends them
     * as the request's state.
     */
    public static final int STATUS_PENDING = 1; //待处理
    public static final int STATUS_SUBMITTED = 2; //已提交
    public static final int STATUS_DONE = 3;  //已完成

    /**
     * putSerializable boxes the int into an Integer under "status", and getFragments reads it back
     * with getInt.
     */
    public static FragmentWorkStatus newInstance(int status) {
        FragmentWorkStatus r = new FragmentWorkStatus();
        Bundle bundle = new Bundle();
        bundle.putSerializable("status", status);
        r.setArguments(bundle);
        return r;
    }

    @Override
    public void initContentView(View contentView) {
        super.initContentView(contentView);
    }

    @Override
    public String[] getTabTitles() {
        return getResources().getStringArray(R.array.tab_work_item);
    }

    @Override
    public ArrayList<Fragment> getFragments() {
        Bundle bundle = getArguments();
        // Falls back to STATUS_PENDING when no arguments were set, for example when the page is
        // built without newInstance.
        int status = STATUS_PENDING;
        if (bundle != null) {
            status = bundle.getInt("status");
        }
        // Four pages in a fixed order: all, repair, fms, then schedule. The list grows past its
        // starting capacity of 3 when the fourth is added.
        ArrayList<Fragment> fragmentList = new ArrayList<>(3);
        fragmentList.add(FragmentWorkStatusList.newInstance(status, FragmentWorkStatusList.TYPE_ALL));
        fragmentList.add(FragmentWorkStatusList.newInstance(status, FragmentWorkStatusList.TYPE_REPAIR));
        fragmentList.add(FragmentWorkStatusList.newInstance(status, FragmentWorkStatusList.TYPE_FMS));
        fragmentList.add(FragmentWorkStatusList.newInstance(status, FragmentWorkStatusList.TYPE_SCHEDULE));
        return fragmentList;
    }
}
