/*
 * Shows a non-cyclic wheel of month strings taken from the "data" argument, with cancel and OK
 * buttons. initBundle copies the strings into mMonths, and initView builds the wheel adapter from
 * them, so the arguments must be loaded before the view is set up. OK dismisses and reports the
 * selected wheel index, not the string, to mOnConfirmListener.
 */
package com.vallevel.oa.module.repair.ui.dialog;

import android.os.Bundle;
import android.view.View;

import com.vallevel.oa.R;
import com.vallevel.oa.base.ConfirmDialog;
import com.vallevel.oa.widget.wheelview.OnWheelScrollListener;
import com.vallevel.oa.widget.wheelview.StringWheelAdapter;
import com.vallevel.oa.widget.wheelview.WheelView;

import java.util.ArrayList;

public class MonthListDialog extends ConfirmDialog {
    private ArrayList<String> mMonths = new ArrayList<>();

    @Override
    protected void initBundle(Bundle bundle) {
        Bundle args = getArguments();
        if (args != null) {
            // Unchecked cast. When the arguments hold no "data" entry, datas is null and addAll
            // throws NullPointerException.
            ArrayList<String> datas = (ArrayList<String>) args.get("data");
            mMonths.addAll(datas);
        }
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        WheelView wvMonth = view.findViewById(R.id.wv_month);

        // The wheel labels are an array copy of mMonths, so later changes to mMonths do not reach
        // the wheel.
        StringWheelAdapter mainMenuAdapter = new StringWheelAdapter(mContext, 1, 100, mMonths.toArray(new String[mMonths.size()]));
        mainMenuAdapter.setLabel("");
        wvMonth.setCurrentItem(0);

        wvMonth.setViewAdapter(mainMenuAdapter);
        wvMonth.setCyclic(false);
        wvMonth.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
            }
        });

        wvMonth.setVisibleItems(7);
        // Starts on index 0, the first string of the passed list.
        wvMonth.setCurrentItem(0);

        view.findViewById(R.id.btn_cancel).setOnClickListener(v -> dismissSelf());
        view.findViewById(R.id.btn_ok).setOnClickListener(v -> {
            dismissSelf();
            // The caller maps this index back into the list it passed as "data".
            mOnConfirmListener.confirm(wvMonth.getCurrentItem());
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_month_list;
    }
}
