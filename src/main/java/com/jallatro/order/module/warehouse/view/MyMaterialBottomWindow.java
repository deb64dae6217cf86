/*
 * Shows the chosen materials in a bottom popup, using a list adapter over the list passed to the
 * constructor. Taps on a row's reduce, add and count controls are sent on from the adapter to the
 * outer OnDelegateClickListener. Clear, refund and scrap taps also go to that listener. The window
 * never changes quantities itself. The caller changes the shared list, then calls notifyAdapter
 * and setBottomView to redraw the rows and the summary bar. Each forward is skipped while no
 * listener is set.
 */
package com.jallatro.order.module.warehouse.view;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.jallatro.base.base.BasePopupWindowV2;
import com.jallatro.order.R;
import com.jallatro.order.module.utils.DecimalUtil;
import com.jallatro.order.module.warehouse.adapter.BottomMaterialAdapter;
import com.jallatro.order.module.warehouse.model.MaterielInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MyMaterialBottomWindow extends BasePopupWindowV2 {

    /**
     * Stored from the constructor but not read anywhere in this class.
     */
    private Context mContext;

    private BottomMaterialAdapter mAdapter;
    /**
     * Shared with the caller and the adapter rather than copied here, so changes the caller makes
     * show up after notifyAdapter.
     */
    private ArrayList<MaterielInfo> mChoosedList;

    private TextView mTvClear;
    private RecyclerView mRecyclerView;
    private ConstraintLayout mBottmCl;
    private ImageView mShopIv;
    private TextView mNumTv, mTotalTv, mRefundTv, mScrapTv;

    private OnDelegateClickListener mDelegateClickListener;
    /**
     * Passed to the adapter, which decides how rows look in apply mode.
     */
    private boolean mIsApply;

    public MyMaterialBottomWindow(Context context, ArrayList<MaterielInfo> choosedList, boolean isApply){
        super(context);
        mChoosedList=choosedList;
        mContext=context;
        mIsApply=isApply;
        init();
    }

    @Override
    protected void initSettings() {
        super.initSettings();
        // The window grows with its rows up to 70% of the screen height; for example, a 2000 px
        // screen caps it at 1400 px.
        setMaxHeight((int) (getScreenHeight() * 0.7));
        adjustInputMethod(true);
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.my_material_bottom_dialog_layout;
    }

    @Override
    protected void initViews() {
        mTvClear = findViewById(R.id.clear_tv);
        mRecyclerView = findViewById(R.id.recycler_view);
        mBottmCl = findViewById(R.id.bottom_cl);
        mShopIv = findViewById(R.id.shop_iv);
        mNumTv = findViewById(R.id.num_tv);
        mTotalTv = findViewById(R.id.total_tv);
        mRefundTv = findViewById(R.id.refund_tv);
        mScrapTv = findViewById(R.id.scrap_tv);

        mAdapter=new BottomMaterialAdapter(R.layout.bottom_material_dialog_view_item,mChoosedList,mIsApply);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initEvents() {
        // A tap that reaches the content view itself, outside any child that handles clicks,
        // closes the popup.
        getContentView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        getContentView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the back key is consumed, after closing the window; every other key returns
                // false so normal handling goes on.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismiss();
                    return true;
                }
                return false;
            }
        });
        // Clear leaves the window open so the caller can empty the list and refresh it in place.
        mTvClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDelegateClickListener != null) {
                    mDelegateClickListener.clearClick();
                }
            }
        });
        mRefundTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refund and scrap close this window before notifying, so the caller can open its
                // next screen on top.
                dismiss();
                if (mDelegateClickListener != null) {
                    mDelegateClickListener.refundClick();
                }
            }
        });
        mScrapTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mDelegateClickListener != null) {
                    mDelegateClickListener.scrapClick();
                }
            }
        });

        // Forwards the three per-row callbacks unchanged.
        mAdapter.setOnDelegateClickListener(new BottomMaterialAdapter.OnDelegateClickListener() {
            @Override
            public void ivReduceClick(MaterielInfo info) {
                if (mDelegateClickListener != null) {
                    mDelegateClickListener.ivReduceClick(info);
                }
            }

            @Override
            public void ivAddClick(MaterielInfo info) {
                if (mDelegateClickListener != null) {
                    mDelegateClickListener.ivAddClick(info);
                }
            }

            @Override
            public void tvCountClick(MaterielInfo info) {
                if (mDelegateClickListener != null) {
                    mDelegateClickListener.tvCountClick(info);
                }
            }
        });
    }

    @Override
    protected void initDatas() {

    }

    /**
     * Redraws every row; call this after changing the shared list's contents.
     */
    public void notifyAdapter() {
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Drops entries whose chooseNums is 0 from the given list in place, then shows or hides the
     * summary bar by whether anything is left.
     */
    public void setBottomView(List<MaterielInfo> choosedList) {
        // An explicit iterator is used because removing items inside a for-each loop would throw
        // ConcurrentModificationException.
        Iterator<MaterielInfo> iterator = choosedList.iterator();
        while (iterator.hasNext()) {
            MaterielInfo info = iterator.next();
            if (info.chooseNums == 0) {
                iterator.remove();
            }
        }
        if (choosedList.size() != 0) {
            mBottmCl.setVisibility(View.VISIBLE);
            // The count and the total are read from mChoosedList, not from the parameter.
            mNumTv.setText(mChoosedList.size()+"");
            double total = 0;
            for (MaterielInfo info : mChoosedList) {
                // Prices are in cents: 3 items at 250 add 7.5 yuan.
                total+=(info.chooseNums*info.price/100.0);
            }
            mTotalTv.setText(DecimalUtil.formatMoney(total)+findString(R.string.unit_yuan));
        } else {
            mBottmCl.setVisibility(View.GONE);
        }
    }

    public void showAtBottom() {
        showWindow();
    }

    public void setOnDelegateClickListener(OnDelegateClickListener onDelegateClickListener) {
        mDelegateClickListener = onDelegateClickListener;
    }

    public interface OnDelegateClickListener{
        void ivReduceClick(MaterielInfo info);
        void ivAddClick(MaterielInfo info);
        void tvCountClick(MaterielInfo info);
        void clearClick();
        void refundClick();
        void scrapClick();
    }
}
