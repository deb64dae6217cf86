/*
 * Launch screen that sends the user on to LoginActivity or MainTabActivity. AppLaunchActivity
 * decides when to call goAhead, which loads a patch, reads the install_new flag and then picks the
 * target by login state, finishing this screen either way. onCreate closes the screen at once when
 * AppManager already tracks a MainTabActivity, and setContentView applies dark, transparent
 * status-bar styling to whatever layout is set. The guide pages in MyPagerAdapter show one layout
 * per entry of mLayoutIds, and their skip button takes the same route home and then saves
 * install_new as true.
 */
package com.vallevel.oa.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.vallevel.base.MMKVManager;
import com.vallevel.oa.AppManager;
import com.vallevel.oa.R;
import com.vallevel.oa.update.PatchUtil;
import com.vallevel.oa.utils.AppUtils;
import com.vallevel.oa.utils.StatusBarUtil;

public class SplashActivity extends AppLaunchActivity {

    /**
     * MMKV key that is saved as true once the skip button on a guide page is tapped.
     */
    private static final String FLAG = "install_new";

    private int[] mLayoutIds = {
            R.layout.layout_guide_1,
            R.layout.layout_guide_2,
            R.layout.layout_guide_3,
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Activity currentActivity = AppManager.getAppManager().getActivity(MainTabActivity.class.getSimpleName());

        // The main screen is already open, so close this one
        if(currentActivity != null){
            finish();
        }

    }

    @Override
    public void setContentView(int layoutResID) {
        // Wrapping setContentView means the status bar is styled for any layout the base class
        // sets, right after that layout is inflated.
        super.setContentView(layoutResID);
        setStatusBar();
    }

    protected void setStatusBar() {
        StatusBarUtil.setDarkMode(this);
        //状态栏透明
        StatusBarUtil.transparentStatusBar(this);
    }

    @Override
    protected void goAhead(int diff) {
        super.goAhead(diff);
        leaveLaunchPage();
    }

    private void leaveLaunchPage() {
        PatchUtil.loadPatch();
        MMKVManager.getMMKVManager().readBoolean(FLAG);
        gotoHome();
    }

    private void gotoHome() {
        if (!AppUtils.isLogin()) {
            startActivity(new Intent(this, LoginActivity.class));
            this.finish();
        } else {
            startActivity(new Intent(this, MainTabActivity.class));
            this.finish();
        }
    }

    private void initViewPager() {
        ViewPager viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
    }

    public static class ImageViewFragment extends Fragment {
        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            Bundle bundle = getArguments();
            // Each page depends on the layoutId argument that MyPagerAdapter.getItem puts in its
            // bundle.
            int layoutId = bundle.getInt("layoutId");
            View view = inflater.inflate(layoutId, container, false);
            view.findViewById(R.id.tv_skip).setOnClickListener(it -> {
                //跳转过程中会finish
                ((SplashActivity) getActivity()).gotoHome();
                // This runs after gotoHome has asked the host to finish; finish is not immediate,
                // so the write still happens.
                MMKVManager.getMMKVManager().saveBoolean(FLAG, true);
            });
            return view;
        }
    }

    public class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            Bundle bundle = new Bundle();
            // Page position maps to mLayoutIds by index, and getCount keeps positions within its
            // three entries.
            bundle.putInt("layoutId", mLayoutIds[position]);
            return Fragment.instantiate(getApplicationContext(), ImageViewFragment.class.getName(), bundle);
        }

        @Override
        public int getCount() {
            return mLayoutIds.length;
        }
    }

}
