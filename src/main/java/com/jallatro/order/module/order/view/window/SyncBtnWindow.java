/*
 * Shows a bottom-anchored popup with a transparent background holding one sync button, whose
 * clicks go straight to the listener given to the constructor. initSettings turns off the base
 * window's outside-dismiss and back-press flags, so closing it is left to the caller.
 */
package com.jallatro.order.module.order.view.window;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;

import com.jallatro.base.base.BasePopupWindowV2;
import com.jallatro.order.R;

public class SyncBtnWindow extends BasePopupWindowV2 {
    private final View.OnClickListener mListener;

    public SyncBtnWindow(Context context, View.OnClickListener listener) {
        super(context);
        mListener = listener;
        init();
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.order_sync_btn_ppw;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initDatas() {
    }

    @Override
    protected void initEvents() {
        // The listener is attached as is, so a null listener leaves the button with no click
        // handler.
        findViewById(R.id.sync_btn).setOnClickListener(mListener);
    }

    @Override
    protected int bindAnimationOrRes() {
        return 0;
    }

    @Override
    protected void initSettings() {
        super.initSettings();
        outSideDismissEnable(false);
        outSideTouchable(true);
        gravity(Gravity.BOTTOM);
        backPressEnable(false);
        backgroundColor(Color.TRANSPARENT);
    }
}
