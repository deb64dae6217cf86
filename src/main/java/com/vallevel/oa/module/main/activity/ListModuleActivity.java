/*
 * Shows one whole tile group in a four-column grid. The launching intent's "data" extra picks
 * either the basic or the office list from ModuleItemData, and that list is copied into the
 * adapter's backing list. Tapping a tile's root view opens that module through gotoModuleItem.
 */
package com.vallevel.oa.module.main.activity;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.framework.lib.adapter.recycler.BaseQuickAdapter;
import com.vallevel.oa.R;
import com.vallevel.oa.module.main.ConfigMain;
import com.vallevel.oa.module.main.ModuleItemData;
import com.vallevel.oa.module.main.adapter.ModuleAdapter;
import com.vallevel.oa.module.main.data.ModuleItem;

import java.util.ArrayList;

public class ListModuleActivity extends ModuleItemActionActivity {
    @BindView(R.id.drv_list)
    RecyclerView drvList;
    private ArrayList<ModuleItem> mModuleList = new ArrayList<ModuleItem>();
    private BaseQuickAdapter mModuleListAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_list_module;
    }

    @Override
    public void initView() {
        initRecyclerView();
    }

    private void initRecyclerView() {
        ArrayList<ModuleItem> list;
        // The extra must be present, because equals is called on it, and the chosen shared list
        // must already be set, because addAll on null throws. Any value other than the basic key
        // falls through to the office list.
        if (this.getIntent().getStringExtra("data").equals(ConfigMain.CODE_SERVICE_BASIC_MORE)) {
            list = ModuleItemData.getInstance().getServiceBasic().getValue();
            setTitle("基础服务");
        } else {
            list = ModuleItemData.getInstance().getServiceOffice().getValue();
            setTitle("企业办公");
        }
        mModuleList.addAll(list);
        mModuleListAdapter = new ModuleAdapter(this, mModuleList, R.layout.item_module2);
        // Only clicks on the ll_root child view are acted on; clicks on any other child view do
        // nothing here.
        mModuleListAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            ModuleItem item = (ModuleItem) adapter.getItem(position);
            if (view.getId() == R.id.ll_root) {
                gotoModuleItem(item);
            }
        });
        drvList.setLayoutManager(new GridLayoutManager(this, 4));
        drvList.setAdapter(mModuleListAdapter);
    }


    @Override
    protected int getCurrentTitle() {
        return R.string.title_manage_module;
    }
}
