/*
 * Base for pages that show a menu's child entries as a grid. initViews picks a 4-column
 * GridModuleAdapterV2 layout when FusionConfig.SEGI_STYLE_MODEL is set, and otherwise a 3-column
 * GridModuleAdapter; both are built over mMenusData. Subclasses load the entries, add them to
 * mMenusData and call handleMenuInfo, which pads the 3-column grid with blank items and redraws
 * it. The title comes from the extra_menu_name extra, and the left button closes the page. A
 * failed request puts an empty view in the grid, and item clicks are left to subclasses.
 */
package com.jallatro.base.module.home.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.framework.lib.adapter.recycler.BaseQuickAdapter;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.jallatro.base.R;
import com.jallatro.base.base.BaseActivity;
import com.jallatro.base.config.FusionConfig;
import com.jallatro.base.module.home.adapter.GridModuleAdapter;
import com.jallatro.base.module.home.adapter.GridModuleAdapterV2;
import com.jallatro.base.module.home.model.MenuInfo;

import java.util.ArrayList;

/**
 * 描述：所有用通用九宫图形式展示模块的页面
 */
public abstract class CommonGridActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener, View.OnClickListener {
    /**
     * Backing list of the grid. The adapter is built on this object in initViews, so reassigning
     * the field would leave the adapter holding the old list.
     */
    public ArrayList<MenuInfo> mMenusData;
    private BaseQuickAdapter mGridModuleAdapter;
    private RecyclerView mRecyclerView;

    @Override
    protected int bindLayoutId() {
        return R.layout.common_page_with_rv;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mRecyclerView = (RecyclerView) findViewById(R.id.rv);
        mRecyclerView.setBackgroundResource(R.color.white);



        // The style flag fixes both the column count and the adapter type; handleMenuInfo pads
        // rows only in the 3-column case.
        if (FusionConfig.SEGI_STYLE_MODEL) {
            mRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
            mMenusData = new ArrayList<MenuInfo>(10);
            mGridModuleAdapter = new GridModuleAdapterV2(mMenusData);
        } else {
            mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
            mMenusData = new ArrayList<MenuInfo>(10);
            mGridModuleAdapter = new GridModuleAdapter(mMenusData);
        }

        mGridModuleAdapter.bindToRecyclerView(mRecyclerView);
        createLoadingDialog(true, R.string.loading);
    }

    @Override
    protected void initEvents() {
        mGridModuleAdapter.setOnItemClickListener(this);
        findViewById(R.id.LButton).setOnClickListener(this);
    }

    @Override
    protected void initDatas() {
        // Without extras the title view keeps whatever the layout gives it.
        if (getIntent() != null && getIntent().getExtras() != null) {
            String menuName = getIntent().getExtras().getString("extra_menu_name");
            ((TextView) findViewById(R.id.title)).setText(menuName);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.LButton) {
            finish();
        }
    }

    /**
     * 处理菜单信息
     */
    protected void handleMenuInfo() {
        //手动添加空数据,补齐为3的倍数
        if (!FusionConfig.SEGI_STYLE_MODEL){
            if (mMenusData != null && !mMenusData.isEmpty()) {
                // Pads the list to a full last row. For example, 7 items give 3 - 1 = 2 blanks, 9
                // in all. With 6 items the result is 3, which the range check rejects, so nothing
                // is added.
                final int rmCount = 3 - (mMenusData.size() % 3);
                if (rmCount > 0 && rmCount < 3) {
                    for (int i = 0; i < rmCount; i++) {
                        final MenuInfo info = new MenuInfo();
                        mMenusData.add(info);
                    }
                }
            }
        }

        mGridModuleAdapter.notifyDataSetChanged();
    }


    /**
     * 空数据 view
     */
    protected void setEmptyView() {
        // Sets the empty view at most once, so repeated failures don't inflate it again.
        if (mGridModuleAdapter.getEmptyView() == null) {
            mGridModuleAdapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.common_empty, null));
        }
    }


    @Override
    public void onProcessFailResult(IRequest request, IResponse response) {
        super.onProcessFailResult(request, response);

        setEmptyView();
    }


}
