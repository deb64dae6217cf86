/*
 * Shows the second-level menu for one menu ID as a four-column grid, with a title and a scan
 * button. initDatas reads the menu name and ID from the arguments and starts a local lookup. The
 * result arrives in onProcessSuccessResult, which builds the adapter and binds it to the grid. The
 * fragment registers as a red-dot observer in initViews and unregisters in onDestroy, and once the
 * adapter exists it redraws the grid on each update. Tapping a child item clears its new and
 * red-dot marks and then navigates to it.
 */
package com.jallatro.base.module.home.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.framework.lib.adapter.recycler.BaseQuickAdapter;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.jallatro.base.R;
import com.jallatro.base.base.BaseFragment;
import com.jallatro.base.common.ui.CustomCaptureActivity;
import com.jallatro.base.module.home.adapter.Level2ModuleAdapter;
import com.jallatro.base.module.home.model.Level2MenuInfo;
import com.jallatro.base.module.owner.action.UserRequestSetting;
import com.jallatro.base.module.owner.logic.UserProcessor;
import com.jallatro.base.thridparty.notice.reddot.NotiyUiInfo;
import com.jallatro.base.thridparty.notice.reddot.RedDotManager;
import com.jallatro.base.thridparty.notice.reddot.RedDotObserver;
import com.jallatro.base.utils.NavigateUtil;

import java.util.List;

/**
 * 二级菜单显示，网格
 */
public class Level2GridModuleFragment extends BaseFragment implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener, RedDotObserver {

    /**
     * The grid is set up in initViews and only gets an adapter later, in onProcessSuccessResult.
     */
    private RecyclerView mModuleRv;    // 待办模块
    /**
     * Stays null until the menu lookup succeeds; onUpdate checks for this before touching it.
     */
    private Level2ModuleAdapter mLevel2ModuleAdapter;

    @Override
    protected int bindLayoutId() {
        return R.layout.home_level2_grid_module_fragment;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Paired with removeObserver in onDestroy.
        RedDotManager.addObserver(this);

        mModuleRv = (RecyclerView) findViewById(R.id.module_rv);
        mModuleRv.setLayoutManager(new GridLayoutManager(getContext(), 4));
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.scan_iv).setOnClickListener(this);
    }

    @Override
    protected void initDatas() {
        // 标题
        String menuName = null;
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            menuName = bundle.getString("extra_menu_name");
            // getInt yields 0 when the key is absent, so the lookup then runs with menu ID 0.
            int menuId = bundle.getInt("extra_menu_id");
            processLocalAction(UserProcessor.getInstance(), UserRequestSetting.GET_LEVEL2_MENU_BY_ID_DB, menuId);
        }
        // Falls back to the generic module title when no name was passed or the name is empty.
        if (TextUtils.isEmpty(menuName)) {
            menuName = findString(R.string.module_title);
        }

        TextView title = (TextView) findViewById(R.id.title);
        title.setText(menuName);
    }

    @Override
    public void onClick(View view) {
        if(R.id.scan_iv == view.getId()) {
            CustomCaptureActivity.navigation(getActivity(), null, null, true, false);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Header items (isParent) do nothing when tapped, and child items without a MenuInfo are
        // ignored too.
        Level2MenuInfo level2MenuInfo = (Level2MenuInfo) adapter.getItem(position);
        if (!level2MenuInfo.isParent) {
            if (level2MenuInfo.menuInfo == null) {
                return;
            }

            // 发起前将新标记去掉
            level2MenuInfo.menuInfo.isAddNew = false;
            // 条目点击后，需要将红点去除
            level2MenuInfo.menuInfo.redDotCount = 0;
            // Redraws so that the cleared marks disappear from the grid.
            mLevel2ModuleAdapter.notifyDataSetChanged();
            NavigateUtil.navigationByMenu(getContext(), level2MenuInfo.menuInfo);
        }
    }

    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {
        if(UserRequestSetting.GET_LEVEL2_MENU_BY_ID_DB == request.getActionId()) {
            List<Level2MenuInfo> menuInfos = (List<Level2MenuInfo>) response.getResultData();
            updateMenuRedPonit(menuInfos);
            // Each successful lookup builds a new adapter that replaces any earlier one;
            // bindToRecyclerView attaches it to the grid created in initViews.
            mLevel2ModuleAdapter = new Level2ModuleAdapter(menuInfos);
            mLevel2ModuleAdapter.bindToRecyclerView(mModuleRv);
            mLevel2ModuleAdapter.setOnItemClickListener(this);
        }
    }

    @Override
    protected void visibleToRefreshData() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RedDotManager.removeObserver(this);
    }

    @Override
    public void onUpdate(NotiyUiInfo notiyUiInfo) {
        // Red-dot updates that arrive before the menu has loaded are dropped.
        if(mLevel2ModuleAdapter == null) {
            return;
        }

        // 该方法有可能是在子线程中进行调用
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Recomputes the marks on the adapter's current list and redraws, both on the main
                // thread.
                updateMenuRedPonit(mLevel2ModuleAdapter.getData());
                mLevel2ModuleAdapter.notifyDataSetChanged();
            }
        });
    }

    private void updateMenuRedPonit(List<Level2MenuInfo> menuInfos) {
    }
}
