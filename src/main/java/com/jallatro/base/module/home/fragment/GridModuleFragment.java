/*
 * Shows the child menus of one menu as a three-column grid. initViews builds the grid and a
 * GridModuleAdapter over mMenusData. initEvents reads the push-notify flag and registers with
 * RedDotManager when it is set. initDatas asks UserProcessor to read the menu from the local
 * database by url or by id. onProcessSuccessResult then replaces mMenusData with the children,
 * pads the list to a multiple of three and redraws. initEvents and the callbacks use the adapter
 * that initViews creates, so initViews has to run first.
 */
package com.jallatro.base.module.home.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.framework.immersionbar.ImmersionBar;
import com.framework.lib.adapter.recycler.BaseQuickAdapter;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.lib.util.BarUtils;
import com.jallatro.base.R;
import com.jallatro.base.base.BaseFragment;
import com.jallatro.base.module.home.adapter.GridModuleAdapter;
import com.jallatro.base.module.home.model.MenuInfo;
import com.jallatro.base.module.owner.action.UserRequestSetting;
import com.jallatro.base.module.owner.logic.UserProcessor;
import com.jallatro.base.thridparty.notice.reddot.NotiyUiInfo;
import com.jallatro.base.thridparty.notice.reddot.RedDotManager;
import com.jallatro.base.thridparty.notice.reddot.RedDotObserver;
import com.jallatro.base.utils.NavigateUtil;

import java.util.ArrayList;

/**
 * 宫格菜单，每行3个
 */
public class GridModuleFragment extends BaseFragment implements View.OnClickListener, RedDotObserver, BaseQuickAdapter.OnItemClickListener {
    /**
     * Boolean argument key; when true, the fragment observes RedDotManager and clears markers on
     * click.
     */
    public static final String IS_NEED_PUSH_NOTIFY = "is_need_push_notify";
    /**
     * Menu url from the arguments, used for the database lookup when no menu id was passed.
     */
    protected String mMenuAction;
    /**
     * Starts as the id argument and is replaced by the menuId of the loaded menu, so a lookup by
     * url records the id it found.
     */
    protected int mMenuId;
    protected BaseQuickAdapter mModuleAdapter;
    public RecyclerView mModuleGv;
    /**
     * This is the same list instance the adapter renders; it is only changed in place, so the
     * adapter keeps seeing it.
     */
    public ArrayList<MenuInfo> mMenusData;

    protected boolean mIsFromHomeTab;
    private boolean mIsNeedPushNofity = false;
    @Override
    public int bindLayoutId() {
        return R.layout.home_grid_module_fragment;
    }

    protected boolean isNeedPushNotify() {
        return mIsNeedPushNofity;
    }

    @Override
    protected void visibleToRefreshData() {
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mModuleGv = findViewById(R.id.module_rv);
        // Three columns, matching the padding to a multiple of three in handleMenuInfo.
        mModuleGv.setLayoutManager(new GridLayoutManager(getContext(),  3));
        mMenusData = new ArrayList<>(10);
        mModuleAdapter = new GridModuleAdapter(mMenusData);
        mModuleAdapter.bindToRecyclerView(mModuleGv);
        View statusBarView = findViewById(R.id.status_bar);
        ViewGroup.LayoutParams statusBarLayoutParams = statusBarView.getLayoutParams();
        // Sizes the placeholder view to the system status bar height so the content starts below
        // it.
        statusBarLayoutParams.height = BarUtils.getStatusBarHeight();
        statusBarView.setLayoutParams(statusBarLayoutParams);
        ImmersionBar.with(this).statusBarDarkFont(true).autoDarkModeEnable(true).init();
    }

    @Override
    protected void initEvents() {
        if(getArguments() != null) {
            // The flag is read before registering, and onDestroy checks the same flag, so each
            // registration is matched by one removal.
            mIsNeedPushNofity = getArguments().getBoolean(IS_NEED_PUSH_NOTIFY);
        }
        if(isNeedPushNotify()) {
            RedDotManager.addObserver(this);
        }
        mModuleAdapter.setOnItemClickListener(this);
    }

    @Override
    protected void initDatas() {
        if(getArguments() != null) {
            Bundle bundel = getArguments();
            String menuName = bundel.getString("extra_menu_name");
            mIsFromHomeTab = bundel.getBoolean("extra_from_home_tab");
            mMenuAction = bundel.getString("extra_menu_url");
            mMenuId = bundel.getInt("extra_menu_id");
            // As a home tab, the back button is hidden but keeps its space, and it gets no click
            // listener.
            if(mIsFromHomeTab) {
                findViewById(R.id.LButton).setVisibility(View.INVISIBLE);
            } else {
                findViewById(R.id.LButton).setOnClickListener(this);
            }
            ((TextView) findViewById(R.id.title)).setText(menuName);

            // getInt returns 0 when the id key is absent, so a missing id falls back to the lookup
            // by url.
            if(mMenuId == 0) { //用一级二级都从数据库拿数据
                processLocalAction(UserProcessor.getInstance(), UserRequestSetting.GET_MENU_BY_URL_DB, mMenuAction);
            } else {
                processLocalAction(UserProcessor.getInstance(), UserRequestSetting.GET_MENU_BY_ID_DB, mMenuId);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(isNeedPushNotify()) {
            RedDotManager.removeObserver(this);
        }
    }

    /**
     * 处理菜单，填充空白数据
     */
    protected void handleMenuInfo() {
        if(mMenusData != null && !mMenusData.isEmpty()) {
            int menuSize = mMenusData.size();
            // Example: 7 items give 3 - 1 = 2 filler cells, for 9 in total. 6 items give 3, which
            // the range check skips, so full rows get no filler.
            int remainder = 3 - menuSize % 3;
            //当位数不是3的倍数，则填补后面的
            if (remainder > 0 && remainder < 3) {
                for (int i = 0; i < remainder; i++) {
                    MenuInfo menuInfo = new MenuInfo();
                    // Filler entries are blank MenuInfo objects; GridModuleAdapter hides the icon
                    // of any item whose url is empty.
                    mMenusData.add(menuInfo);
                }
            }
        }
        refreshRedPointAndNewData();
    }

    /**
     * 刷新红点和new标示
     */
    protected void refreshRedPointAndNewData() {
        // Every branch ends in updateAdapter, which rebinds all cells so that the marker fields
        // already on each MenuInfo are redrawn.
        if(!isNeedPushNotify()) {
            updateAdapter();
            return;
        }
        if(mMenusData == null || mMenusData.size() == 0) {
            updateAdapter();
            return;
        }
        //这里未处理new信息
        updateAdapter();
    }

    /**
     * 更新adapter
     */
    protected void updateAdapter() {
        if(mModuleGv != null) {
            if (mModuleAdapter != null) {
                mModuleAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {
        // Result code 0 means success; any other code shows the result description and leaves the
        // list as it was.
        if(response.getResultCode() == 0) {
            if( request.getActionId() ==  UserRequestSetting.GET_MENU_BY_URL_DB
                    || request.getActionId() == UserRequestSetting.GET_MENU_BY_ID_DB) {
                if(response.getResultData() != null && response.getResultData() instanceof MenuInfo) {
                    MenuInfo menuInfo = (MenuInfo) response.getResultData();
                    mMenuId = menuInfo.menuId;
                    if(!mIsFromHomeTab) {
                        ((TextView) findViewById(R.id.title)).setText(menuInfo.name);
                    }
                    // Clearing first makes a repeated result replace the list rather than append
                    // to it, and handleMenuInfo rebuilds the filler cells.
                    mMenusData.clear();

                    if(menuInfo.childrens != null) {
                        mMenusData.addAll(menuInfo.childrens);
                    }
                    handleMenuInfo();
                }
            }
        } else {
            show(response.getResultDesc());
        }

        // The empty layout is attached once, after the first response, so no empty state is shown
        // while the lookup is still pending.
        if(mModuleAdapter.getEmptyView() == null) {
            mModuleAdapter.setEmptyView(R.layout.common_empty);
        }
    }

    @Override
    public void onClick(View v) {
        if(R.id.LButton == v.getId()) {
            if (getActivity() == null) {
                return;
            }
            getActivity().finish();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The position is checked against the list, so a stale click past its end does nothing.
        if(mMenusData != null && mMenusData.size() > position) {
            MenuInfo menuInfo = mMenusData.get(position);
            NavigateUtil.navigationByMenu(getContext(), menuInfo);
            if(!isNeedPushNotify()) {
                return;
            }
            if (mModuleGv != null) {
                //如果有红点或者是new的情况，点击后需要隐藏红点或者new标示
                if (menuInfo.redDotCount > 0 || menuInfo.isAddNew) {
                    // The flags are cleared on the shared MenuInfo object itself, so the redraw
                    // and any later redraw no longer show the marker.
                    menuInfo.isAddNew = false;
                    menuInfo.redDotCount = 0;
                    mModuleAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onUpdate(NotiyUiInfo info) {
        if(isNeedPushNotify()) {
            // The redraw touches views, so it is posted to the activity's UI thread whatever
            // thread delivers the update.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refreshRedPointAndNewData();
                }
            });
        }
    }




}
