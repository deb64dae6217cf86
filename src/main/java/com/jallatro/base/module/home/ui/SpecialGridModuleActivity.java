/*
 * Shows a menu's children with the first two pulled out into a top bar of two large buttons and
 * the rest in a grid. initDatas reads the menu id or URL from the extras and asks UserProcessor
 * for the menu from the local database. onProcessSuccessResult copies the returned children into
 * mMenusData and calls handleMenuInfo, which splits off the top menus, pads the grid, binds the
 * top buttons and then refreshes red dots. When isNeedPushNotify returns true the page also
 * registers as a RedDotManager observer, clears dots on clicked entries and redraws on each
 * update; here it returns false.
 */
package com.jallatro.base.module.home.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.framework.immersionbar.ImmersionBar;
import com.framework.lib.adapter.recycler.BaseQuickAdapter;
import com.framework.lib.image.ImageLoaderUtil;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.lib.util.BarUtils;
import com.jallatro.base.R;
import com.jallatro.base.base.BaseFragmentActivity;
import com.jallatro.base.config.FusionConfig;
import com.jallatro.base.module.home.adapter.GridModuleAdapter;
import com.jallatro.base.module.home.adapter.GridModuleAdapterV2;
import com.jallatro.base.module.home.model.MenuInfo;
import com.jallatro.base.module.owner.action.UserRequestSetting;
import com.jallatro.base.module.owner.logic.UserProcessor;
import com.jallatro.base.thridparty.notice.reddot.NotiyUiInfo;
import com.jallatro.base.thridparty.notice.reddot.RedDotManager;
import com.jallatro.base.thridparty.notice.reddot.RedDotObserver;
import com.jallatro.base.utils.NavigateUtil;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 描述：顶部带两个特殊菜单（收/发）的九宫图模块页面
 */
public class SpecialGridModuleActivity extends BaseFragmentActivity implements View.OnClickListener, RedDotObserver, BaseQuickAdapter.OnItemClickListener {

    /**
     * Menu URL used for the lookup when no menu id is known. It falls back to getDefaultRoute when
     * there are no extras or the URL is empty.
     */
    protected String mMenuAction;
    /**
     * Zero means no id, in which case the menu is looked up by URL. The value is updated from the
     * loaded menu.
     */
    protected int mMenuId;
    /**
     * Set from extra_from_home_tab. When true, the back button is hidden and the extra's title is
     * kept instead of the loaded menu name.
     */
    protected boolean mIsFromHomeTab;
    public RecyclerView mModuleGv;
    protected BaseQuickAdapter mModuleAdapter;
    public ArrayList<MenuInfo> mMenusData;
    /**
     * Holds the first one or two entries taken from the loaded children; stays null until a
     * non-empty menu is handled.
     */
    private ArrayList<MenuInfo> mTopMenus;

    @Override
    protected int bindLayoutId() {
        return R.layout.home_special_grid_module_activity;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mModuleGv = (RecyclerView) findViewById(R.id.module_rv);

        if (FusionConfig.SEGI_STYLE_MODEL) {
            mModuleGv.setLayoutManager(new GridLayoutManager(this, 4));
            mMenusData = new ArrayList<MenuInfo>(10);
            mModuleAdapter = new GridModuleAdapterV2(mMenusData);
        } else {
            mModuleGv.setLayoutManager(new GridLayoutManager(this, 3));
            mMenusData = new ArrayList<MenuInfo>(10);
            mModuleAdapter = new GridModuleAdapter(mMenusData);
        }

        mModuleAdapter.bindToRecyclerView(mModuleGv);

        // Sizes the status_bar placeholder view to the status bar height before the immersive bar
        // is set up.
        View statusBar = findViewById(R.id.status_bar);
        ViewGroup.LayoutParams params = statusBar.getLayoutParams();
        params.height = BarUtils.getStatusBarHeight();
        statusBar.setLayoutParams(params);

        ImmersionBar.with(this).init();
    }

    @Override
    protected void initEvents() {
        // Registration here and removal in onDestroy are both gated by isNeedPushNotify, so its
        // result must stay fixed for the page's life.
        if (isNeedPushNotify()) {
            RedDotManager.addObserver(this);
        }
        mModuleAdapter.setOnItemClickListener(this);

        findViewById(R.id.menu_left).setOnClickListener(this);
        findViewById(R.id.menu_right).setOnClickListener(this);
        findViewById(R.id.LButton).setOnClickListener(this);
    }

    @Override
    protected void initDatas() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            mMenuAction = getDefaultRoute();
        } else {
            String menuName = bundle.getString("extra_menu_name");
            mIsFromHomeTab = bundle.getBoolean("extra_from_home_tab");
            mMenuAction = bundle.getString("extra_menu_url");
            if (TextUtils.isEmpty(mMenuAction)) {
                mMenuAction = getDefaultRoute();
            }
            // getInt yields 0 when the key is absent, which sends the lookup down the URL branch
            // below.
            mMenuId = bundle.getInt("extra_menu_id");
            if (mIsFromHomeTab) {
                findViewById(R.id.LButton).setVisibility(View.INVISIBLE);
            } else {
                findViewById(R.id.LButton).setOnClickListener(this);
            }
            ((TextView) findViewById(R.id.title)).setText(menuName);
        }
        // The reply arrives in onProcessSuccessResult under the same action id.
        if (mMenuId == 0) {
            processLocalAction(UserProcessor.getInstance(), UserRequestSetting.GET_MENU_BY_URL_DB, mMenuAction);
        } else {
            processLocalAction(UserProcessor.getInstance(), UserRequestSetting.GET_MENU_BY_ID_DB, mMenuId);
        }
    }

    /**
     * 未传入菜单 url 时使用的默认路由
     */
    public String getDefaultRoute() {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (isNeedPushNotify()) {
            RedDotManager.removeObserver(this);
        }
    }

    /**
     * 处理菜单信息：前两个菜单放到顶部，其余显示在九宫图中
     */
    protected void handleMenuInfo() {
        if (mMenusData != null && mMenusData.size() > 0) {
            mTopMenus = new ArrayList<MenuInfo>();
            // Moves at most the first two entries into mTopMenus and stops at the third; the index
            // only advances in the removal branch.
            Iterator<MenuInfo> iterator = mMenusData.iterator();
            int index = 0;
            while (iterator.hasNext()) {
                MenuInfo tmp = iterator.next();
                if (index == 0 || 1 == index) {
                    mTopMenus.add(tmp);
                    iterator.remove();
                    index++;
                } else {
                    break;
                }
            }
            if (!FusionConfig.SEGI_STYLE_MODEL) {
                // Pads what remains after the split, not the original count. For example, 7
                // children leave 5, and 3 - 2 = 1 blank brings the grid to 6. Five children leave
                // 3, giving a result of 3, so no blank is added.
                final int rmCount = 3 - (mMenusData.size() % 3);
                if (rmCount > 0 && rmCount < 3) {
                    for (int i = 0; i < rmCount; i++) {
                        final MenuInfo info = new MenuInfo();
                        mMenusData.add(info);
                    }
                }
            }
        }
        // With one top menu only the left button is bound; the right button keeps its layout image
        // and is left untagged, so clicks on it do nothing. With no top menus the whole top area
        // and its lines are hidden.
        if (mTopMenus != null && mTopMenus.size() > 0) {
            ImageView btn_receive_img = (ImageView) findViewById(R.id.btn_receive_img);
            TextView btn_receive_tv = (TextView) findViewById(R.id.btn_receive_tv);
            ImageLoaderUtil.load(this, btn_receive_img, FusionConfig.IMAGE_URL + mTopMenus.get(0).icon, R.drawable.btn_receive);
            btn_receive_tv.setText(mTopMenus.get(0).name);
            findViewById(R.id.menu_left).setTag(mTopMenus.get(0));
            if (mTopMenus.size() > 1) {
                ImageView btn_send_img = (ImageView) findViewById(R.id.btn_send_img);
                TextView btn_send_tv = (TextView) findViewById(R.id.btn_send_tv);
                ImageLoaderUtil.load(this, btn_send_img, FusionConfig.IMAGE_URL + mTopMenus.get(1).icon, R.drawable.btn_send);
                btn_send_tv.setText(mTopMenus.get(1).name);
                findViewById(R.id.menu_right).setTag(mTopMenus.get(1));
            }
        } else {
            findViewById(R.id.top_box).setVisibility(View.GONE);
            findViewById(R.id.top_line).setVisibility(View.GONE);
            findViewById(R.id.top_line2).setVisibility(View.GONE);
        }

        refreshRedPointAndNewData();
    }

    /**
     * Calls updateAdapter on every path. Only when push notify is on and the grid list is
     * non-empty does it also show or hide redDot1 and redDot2, based on the first two top menus'
     * redDotCount.
     */
    protected void refreshRedPointAndNewData() {
        if (!isNeedPushNotify()) {
            updateAdapter();
            return;
        }

        if (mMenusData != null && mMenusData.size() != 0) {
            updateAdapter();
            // Position 0 pairs with the left button's dot and position 1 with the right's; the
            // loop stops at two to stay inside this array.
            int[] ids = {R.id.redDot1, R.id.redDot2};
            if (mTopMenus == null || mTopMenus.size() == 0) {
                return;
            }
            for (int i = 0; i < mTopMenus.size(); i++) {
                if (i >= 2) {
                    break;
                }
                MenuInfo tmpInfo = mTopMenus.get(i);
                findViewById(ids[i]).setVisibility(tmpInfo.redDotCount > 0 ? View.VISIBLE : View.GONE);
            }
        } else {
            updateAdapter();
        }
    }

    protected void updateAdapter() {
        // Skips the redraw if called before initViews has created the grid and adapter.
        if (mModuleGv != null && mModuleAdapter != null) {
            mModuleAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {
        // Only a result code of 0 with a MenuInfo payload from one of the two menu lookups reloads
        // the grid. Any non-zero code shows the result description instead.
        if (response.getResultCode() == 0) {
            if ((request.getActionId() == UserRequestSetting.GET_MENU_BY_URL_DB || request.getActionId() == UserRequestSetting.GET_MENU_BY_ID_DB) &&
                    response.getResultData() != null && response.getResultData() instanceof MenuInfo) {
                MenuInfo menu = (MenuInfo) response.getResultData();
                mMenuId = menu.menuId;
                if (!mIsFromHomeTab) {
                    ((TextView) findViewById(R.id.title)).setText(menu.name);
                }
                // Clears before adding, so a reload replaces the children rather than appending to
                // them; a menu with null children leaves the grid empty.
                mMenusData.clear();
                if (menu.childrens != null) {
                    mMenusData.addAll(menu.childrens);
                }
                handleMenuInfo();
            }
        } else {
            show(response.getResultDesc());
        }
        // Installed after the first result of any kind, and only once.
        if (mModuleAdapter.getEmptyView() == null) {
            mModuleAdapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.common_empty, null));
        }
    }

    @Override
    public void onClick(View v) {
        if (R.id.LButton == v.getId()) {
            finish();
        } else if (v.getId() == R.id.menu_left || v.getId() == R.id.menu_right) {
            // Tags are set by handleMenuInfo, so a button clicked before the menu loads, or the
            // right button when there is only one top menu, is ignored.
            MenuInfo info = (MenuInfo) v.getTag();
            if (info == null) {
                return;
            }
            // Zeroes the clicked top menu's red dot count before navigating; the dot view itself
            // changes on the next refreshRedPointAndNewData.
            if (v.getTag() != null && isNeedPushNotify() && mTopMenus != null) {
                if (mTopMenus.size() > 1) {
                    if (v.getId() == R.id.menu_right) {
                        mTopMenus.get(1).redDotCount = 0;
                    } else {
                        mTopMenus.get(0).redDotCount = 0;
                    }
                } else if (mTopMenus.size() > 0) {
                    if (v.getId() == R.id.menu_left) {
                        mTopMenus.get(0).redDotCount = 0;
                    }
                }
            }
            NavigateUtil.navigationByMenu(this, info);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Ignores positions beyond the current list.
        if (mMenusData == null || mMenusData.size() <= position) {
            return;
        }
        MenuInfo tmp = mMenusData.get(position);
        NavigateUtil.navigationByMenu(this, tmp);

        if (!isNeedPushNotify()) {
            return;
        }

        // Redraws only when the clicked entry had a red dot count or an isAddNew mark to clear.
        if (mModuleGv == null || (tmp.redDotCount <= 0 && !tmp.isAddNew)) {
            return;
        }
        tmp.isAddNew = false;
        tmp.redDotCount = 0;
        mModuleAdapter.notifyDataSetChanged();
    }

    @Override
    public void onUpdate(NotiyUiInfo info) {
        if (!isNeedPushNotify()) {
            return;
        }

        // Posts the refresh to the UI thread so the view updates run there, whichever thread
        // delivers the notice.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshRedPointAndNewData();
            }
        });
    }

    /**
     * 是否需要 push notify 来显示红点
     */
    protected boolean isNeedPushNotify() {
        // Returns false here, which turns off red-dot observation and clearing; subclasses
        // override it to enable them.
        return false;
    }
}
