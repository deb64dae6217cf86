/*
 * Lists the service items passed in by the caller, sorted, in a bottom popup whose clear action
 * needs confirmation. The window keeps a reference to the caller's list rather than a copy, so
 * sorting and clearing here reorder and empty that same list. On confirm each item's useCount
 * becomes zero, the list is emptied, the window closes and the host Context hears about it through
 * OnClearClickListener. updateAdapter redraws the list and resizes the popup after the caller
 * edits items.
 */
package com.jallatro.order.module.order.view.window;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;

import com.framework.template.model.other.ServiceItemV2;
import com.framework.view.dialog.listener.OnDailogListener;
import com.jallatro.base.base.BasePopupWindowV2;
import com.jallatro.base.view.dialog.JallatroAlertDialog;
import com.jallatro.order.R;
import com.jallatro.order.module.order.adapter.ChildServiceAdapter;

import java.util.Collections;
import java.util.List;

public class AdjustPayServiceWindow extends BasePopupWindowV2 implements View.OnClickListener {
    private OnClearClickListener mOnClearClickListener;
    private ListView mListview;
    private List<ServiceItemV2> mServiceItemV2s;

    public AdjustPayServiceWindow(Context context, List<ServiceItemV2> serviceItemV2s) {
        super(context);
        // Throws ClassCastException unless the Context passed in implements OnClearClickListener.
        mOnClearClickListener = (OnClearClickListener) context;
        mServiceItemV2s = serviceItemV2s;
        init();
    }

    @Override
    protected void initSettings() {
        super.initSettings();
        outSideTouchable(true);
        gravity(Gravity.BOTTOM);
        backgroundAlignEnable(true);
        backgroundAlignGravity(Gravity.BOTTOM);
        // Height limit is 70% of the screen, cast down to an int: for 1920 px that is 1344.
        setMaxHeight((int)(getScreenHeight()* 0.7));
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.order_pay_service_adjust_ppw;
    }

    @Override
    protected void initViews() {
        mListview = (ListView) findViewById(R.id.listview);
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.clear_tv).setOnClickListener(this);
    }

    @Override
    protected void initDatas() {
        // In-place sort by ServiceItemV2's Comparable order, which also reorders the caller's
        // list; a null list throws.
        Collections.sort(mServiceItemV2s);
        mListview.setAdapter(new ChildServiceAdapter(getContext(), mServiceItemV2s, 1));
    }

    @Override
    public void onClick(View v) {
        if(R.id.clear_tv == v.getId()) {
            // The dialog cannot be cancelled by back or outside touch, so the user must choose;
            // the negative button leaves everything unchanged.
            new JallatroAlertDialog.Builder(getContext())
                    .content(R.string.order_clear_selected_tip)
                    .lbtn(R.string.cancel)
                    .rbtn(R.string.ok)
                    .listener(new OnDailogListener() {
                        @Override
                        public void onPositiveButton() {
                            // An empty or null list skips the reset, but the window still closes
                            // and the host is still notified.
                            if(mServiceItemV2s != null && mServiceItemV2s.size() > 0){
                                for (ServiceItemV2 serviceItemV2 : mServiceItemV2s) {
                                    serviceItemV2.useCount = 0;
                                }
                                mServiceItemV2s.clear();
                            }
                            // Unlike the materiel window, this one dismisses first and notifies
                            // the host afterwards.
                            dismiss();
                            if(mOnClearClickListener != null) mOnClearClickListener.clear();
                        }
                        @Override
                        public void onNegativeButton() {
                        }
                    }).isCancelable(false).build().show();
        }
    }

    public interface OnClearClickListener{
        public void clear();
    }

    /**
     * Refreshes the rows, then 300 ms later on the main looper calls update() so the popup height
     * follows the new content; needs initDatas to have set the ChildServiceAdapter first.
     */
    public void updateAdapter() {
        ((ChildServiceAdapter)mListview.getAdapter()).notifyDataSetChanged();
        new Handler(Looper.getMainLooper())
                .postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        update();
                    }
                }, 300);
    }
}
