/*
 * Bottom popup listing the chosen materials with per-row quantity controls, a clear button, a
 * summary bar and a submit button. It keeps the caller's list in mChoosedList and shows it through
 * BottomMaterialAdapter. The reduce, add, count, clear and submit taps are passed unchanged to
 * OnDelegateClickListener. The caller therefore makes the quantity changes itself and then calls
 * setBottomView and notifyAdapter to refresh. Tapping the content background or pressing Back
 * dismisses the window.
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

public class BottomMaterialWindow extends BasePopupWindowV2 {

    private TextView mTvClear;
    private RecyclerView mRecyclerView;
    private ConstraintLayout mBottmCl;
    private ImageView mShopIv;
    private TextView mNumTv;
    private TextView mTotalTv;
    private TextView mSubmitTv;

    private ArrayList<MaterielInfo> mChoosedList;
    private BottomMaterialAdapter mAdapter;
    private Context mContext;
    /**
     * Passed to the adapter, which uses it when building the rows.
     */
    private boolean isApply;

    private OnDelegateClickListener mDelegateClickListener;

    public BottomMaterialWindow(Context context, ArrayList<MaterielInfo> list, boolean type) {
        super(context);
        mChoosedList = list;
        mContext = context;
        isApply = type;
        init();
    }

    @Override
    protected void initSettings() {
        super.initSettings();
        // Caps the window at 70% of the screen height.
        setMaxHeight((int) (getScreenHeight() * 0.7));
        adjustInputMethod(true);
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.bottom_material_window_layout;
    }

    @Override
    protected void initViews() {
        mTvClear = (TextView) findViewById(R.id.clear_tv);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mBottmCl = (ConstraintLayout) findViewById(R.id.bottom_cl);
        mShopIv = (ImageView) findViewById(R.id.shop_iv);
        mNumTv = (TextView) findViewById(R.id.num_tv);
        mTotalTv = (TextView) findViewById(R.id.total_tv);
        mSubmitTv = (TextView) findViewById(R.id.submit_tv);

        mAdapter  =  new BottomMaterialAdapter(R.layout.bottom_material_dialog_view_item, mChoosedList, isApply);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initEvents() {
        // Taps on the content view's own background dismiss; child views with their own listeners
        // handle their taps.
        getContentView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Consumes Back and dismisses; a View key listener only receives keys while that view has
        // focus.
        getContentView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismiss();
                    return true;
                }
                return false;
            }
        });
        mTvClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDelegateClickListener != null){
                    mDelegateClickListener.clearClick();
                }
            }
        });

        mSubmitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The window closes before the listener is told about the submit.
                dismiss();
                if (mDelegateClickListener != null) {
                	mDelegateClickListener.submitClick();
                }
            }
        });

        // Row callbacks are relayed as they are; no quantity is changed here.
        mAdapter.setOnDelegateClickListener(new BottomMaterialAdapter.OnDelegateClickListener() {
            @Override
            public void ivReduceClick(MaterielInfo materielInfo) {
                if (mDelegateClickListener != null){
                    mDelegateClickListener.ivReduceClick(materielInfo);
                }
            }

            @Override
            public void ivAddClick(MaterielInfo materielInfo) {
                if (mDelegateClickListener != null){
                    mDelegateClickListener.ivAddClick(materielInfo);
                }
            }

            @Override
            public void tvCountClick(MaterielInfo materielInfo) {
                if (mDelegateClickListener != null){
                    mDelegateClickListener.tvCountClick(materielInfo);
                }
            }
        });
    }

    @Override
    protected void initDatas() {
    }
    
    
    /**
     * Call after the caller has changed the shared list so the rows redraw.
     */
    public void notifyAdapter() {
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Removes entries with chooseNums 0 from the given list in place; the iterator's remove avoids
	 * a ConcurrentModificationException. The visibility check reads that list, while the kind
	 * count and total read mChoosedList. For entries 1×300 and 2×150 the count text is "2" (kinds,
	 * not units) and the total is 3+3 = 6 followed by the yuan unit.
	 */
	public void setBottomView(List<MaterielInfo> list) {
        // 移除已经为0的项
        Iterator<MaterielInfo> iterator = list.iterator();
        while (iterator.hasNext()) {
            MaterielInfo bean = iterator.next();
            if (bean.chooseNums == 0) {
                iterator.remove();
            }
        }
        // When nothing remains after pruning, the summary bar is hidden.
        if (list.size() != 0) {
            mBottmCl.setVisibility(View.VISIBLE);
            // 设置多少种商品
            mNumTv.setText(mChoosedList.size() + "");
            // 设置总额
            double totalPrice = 0;
            for (MaterielInfo bean : mChoosedList) {
                totalPrice += bean.chooseNums * bean.price / 100;
            }
            mTotalTv.setText(DecimalUtil.formatMoney(totalPrice) + findString(R.string.unit_yuan));
        } else {
            mBottmCl.setVisibility(View.GONE);
        }
    }


    public void showAtBottom() {
        showWindow();
    }

    public interface OnDelegateClickListener{
        void ivReduceClick(MaterielInfo materielInfo);
        void ivAddClick(MaterielInfo materielInfo);
        void tvCountClick(MaterielInfo materielInfo);
        void clearClick();
        void submitClick();
    }

    public void setOnDelegateClickListener(OnDelegateClickListener listener){
        mDelegateClickListener = listener;
    }

}
