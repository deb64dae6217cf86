/*
 * Lets the user pick up to eight favourite tiles from the basic and office groups. Each shared
 * list in ModuleItemData is copied into a local list that backs its grid. Adding a tile appends it
 * to the favourites and marks the source item STATUS_DELETE; removing it sets the basic or office
 * item with the same code back to STATUS_ADD. Nothing is stored until the right action, which
 * publishes the favourites, sends them through ApiClient and closes the screen.
 */
package com.vallevel.oa.module.main.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.framework.lib.adapter.recycler.BaseQuickAdapter;
import com.framework.lib.adapter.recycler.BaseViewHolder;
import com.vallevel.oa.R;
import com.vallevel.oa.activity.BaseActivity2;
import com.vallevel.oa.api.ApiClient;
import com.vallevel.oa.module.main.ConfigMain;
import com.vallevel.oa.module.main.ModuleItemData;
import com.vallevel.oa.module.main.adapter.ModuleActionAdapter;
import com.vallevel.oa.module.main.adapter.ModuleAdapter;
import com.vallevel.oa.module.main.data.ModuleItem;
import com.vallevel.oa.utils.StatusBarUtil;
import com.vallevel.oa.widget.recyclerview.GridItemDrawableDecoration;

import java.util.ArrayList;

public class ManageModuleActivity extends BaseActivity2 {
    @BindView(R.id.drv_service_favor)
    RecyclerView drvServiceFavor;
    @BindView(R.id.drv_service_basic)
    RecyclerView drvServiceBasic;
    @BindView(R.id.drv_service_office)
    RecyclerView drvServiceOffice;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;

    private BaseQuickAdapter mServiceFavorAdapter;
    private BaseQuickAdapter mServiceBasicAdapter;
    private BaseQuickAdapter mServiceOfficeAdapter;

    /**
     * Until rightActionClick runs, edits change only these lists and not the shared ones. The
     * items inside are the same objects as in ModuleItemData, though, so setStatus calls change
     * the shared items at once.
     */
    private ArrayList<ModuleItem> mServiceFavorList = new ArrayList<ModuleItem>();
    private ArrayList<ModuleItem> mServiceBasicList = new ArrayList<ModuleItem>();
    private ArrayList<ModuleItem> mServiceOfficeList = new ArrayList<ModuleItem>();

    @Override
    protected void rightActionClick() {
        // The local favourites list itself becomes the shared value; it is not copied. The toast
        // and finish follow the save call directly, and no result of that call is checked here.
        ModuleItemData.getInstance().getServiceFavor().setValue(mServiceFavorList);
        ApiClient.saveModuleFavor(this, mServiceFavorList);
        toast("保存成功");
        finish();
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_manage_module;
    }

    @Override
    public void initView() {
        initDragRecyclerView();
        addObserve();
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.setLightMode(this);
    }

    @Override
    protected int getStatusBarColor() {
        return getResources().getColor(R.color.color_EFF2F2);
    }

    private void initDragRecyclerView() {
        // A shared list that is still unset is skipped, which leaves that local list empty.
        ArrayList<ModuleItem> favor = ModuleItemData.getInstance().getServiceFavor().getValue();
        if (favor != null) {
            mServiceFavorList.addAll(favor);
        }
        ArrayList<ModuleItem> office = ModuleItemData.getInstance().getServiceOffice().getValue();
        if (office != null) {
            mServiceOfficeList.addAll(office);
        }
        ArrayList<ModuleItem> basic = ModuleItemData.getInstance().getServiceBasic().getValue();
        if (basic != null) {
            mServiceBasicList.addAll(basic);
        }
        drvServiceFavor.addItemDecoration(new GridItemDrawableDecoration(1, false, getResources().getDrawable(R.color.color_DFDFDF)));
        drvServiceBasic.addItemDecoration(new GridItemDrawableDecoration(1, false, getResources().getDrawable(R.color.color_DFDFDF)));
        drvServiceOffice.addItemDecoration(new GridItemDrawableDecoration(1, false, getResources().getDrawable(R.color.color_DFDFDF)));
        drvServiceFavor.setItemAnimator(new DefaultItemAnimator());
        drvServiceFavor.setLayoutManager(new GridLayoutManager(this, 4));
        drvServiceBasic.setLayoutManager(new GridLayoutManager(this, 4));
        drvServiceOffice.setLayoutManager(new GridLayoutManager(this, 4));
        // The favourites grid uses the plain ModuleAdapter with a delete icon that is always
        // visible. That icon is registered as a clickable child so its taps reach the listener
        // below.
        mServiceFavorAdapter = new ModuleAdapter(this, mServiceFavorList, R.layout.item_module3) {
            @Override
            protected void convert(BaseViewHolder helper, ModuleItem item) {
                super.convert(helper, item);
                helper.addOnClickListener(R.id.iv_action);
                helper.setImageResource(R.id.iv_action, R.drawable.ic_delete2);
                helper.setVisible(R.id.iv_action, true);
            }
        };
        mServiceBasicAdapter = new ModuleActionAdapter(this, mServiceBasicList, mServiceFavorList, R.layout.item_module3);
        mServiceOfficeAdapter = new ModuleActionAdapter(this, mServiceOfficeList, mServiceFavorList, R.layout.item_module3);

        // Removing a favourite also resets the tile with the same code in the basic and office
        // grids to STATUS_ADD.
        mServiceFavorAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            ModuleItem item = (ModuleItem) adapter.getItem(position);
            if (view.getId() == R.id.iv_action) {
                deleteFavor(item);
                restorePosition(item);
            }
        });


        // The item is marked STATUS_DELETE and redrawn only when addFavor accepts it; at the limit
        // its status is left unchanged. The same object now sits in the favourites, so it carries
        // that status there too.
        mServiceBasicAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            ModuleItem item = (ModuleItem) adapter.getItem(position);
            if (view.getId() == R.id.iv_action) {
                if (addFavor(item)) {
                    item.setStatus(ConfigMain.STATUS_DELETE);
                    mServiceBasicAdapter.notifyItemChanged(position);
                }
            }
        });


        mServiceOfficeAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            ModuleItem item = (ModuleItem) adapter.getItem(position);
            if (view.getId() == R.id.iv_action) {
                if (addFavor(item)) {
                    item.setStatus(ConfigMain.STATUS_DELETE);
                    mServiceOfficeAdapter.notifyItemChanged(position);
                }
            }
        });
        drvServiceFavor.setAdapter(mServiceFavorAdapter);
        drvServiceBasic.setAdapter(mServiceBasicAdapter);
        drvServiceOffice.setAdapter(mServiceOfficeAdapter);

        // The favourites section is made visible here only when saved favourites exist; otherwise
        // it keeps the visibility given by the layout.
        if (mServiceFavorList.size() > 0) {
            llEmpty.setVisibility(View.GONE);
            ((ViewGroup) drvServiceFavor.getParent()).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Refuses the add when the list already holds exactly 8 items, showing a toast and returning
     * false. For example, with 7 favourites the item is appended at index 7 and
     * notifyItemInserted(7) animates it in.
     */
    private boolean addFavor(ModuleItem item) {
        if (mServiceFavorList.size() == 8) {
            toast("常用应用最多添加8个");
            return false;
        } else {
            llEmpty.setVisibility(View.GONE);
            ((ViewGroup) drvServiceFavor.getParent()).setVisibility(View.VISIBLE);
            mServiceFavorList.add(item);
            mServiceFavorAdapter.notifyItemInserted(mServiceFavorList.size() - 1);
            return true;
        }
    }

    /**
     * Finds the item with equals and takes its index before removing it, so notifyItemRemoved gets
     * the old position. When the last favourite goes, the empty placeholder is shown again.
     */
    private void deleteFavor(ModuleItem item) {
        if (mServiceFavorList.contains(item)) {
            int position = mServiceFavorList.indexOf(item);
            mServiceFavorList.remove(item);
            mServiceFavorAdapter.notifyItemRemoved(position);
            if (mServiceFavorList.size() == 0) {
                llEmpty.setVisibility(View.VISIBLE);
                ((ViewGroup) drvServiceFavor.getParent()).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Matches by code rather than by object and stops at the first match in each list, so a code
     * present in both lists is reset in both.
     */
    private void restorePosition(ModuleItem item) {
        for (int i = 0; i < mServiceBasicList.size(); i++) {
            if (mServiceBasicList.get(i).getCode().equals(item.getCode())) {
                mServiceBasicList.get(i).setStatus(ConfigMain.STATUS_ADD);
                mServiceBasicAdapter.notifyItemChanged(i);
                break;
            }
        }
        for (int i = 0; i < mServiceOfficeList.size(); i++) {
            if (mServiceOfficeList.get(i).getCode().equals(item.getCode())) {
                mServiceOfficeList.get(i).setStatus(ConfigMain.STATUS_ADD);
                mServiceOfficeAdapter.notifyItemChanged(i);
                break;
            }
        }
    }

    private void addObserve() {
    }


    @Override
    protected int getCurrentTitle() {
        return R.string.title_manage_module;
    }

    @Override
    protected boolean isRightActionVisible() {
        return true;
    }

    @Override
    protected int getRightTitle() {
        return R.string.common_complete;
    }
}
