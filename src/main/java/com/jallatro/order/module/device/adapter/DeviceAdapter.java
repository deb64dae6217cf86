/*
 * Binds device rows that show name, code and address, badges for photo and deletable items, the
 * check time, and a done/pending status. When mCanDeal is set, deletable rows can be swiped left
 * to reveal a delete button, and pending rows that need a check get a start button labelled by
 * check type. Both buttons carry their adapter position as a tag, and onClick forwards that
 * position to the item-child click listener.
 */
package com.jallatro.order.module.device.adapter;

import android.text.TextUtils;
import android.view.View;

import com.framework.lib.adapter.recycler.BaseQuickAdapter;
import com.framework.lib.adapter.recycler.BaseViewHolder;
import com.framework.view.layout.EasySwipeMenuLayout;
import com.jallatro.order.R;
import com.jallatro.order.module.device.model.DeviceInfo;

import java.util.List;

/**
 * 设备adapter
 */

public class DeviceAdapter extends BaseQuickAdapter<DeviceInfo, BaseViewHolder> implements View.OnClickListener{
    /**
     * Switches on the actions that change data (swipe-to-delete, start check, failed-upload
     * marker). It is read during convert, so changing it only affects rows bound afterwards.
     */
    private boolean mCanDeal;

    public void canDeal(boolean canDeal){
        mCanDeal = canDeal;
    }

    public DeviceAdapter(List<DeviceInfo> data) {
        super(R.layout.device_list_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DeviceInfo item) {
        // The sign-time text is set even when its view is not shown, and is null when there is no
        // check time. The flag_ll container gets the OR of the photo and deletable conditions, so
        // it follows whichever badge is on.
        helper.setText(R.id.name_tv, item.name)
                .setText(R.id.code_tv, item.code)
                .setText(R.id.position_tv, item.address)
                .setGone(R.id.camera_tv, item.photoFlag == 0)
                .setGone(R.id.can_delete_tv, item.detailDelFlag == 1)
                .setGone(R.id.sign_time_tv, item.checkFlag != 0 && !TextUtils.isEmpty(item.checkTime))
                .setText(R.id.sign_time_tv, TextUtils.isEmpty(item.checkTime)? null: String.format(findString(R.string.patrol_starttime_tip2), item.checkTime))
                .setGone(R.id.flag_ll, item.photoFlag == 0 || item.detailDelFlag == 1);

        EasySwipeMenuLayout rootLayout = (EasySwipeMenuLayout) helper.getView(R.id.root_layout);
        // Swipe is enabled only when actions are allowed and the item is marked deletable
        // (detailDelFlag 1); every other row has it switched off again.
        if (mCanDeal && 1 == item.detailDelFlag) {
            rootLayout.setCanLeftSwipe(true);
            // The position stored here is what onClick reads back to report which row's delete
            // button was tapped.
            helper.setTag(R.id.delete_tv, helper.getAdapterPosition());
            helper.getView(R.id.delete_tv).setOnClickListener(this);
        } else {
            rootLayout.setCanLeftSwipe(false);
        }
        // The root layout is tagged with the row position in every case.
        rootLayout.setTag(helper.getAdapterPosition());

        // An empty dealTime means the item is still pending; a non-empty one shows the finished
        // background in place of text.
        if (TextUtils.isEmpty(item.dealTime)) {
            helper.setBackgroundRes(R.id.status_tv, 0);
            helper.setText(R.id.status_tv, R.string.device_not_finish_title);

            if (mCanDeal) {
                // The start button is offered only when a check is required (checkFlag not 0) and
                // none has been recorded yet. For example, checkFlag 1, empty checkTime and
                // checkType 2 gives the QR start label.
                if (item.checkFlag != 0 && TextUtils.isEmpty(item.checkTime)) {
                    helper.setGone(R.id.mid_line, true);
                    helper.setGone(R.id.sign_tv, true);

                    // checkType 1, 2 and 4 choose the BLE, QR and NFC labels; any other value gets
                    // the generic one.
                    if (item.checkType == 1) {
                        helper.setText(R.id.sign_tv, findString(R.string.patrol_start_ble));
                    } else if (item.checkType == 2) {
                        helper.setText(R.id.sign_tv, findString(R.string.patrol_start_qr));
                    } else if (item.checkType == 4) {
                        helper.setText(R.id.sign_tv, findString(R.string.patrol_start_nfc));
                    } else {
                        helper.setText(R.id.sign_tv, findString(R.string.patrol_start_no));
                    }

                    helper.setTag(R.id.sign_tv, helper.getAdapterPosition());
                    helper.getView(R.id.sign_tv).setOnClickListener(this);
                } else {
                    helper.setGone(R.id.mid_line, false);
                    helper.setGone(R.id.sign_tv, false);
                    // The listener is removed so a row that no longer needs a check does not fire
                    // a click.
                    helper.getView(R.id.sign_tv).setOnClickListener(null);
                }
            } else {
                helper.setGone(R.id.mid_line, false);
                helper.setGone(R.id.sign_tv, false);
            }
        } else {
            helper.setBackgroundRes(R.id.status_tv, R.drawable.device_has_finished);
            helper.setText(R.id.status_tv, null);
            helper.setGone(R.id.mid_line, false);
            helper.setGone(R.id.sign_tv, false);
        }

        // The failed-upload marker depends only on mCanDeal and isFailUpload being 1, whatever the
        // deal status.
        helper.setGone(R.id.failUpload_tv,  mCanDeal && item.isFailUpload == 1);
    }

    @Override
    public void onClick(View v) {
        // With no item-child listener registered, button taps are ignored.
        if(getOnItemChildClickListener() == null){
            return;
        }
        // The tag was set as the adapter position during convert, so it unboxes to the row index.
        int position = (int) v.getTag();
        getOnItemChildClickListener().onItemChildClick(this, v, position);
    }
}
