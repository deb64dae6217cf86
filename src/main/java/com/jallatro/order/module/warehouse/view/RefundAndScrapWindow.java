/*
 * Shows a centered confirmation popup for either a refund or a scrap of the chosen materials. The
 * type string fixes the titles and hints. A header holds the store picker and a footer holds the
 * reason field and the totals, both added around the material rows. Picking a store is left to the
 * listener, which must then pass the result back through setChoosedStoreInfo. Confirm is only
 * passed on once a store is set and a reason is entered.
 */
package com.jallatro.order.module.warehouse.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.jallatro.base.base.BasePopupWindowV2;
import com.jallatro.order.R;
import com.jallatro.order.module.utils.DecimalUtil;
import com.jallatro.order.module.warehouse.adapter.ApplyWindowAdapter;
import com.jallatro.order.module.warehouse.model.MaterielInfo;
import com.jallatro.order.module.warehouse.model.StoreInfo;

import java.util.ArrayList;

public class RefundAndScrapWindow extends BasePopupWindowV2 {

    /**
     * Used as the Context for inflating and for toasts.
     */
    private Activity mContext;
    private ArrayList<MaterielInfo> mChoosedList;

    private RecyclerView mRecyclerView;
    private ApplyWindowAdapter mAdapter;
    private View mTopEmptyView, mBottomEmptyView;
    private TextView mTitleTv;
    private EditText mReason;
    private TextView mCountTv, mMoneyTv, mCancelTv, mConfirmTv, mSelectStoreTv, mStoreTypeTv;

    /**
     * "type_refund" selects refund texts; any other value selects scrap texts.
     */
    private String mType;
    /**
     * Null until setChoosedStoreInfo is called, and confirm is blocked while it is null.
     */
    private StoreInfo mStoreInfo;

    private OnWindowListener mListener;

    public RefundAndScrapWindow(Activity context, String type, ArrayList<MaterielInfo> choosedList) {
        super(context);
        mContext=context;
        mChoosedList=choosedList;
        mType=type;
        init();
    }

    @Override
    protected int bindAnimationOrRes() {
        return R.style.CustomDialog;
    }

    @Override
    protected void initSettings() {
        super.initSettings();
        // The width leaves the x120 dimension as margin across the screen, and the height is half
        // the screen.
        setWidth(getScreenWidth()-findDimension(R.dimen.x120));
        setHeight((int) (getScreenHeight()*0.5));
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.refund_and_scrap_widow_layout;
    }

    @Override
    protected void initViews() {
        mRecyclerView = findViewById(R.id.recycler_view);

        mAdapter=new ApplyWindowAdapter(R.layout.apply_window_item,mChoosedList);

        // The header and footer are inflated with no parent and then added to the adapter. That
        // means their views must be looked up through these View objects, not through findViewById
        // on the window.
        View footer = LayoutInflater.from(mContext).inflate(R.layout.window_recycler_footer_layout, null);
        mAdapter.addFooterView(footer);

        View header = LayoutInflater.from(mContext).inflate(R.layout.window_recycler_header_layout, null);
        mAdapter.addHeaderView(header);

        mRecyclerView.setAdapter(mAdapter);

        mReason = footer.findViewById(R.id.reason);
        mCountTv = footer.findViewById(R.id.count_tv);
        mMoneyTv = footer.findViewById(R.id.money_tv);

        mSelectStoreTv = header.findViewById(R.id.select_store_tv);
        mStoreTypeTv = header.findViewById(R.id.store_type_tv);

        mTitleTv = findViewById(R.id.title_tv);
        mCancelTv = findViewById(R.id.cancel_tv);
        mConfirmTv = findViewById(R.id.confirm_tv);

        mTopEmptyView = findViewById(R.id.top_empty_view);
        mBottomEmptyView = findViewById(R.id.bottom_empty_view);

        // This must run after the footer views are bound, since it writes to mCountTv and
        // mMoneyTv.
        setCountAndMoney();

        if (mType.equals("type_refund")) {
            setTitle(findString(R.string.material_refund_confirm));
            mStoreTypeTv.setText(findString(R.string.refund_store));
            mSelectStoreTv.setHint(findString(R.string.select_refund_store));
            // The hints set here also serve as the toast messages when confirm fails validation.
            mReason.setHint(R.string.apply_refund_hint);
        } else {
            setTitle(findString(R.string.material_scrap_confirm));
            mStoreTypeTv.setText(findString(R.string.scrap_store));
            mSelectStoreTv.setHint(findString(R.string.select_scrap_store));
            mReason.setHint(R.string.apply_refund_hint5);
        }
    }

    @Override
    protected void initEvents() {
        mCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel tells the listener before closing; tapping the empty areas closes without
                // any callback.
                if (mListener != null) {
                    mListener.onNegativeButton();
                }
                dismiss();
            }
        });
        mConfirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: first a store, then a non-blank reason. The first one that
                // fails shows its field's hint as a toast and keeps the window open.
                if (mStoreInfo == null) {
                    Toast.makeText(mContext, mSelectStoreTv.getHint().toString(), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The reason is trimmed, so input made only of spaces counts as empty.
                String reason = mReason.getText().toString().trim();
                if (TextUtils.isEmpty(reason)) {
                    Toast.makeText(mContext, mReason.getHint().toString(), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (mListener != null) {
                    mListener.onPositiveButton(reason, mStoreInfo);
                }
                dismiss();
            }
        });
        mSelectStoreTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only asks the listener to open a picker; the chosen store comes back through
                // setChoosedStoreInfo.
                if (mListener != null) {
                    mListener.clickChooseStore();
                }
            }
        });
        mTopEmptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mBottomEmptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    protected void initDatas() {

    }

    /**
     * Adds up quantities and cent prices over every chosen item. For example, 2 at 150 plus 1 at
     * 300 gives a count of 3 and money of 6.0.
     */
    private void setCountAndMoney(){
        double totalCount=0;
        double totalMoney=0;
        for (MaterielInfo info : mChoosedList) {
            totalCount = totalCount + info.chooseNums;
            totalMoney = totalMoney + info.chooseNums * info.price / 100.0;
        }
        mCountTv.setText(DecimalUtil.formatCount(totalCount));
        mMoneyTv.setText(DecimalUtil.formatMoney(totalMoney));
    }

    public void setTitle(String title) {
        // Guarded because mTitleTv is only bound in initViews.
        if (mTitleTv != null) {
            mTitleTv.setText(title);
        }
    }

    public void showMiddle() {
        showWindow();
    }

    /**
     * storeInfo must not be null, since its storeName is read straight away; it also becomes the
     * store sent with confirm.
     */
    public void setChoosedStoreInfo(StoreInfo storeInfo) {
        mStoreInfo = storeInfo;
        mSelectStoreTv.setText(storeInfo.storeName);
    }

    public StoreInfo getChoosedStoreInfo() {
        return mStoreInfo;
    }

    public String getType() {
        return mType;
    }

    public void setOnWindowListener(OnWindowListener listener) {
        mListener = listener;
    }

    public interface OnWindowListener {
        void clickChooseStore();

        void onPositiveButton(String reason, StoreInfo storeInfo);

        void onNegativeButton();
    }
}
