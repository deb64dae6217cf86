/*
 * Shows reply drafts saved offline in MMKV under NRepairConstant.USER_REPLY_OFFLINE and keeps that
 * store in step with the list. queryData loads the stored ReplyOrderOffline and hands its pending
 * list to updateData. A tap or the "详情" menu item opens ReplyOrderActivity with the chosen draft,
 * while "删除" drops it from the stored list, saves, and removes the row. The added event reloads
 * from storage, and the submitted event removes the matching draft and saves. Deleting and the
 * submitted event use mReplyOrderOffline, so queryData must have run first.
 */
package com.vallevel.oa.module.repair.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.framework.lib.adapter.recycler.BaseQuickAdapter;
import com.framework.lib.adapter.recycler.BaseViewHolder;
import com.jude.easyrecyclerview.decoration.DividerDecoration;
import com.vallevel.base.MMKVManager;
import com.vallevel.oa.R;
import com.vallevel.oa.fragment.ListFragment2;
import com.vallevel.oa.module.repair.NRepairConstant;
import com.vallevel.oa.module.repair.data.OrderReplyPending;
import com.vallevel.oa.module.repair.data.RepairOrder;
import com.vallevel.oa.module.repair.data.bus.OffLineReplyAdded;
import com.vallevel.oa.module.repair.data.bus.OffLineReplySubmitted;
import com.vallevel.oa.module.repair.data.mmkv.ReplyOrderOffline;
import com.vallevel.oa.module.repair.ui.activity.ReplyOrderActivity;
import com.vallevel.oa.utils.DesityUtils;
import com.vallevel.oa.utils.MenuDialogUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragmentOrderReplyOffline extends ListFragment2<OrderReplyPending> {

    /**
     * In-memory copy of the stored record; edits go to its list, then updateOfflineData writes the
     * whole record back.
     */
    private ReplyOrderOffline mReplyOrderOffline;

    @Override
    protected RecyclerView.ItemDecoration getItemDecoration() {
        // Light gray dividers 8dp thick between rows.
        return new DividerDecoration(Color.parseColor("#f3f3f3"),
                DesityUtils.dip2px(8));
    }

    @Override
    protected void queryData() {
        mReplyOrderOffline = MMKVManager.getMMKVManager().readData(NRepairConstant.USER_REPLY_OFFLINE, ReplyOrderOffline.class);
        // When nothing is stored, updateData gets null instead of a list.
        updateData(mReplyOrderOffline != null ? mReplyOrderOffline.getOrderReplyPendingList() : null);
    }

    @Override
    protected void itemConvert(BaseViewHolder helper, OrderReplyPending item) {
        RepairOrder repairOrder = item.getRepairOrder();
        String id = "";
        String name = "";
        if (repairOrder != null) {
            name = repairOrder.getProjectName();
            // The resource name is appended directly with no separator, e.g. "ProjA" and "Room1"
            // give "ProjARoom1"; a draft with no order shows empty id and name.
            name = TextUtils.isEmpty(repairOrder.getResourceName()) ? name : name + repairOrder.getResourceName();
            id = repairOrder.getWorkOrderNo();
        }

        helper.setVisible(R.id.ll_id, true);
        helper.setText(R.id.tv_id, id);
        helper.setText(R.id.tv_name, name);
        helper.setText(R.id.tv_time, item.getDate());
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_repair_order_offline;
    }

    @Override
    public void itemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent(mActivity, ReplyOrderActivity.class);
        // Passes the draft at the tapped position of the adapter's data.
        intent.putExtra("offline_reply", mData.get(position));
        startActivity(intent);
    }

    @Override
    public boolean itemLongClick(BaseQuickAdapter adapter, View view, int position) {
        // Menu index 0 behaves like a tap; any other index deletes.
        MenuDialogUtil.showDialog(mActivity, new String[]{"详情", "删除"}, (dialog, which) -> {
            if (which == 0) {
                Intent intent = new Intent(mActivity, ReplyOrderActivity.class);
                intent.putExtra("offline_reply", mData.get(position));
                startActivity(intent);
            } else {
                // Removes by position from the stored list, which assumes rows are in stored
                // order; storage is saved before the row is removed from the adapter.
                mReplyOrderOffline.getOrderReplyPendingList().remove(position);
                updateOfflineData();
                removeData(position);
            }
        });
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OffLineReplyAdded event) {
        queryData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OffLineReplySubmitted event) {
        // Nothing to remove when the stored record has no list.
        if (mReplyOrderOffline.getOrderReplyPendingList() == null) return;
        for (OrderReplyPending pending : mReplyOrderOffline.getOrderReplyPendingList()) {
            // Removes only the first draft whose id matches the submitted one, then stops, so the
            // loop ends before the list is iterated again.
            if (pending.getId() == event.orderReplyPending.getId()) {
                mReplyOrderOffline.getOrderReplyPendingList().remove(pending);
                break;
            }
        }
        // Refreshes the rows from the edited list, then persists it.
        updateData(mReplyOrderOffline.getOrderReplyPendingList());
        updateOfflineData();
    }

    private void updateOfflineData() {
        // Overwrites the whole stored record under the same key that queryData reads.
        MMKVManager.getMMKVManager().saveData(NRepairConstant.USER_REPLY_OFFLINE, mReplyOrderOffline);
    }
}
