/*
 * Shows a top-anchored, transparent header popup with a selected-count label, a select-all toggle
 * and a cancel button. Clicks on both buttons are forwarded to the listener given to the
 * constructor. The toggle first flips its Boolean tag and label, so the listener can read the new
 * state from the view's tag. The owner keeps the count current through updateSelectedNums.
 */
package com.jallatro.order.module.order.view.window;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.framework.lib.util.BarUtils;
import com.jallatro.base.base.BasePopupWindowV2;
import com.jallatro.order.R;

public class SyncHeaderWindow extends BasePopupWindowV2 implements View.OnClickListener {
    private TextView mSelectNumsTv, mAllSelectTv;
    private final View.OnClickListener mListener;
    private final boolean mUseNormalTitle;

    public SyncHeaderWindow(Context context, boolean isCommonTitle, View.OnClickListener listener) {
        super(context);
        mUseNormalTitle = isCommonTitle;
        mListener = listener;
        init();
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.order_sync_header_ppw;
    }

    @Override
    protected void initViews() {
        if (mUseNormalTitle) {
            View titleLayout = findViewById(R.id.title_bar);
            LinearLayout.LayoutParams llParam = (LinearLayout.LayoutParams) titleLayout.getLayoutParams();
            float height0 = findDimension(R.dimen.x88);
            // The title bar's height becomes the x88 dimension plus the status bar height so its
            // content clears the status bar; for example, a 100-pixel dimension and a 60-pixel
            // status bar give 160.
            llParam.height = (int) height0 + BarUtils.getStatusBarHeight();
            titleLayout.setLayoutParams(llParam);
            titleLayout.setPadding(findDimension(R.dimen.x30), 0, findDimension(R.dimen.x30), findDimension(R.dimen.x23));
        }
        mSelectNumsTv = (TextView) findViewById(R.id.select_nums_tv);
        mAllSelectTv = (TextView) findViewById(R.id.all_select_tv);

        // The tag starts as false and must be set before any click, because onClick unboxes it;
        // the count label starts at 1.
        mAllSelectTv.setTag(false);
        mSelectNumsTv.setText(String.format(findString(R.string.select_num), 1));
    }

    @Override
    protected void initDatas() {
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.all_select_tv).setOnClickListener(this);
        findViewById(R.id.cancel_tv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (R.id.all_select_tv == v.getId()) {
            // True after the flip means everything is selected, so the label offers deselection;
            // false brings back the select-all label.
            boolean isSelect = !(boolean) v.getTag();
            v.setTag(isSelect);
            if (isSelect) {
                mAllSelectTv.setText(R.string.select_no);
            } else {
                mAllSelectTv.setText(R.string.select_all);
            }
        }
        // Runs for every click, cancel included, with the tag already flipped; mListener must be
        // non-null.
        mListener.onClick(v);
    }

    /**
     * 刷新选中数量
     */
    public void updateSelectedNums(int nums) {
        // The null check lets callers use this before the views are bound; nums is inserted into
        // the select_num format string.
        if (mSelectNumsTv != null) {
            mSelectNumsTv.setText(String.format(findString(R.string.select_num), nums));
        }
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
        gravity(Gravity.TOP);
        backPressEnable(false);
        backgroundColor(Color.TRANSPARENT);
    }
}
