/*
 * Hosts the four main tabs (home page, work, messages, forms) in one content frame, plus a side
 * drawer with the user's name, a commission label, the cache size and shortcuts. initView fills
 * the drawer, starts observing the message count and commission from MainViewModel, and shows tab
 * 0. initData then posts TokenRefreshedEvent, either at once after a fresh login or after an
 * asynchronous token refresh, and checks for an app update. showTab keeps one fragment per tab,
 * created on first use and afterwards only hidden or shown, so each tab keeps its state. A
 * TokenExpiredEvent wipes the session and restarts at the login screen.
 */
package com.vallevel.oa.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;

import com.flyco.tablayout.widget.MsgView;
import com.jallatro.sdk.SegiOperatorHelper;
import com.vallevel.oa.AppConfig;
import com.vallevel.oa.AppManager;
import com.vallevel.oa.R;
import com.vallevel.oa.Session;
import com.vallevel.oa.event.bus.TokenExpiredEvent;
import com.vallevel.oa.event.bus.TokenRefreshedEvent;
import com.vallevel.oa.module.main.MainViewModel;
import com.vallevel.oa.module.main.Util;
import com.vallevel.oa.module.main.activity.ModuleItemActionActivity;
import com.vallevel.oa.module.main.fragment.FragmentForm;
import com.vallevel.oa.module.main.fragment.FragmentHomePage;
import com.vallevel.oa.module.main.fragment.FragmentMsg;
import com.vallevel.oa.module.main.fragment.FragmentWork;
import com.vallevel.oa.module.repair.ui.activity.MyWalletActivity;
import com.vallevel.oa.module.repair.ui.activity.RepairOffLineInfoActivity;
import com.vallevel.oa.track.PageCode;
import com.vallevel.oa.update.UpdateUtils;
import com.vallevel.oa.utils.LoginUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;

/**
 * 主界面：首页、工作、消息、报表四个标签，左侧抽屉（个人信息、钱包、离线数据、清除缓存、设置）
 */
public class MainTabActivity extends ModuleItemActionActivity {

    /**
     * None of these view fields is assigned in this class, yet initView and showTab dereference
     * them, so they must already be bound from activity_main_tab.
     */
    DrawerLayout drawerLayout;
    LinearLayout llDrawerContent;
    FrameLayout flContent;
    ImageView ivHomeIcon;
    TextView tvHomeLabel;
    LinearLayout llHome;
    ImageView ivWorkIcon;
    TextView tvWorkLabel;
    LinearLayout llWork;
    ImageView ivMsgIcon;
    TextView tvMsgLabel;
    LinearLayout llMsg;
    ImageView ivFormIcon;
    TextView tvFormLabel;
    LinearLayout llForm;
    ImageView ivHeader;
    TextView tvName;
    TextView tvCache;
    MsgView mvNum;
    TextView tvCommission;

    /**
     * One fragment slot per tab, indexed as in showTab: 0 home page, 1 work, 2 messages, 3 forms;
     * a null slot means that tab has not been created or found yet.
     */
    private final Fragment[] mFragments = new Fragment[4];
    /**
     * -1 means no tab is shown yet, which makes the first showTab call look up fragments by tag
     * instead of hiding a current one.
     */
    private int mCurrentTab = -1;
    private MainViewModel mMainViewModel;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main_tab;
    }

    // 埋点：主界面的 pageCode（EventTrack 在它销毁时上报退出）
    @Override
    public String getPageCode() {
        return PageCode.CODE_MAIN;
    }

    @Override
    public void initView() {
        String name = Session.getInstance().getFullName();
        // Falls back to the user name when the full name is null or empty.
        tvName.setText(TextUtils.isEmpty(name) ? Session.getInstance().getUserName() : name);
        // Shows the combined size of the two cache directories; clearCache recomputes it the same
        // way.
        tvCache.setText(UpdateUtils.HumanReadableFilesize(getCacheSize()));

        mMainViewModel = ViewModelProviders.of(this).get(MainViewModel.class);
        mMainViewModel.getMsgNum().observe(this, msgNum -> {
            // The badge shows the total unread count and hides itself when the total is zero or
            // below.
            mvNum.setText(String.valueOf(msgNum.wholeTotal));
            mvNum.setVisibility(msgNum.wholeTotal > 0 ? View.VISIBLE : View.GONE);
        });
        mMainViewModel.getCommission().observe(this, commission -> tvCommission.setText(commission));

        // This first call always runs, since mCurrentTab starts at -1.
        showTab(0);
    }

    @Override
    public void initData() {
        // 刚登录的令牌是新的，直接加载；从启动页进入时先刷新令牌，再通知各页加载
        if (getIntent().getBooleanExtra("logined", false)) {
            EventBus.getDefault().post(new TokenRefreshedEvent());
        } else {
            LoginUtil.refreshTokenAsync(this, new LoginUtil.IRefreshTokenListener() {
                @Override
                public void refreshSucceed() {
                    EventBus.getDefault().post(new TokenRefreshedEvent());
                }

                @Override
                public void refreshFailed(String msg) {
                    toast(msg);
                }
            });
        }
        // The version check runs on both paths, without waiting for the token refresh.
        UpdateUtils.checkVersion(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Asks for the message count each time the activity resumes, so the badge updates after
        // returning from other screens.
        Util.queryMsgNum(mMainViewModel);
    }

    /**
     * 登录过期（或在设置中退出）：清除会话，回到登录页
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TokenExpiredEvent event) {
        Session.getInstance().clear();
        SegiOperatorHelper.destroy();
        Intent intent = new Intent(this, LoginActivity.class);
        // NEW_TASK with CLEAR_TASK starts the login screen in a fresh task with the earlier
        // activities removed; finishAllActivity also finishes the ones AppManager tracks.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        AppManager.getAppManager().finishAllActivity();
    }

    public void openDrawer() {
        drawerLayout.openDrawer(GravityCompat.START);
    }

    /**
     * Tab handlers map to indexes regardless of their names: tabWorkClick shows 0 (home page),
     * tabAddressClick 1 (work), tabMineClick 2 (messages), tabFormClick 3 (forms).
     */
    public void tabWorkClick(View v) {
        showTab(0);
    }

    public void tabAddressClick(View v) {
        showTab(1);
    }

    public void tabMineClick(View v) {
        showTab(2);
    }

    public void tabFormClick(View v) {
        showTab(3);
    }

    public void openWallet() {
        startActivity(new Intent(this, MyWalletActivity.class));
    }

    public void openOffLineData() {
        startActivity(new Intent(this, RepairOffLineInfoActivity.class));
    }

    public void clearCache() {
        // deleteDir empties both directories but keeps the directories themselves.
        deleteDir(getCacheDir());
        deleteDir(new File(AppConfig.COMMON_CACHE_DIR));
        SegiOperatorHelper.clearCache();
        // Measures again rather than writing zero, so any file that could not be deleted is still
        // counted.
        tvCache.setText(UpdateUtils.HumanReadableFilesize(getCacheSize()));
        toast(R.string.clear_cache_done);
    }

    public void openSettings() {
        startActivity(new Intent(this, SettingsActivity.class));
    }

    /**
     * Does nothing when index is already the current tab; index must be 0 to 3 to fit mFragments.
     */
    private void showTab(int index) {
        if (index == mCurrentTab) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (mCurrentTab >= 0) {
            ft.hide(mFragments[mCurrentTab]);
        } else {
            // On the first call the array is filled from fragments the manager already holds under
            // tags tab0 to tab3 (for example after the activity was recreated), and every one
            // except the requested tab is hidden so only one is visible.
            for (int i = 0; i < mFragments.length; i++) {
                mFragments[i] = getSupportFragmentManager().findFragmentByTag("tab" + i);
                if (mFragments[i] != null && i != index) {
                    ft.hide(mFragments[i]);
                }
            }
        }
        // A tab is created and added under tag "tab" + index only the first time, later just
        // shown. Example: home, then work, then home adds tab0, then adds tab1 while hiding tab0,
        // then hides tab1 and shows tab0 again.
        if (mFragments[index] == null) {
            mFragments[index] = newTab(index);
            ft.add(R.id.fl_content, mFragments[index], "tab" + index);
        } else {
            ft.show(mFragments[index]);
        }
        // 立即提交，首页随即订阅 TokenRefreshedEvent
        ft.commitNow();
        mCurrentTab = index;

        // The chosen tab's icon and label are marked selected and the other three cleared, so
        // their selected styling follows the tab.
        ivHomeIcon.setSelected(index == 0);
        tvHomeLabel.setSelected(index == 0);
        ivWorkIcon.setSelected(index == 1);
        tvWorkLabel.setSelected(index == 1);
        ivMsgIcon.setSelected(index == 2);
        tvMsgLabel.setSelected(index == 2);
        ivFormIcon.setSelected(index == 3);
        tvFormLabel.setSelected(index == 3);
    }

    private Fragment newTab(int index) {
        // Index 0, and any value not listed, gives the home page.
        switch (index) {
            case 1:
                return new FragmentWork();
            case 2:
                return new FragmentMsg();
            case 3:
                return new FragmentForm();
            default:
                return new FragmentHomePage();
        }
    }

    private long getCacheSize() {
        // Sum of the app cache directory and AppConfig.COMMON_CACHE_DIR.
        return dirSize(getCacheDir()) + dirSize(new File(AppConfig.COMMON_CACHE_DIR));
    }

    /**
     * Recursive byte count: null or missing gives 0, a file its length, a directory the sum of its
     * children; a directory whose listFiles returns null counts as 0.
     */
    private static long dirSize(File file) {
        if (file == null || !file.exists()) return 0;
        if (file.isFile()) return file.length();
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) size += dirSize(child);
        }
        return size;
    }

    /**
     * Deletes depth first: each subdirectory is emptied before its own delete call, since a
     * non-empty directory cannot be deleted. The directory passed in is left in place.
     */
    private static void deleteDir(File file) {
        if (file == null || !file.exists()) return;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) deleteDir(child);
                child.delete();
            }
        }
    }
}
