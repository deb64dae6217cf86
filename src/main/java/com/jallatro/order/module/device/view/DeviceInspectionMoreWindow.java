/*
 * Drop-down menu with a fault-report entry and, only when hasBatch is true, a batch-device entry
 * with its divider. Clicks close the window and call the matching method of the listener set
 * through listener().
 */
package com.jallatro.order.module.device.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.jallatro.base.base.BasePopupWindowV2;
import com.jallatro.order.R;

/**
 * 巡检更多
 */
public class DeviceInspectionMoreWindow extends BasePopupWindowV2 implements View.OnClickListener {

    private OnClickListener mOnClickListener;
    private final boolean hasBatch;

    public DeviceInspectionMoreWindow(Context context, boolean hasBatch) {
        super(context);
        // The flag is set before init() is called, and initViews and initEvents both read it.
        this.hasBatch = hasBatch;
        init();
    }

    @Override
    protected void initSettings() {
        super.initSettings();
        offsetY(findDimension(R.dimen.x_40));
        backgroundColor(Color.TRANSPARENT);
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.device_inspection_more_ppw;
    }

    @Override
    protected int bindAnimationOrRes() {
        return 0;
    }

    @Override
    protected void initViews() {
        // Without batch support, the batch entry and the line above it are hidden, leaving only
        // the fault-report entry.
        if (!hasBatch) {
            findViewById(R.id.mid_line).setVisibility(View.GONE);
            findViewById(R.id.batch_tv).setVisibility(View.GONE);
        }
    }

    @Override
    protected void initEvents() {
        // 进入报障
        findViewById(R.id.baozhang_tv).setOnClickListener(this);
        // The batch entry gets a click handler only when it is visible.
        if (hasBatch) {
            findViewById(R.id.batch_tv).setOnClickListener(this);
        }
    }

    @Override
    protected void initDatas() {

    }

    @Override
    public void onClick(View v) {
        // With no listener set, a click does nothing and the window stays open.
        if (mOnClickListener == null) {
            return;
        }

        // The window closes before the callback runs, so a callback that opens another screen
        // starts from a closed menu.
        dismiss();

        if (v.getId() == R.id.baozhang_tv) {
            // 进入报障
            mOnClickListener.quickOrder();
        } else if (v.getId() == R.id.batch_tv) {
            mOnClickListener.batchDevice();
        }
    }

    public DeviceInspectionMoreWindow listener(OnClickListener onItemClickListener) {
        mOnClickListener = onItemClickListener;
        return this;
    }

    public interface OnClickListener {
        /**
         * 进入报障
         */
        void quickOrder();

        /**
         * 批量操作设备
         */
        void batchDevice();
    }
}
