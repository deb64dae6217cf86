/*
 * Lists repair orders saved locally for later submission, using an object kept in MMKV under
 * NRepairConstant.USER_ORDER_OFFLINE. queryData loads that RepairOrderOffline object and passes
 * its pending list to the base list. Long-press deletion and the submitted-order event both edit
 * that same list in place and write the whole object back. Events for added or submitted orders
 * keep the screen in step with the store.
 */
package com.vallevel.oa.module.repair.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.framework.lib.adapter.recycler.BaseQuickAdapter;
import com.framework.lib.adapter.recycler.BaseViewHolder;
import com.jude.easyrecyclerview.decoration.DividerDecoration;
import com.vallevel.base.MMKVManager;
import com.vallevel.oa.fragment.ListFragment2;
import com.vallevel.oa.module.repair.NRepairConstant;
import com.vallevel.oa.module.repair.data.RepairOrderPending;
import com.vallevel.oa.module.repair.data.bus.OffLineOrderAdded;
import com.vallevel.oa.module.repair.data.bus.OffLineOrderSubmitted;
import com.vallevel.oa.module.repair.data.mmkv.RepairOrderOffline;
import com.vallevel.oa.module.repair.ui.activity.RepairOrderAddActivity;
import com.vallevel.oa.utils.DesityUtils;
import com.vallevel.oa.utils.MenuDialogUtil;
import com.jallatro.sdk.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragmentOrderListOffline extends ListFragment2<RepairOrderPending> {
    private RepairOrderOffline mRepairOrderOffline;

    @Override
    protected RecyclerView.ItemDecoration getItemDecoration() {
        return new DividerDecoration(Color.parseColor("#f3f3f3"), DesityUtils.dip2px(8));
    }

    @Override
    protected int getItemLayoutId() {
        return com.vallevel.oa.R.layout.item_repair_order_offline;
    }

    @Override
    protected void queryData() {
        // If the store yields no object, the base list is given null rather than an empty list.
        mRepairOrderOffline = MMKVManager.getMMKVManager().readData(NRepairConstant.USER_ORDER_OFFLINE, RepairOrderOffline.class);
        updateData(mRepairOrderOffline != null ? mRepairOrderOffline.getRepairOrderPendingList() : null);
    }

    @Override
    protected void itemConvert(BaseViewHolder helper, RepairOrderPending item) {
        String projectName = item.getProject() != null ? item.getProject().getName() : "";
        // The label is the resource's projectName and name joined by a space. Without a resource
        // it falls back to the project name, or to an empty string when there is no project
        // either.
        String contactPerson = item.getResource() != null ? item.getResource().projectName + " " + item.getResource().name : projectName;
        helper.setText(R.id.tv_tenant, contactPerson)
                .setText(R.id.tv_time, item.getDate());
    }

    @Override
    public void itemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent(mActivity, RepairOrderAddActivity.class);
        intent.putExtra("data", mData.get(position));
        startActivity(intent);
    }

    @Override
    public boolean itemLongClick(BaseQuickAdapter adapter, View view, int position) {
        // Option 0 opens the same screen as a tap; any other choice deletes.
        MenuDialogUtil.showDialog(mActivity, new String[]{"详情", "删除"}, (dialog, which) -> {
            if (which == 0) {
                Intent intent = new Intent(mActivity, RepairOrderAddActivity.class);
                intent.putExtra("data", mData.get(position));
                startActivity(intent);
            } else {
                // Deletion assumes that position indexes the stored list and the displayed data
                // the same way. The stored list is changed and saved before the row is removed
                // from the adapter.
                mRepairOrderOffline.getRepairOrderPendingList().remove(position);
                updateOfflineData();
                removeData(position);
            }
        });
        return true;
    }

    /**
     * Event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OffLineOrderAdded added) {
        queryData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OffLineOrderSubmitted submitted) {
        if (mRepairOrderOffline.getRepairOrderPendingList() != null) {
            for (RepairOrderPending orderPending : mRepairOrderOffline.getRepairOrderPendingList()) {
                // Orders are matched by id, and only the first match is removed. Breaking right
                // after remove stops the for-each over the list it just changed, which would
                // otherwise throw ConcurrentModificationException.
                if (orderPending.getId() == submitted.repairOrderPending.getId()) {
                    mRepairOrderOffline.getRepairOrderPendingList().remove(orderPending);
                    break;
                }
            }
            // The display is refreshed and the store overwritten even when no id matched.
            updateData(mRepairOrderOffline.getRepairOrderPendingList());
            updateOfflineData();
        }
    }

    private void updateOfflineData() {
        MMKVManager.getMMKVManager().saveData(NRepairConstant.USER_ORDER_OFFLINE, mRepairOrderOffline);
    }
}
