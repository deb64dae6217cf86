/*
 * Popup that shows the chosen materials for confirmation, with a footer holding their total
 * quantity and amount and an optional reason field. The constructor assigns the list, type and
 * input flag before calling init(), and initViews reads all three. The type string picks the title
 * and the reason hint. Confirm passes the typed reason, or null when no input is asked for, to
 * OnDailogListener and then dismisses; cancel calls onNegativeButton.
 */
package com.jallatro.order.module.warehouse.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.framework.lib.application.FrameworkInitializer;
import com.framework.lib.util.T;
import com.jallatro.base.base.BasePopupWindowV2;
import com.jallatro.order.R;
import com.jallatro.order.module.utils.DecimalUtil;
import com.jallatro.order.module.warehouse.adapter.ApplyWindowAdapter;
import com.jallatro.order.module.warehouse.model.MaterielInfo;

import java.util.ArrayList;

public class ApplyListInputWindow extends BasePopupWindowV2 {

    /**
     * Used to inflate the list footer.
     */
    private Activity mContext;
    private TextView mTitleTv;
    private RecyclerView mRecyclerView;
    /**
     * Shared with the adapter; the totals are computed once in initViews, so later changes to this
     * list do not update the count and amount.
     */
    private ArrayList<MaterielInfo> mChoosedList;
    private View mBottomEmptyView;
    private View mTopEmptyView;
    private ApplyWindowAdapter mAdapter;

    private TextView mCancelTv;
    private TextView mConfirmTv;
    private TextView mCountTv;
    private TextView mMoneyTv;
    private EditText mReason;
    private String mType;
    /**
     * When true, the reason field is shown and confirm requires non-empty text.
     */
    private boolean hasInput;
    private OnDailogListener mListener;


    public ApplyListInputWindow(Activity context, String type, ArrayList<MaterielInfo> list, boolean hasInput) {
        super(context);
        mContext = context;
        mChoosedList = list;
        this.hasInput = hasInput;
        this.mType = type;
        init();
    }

    @Override
    protected int bindAnimationOrRes() {
        return R.style.CustomDialog;
    }

    @Override
    protected void initSettings() {
        super.initSettings();
        // Width is the screen width minus the x120 dimension; height is capped at half the screen.
        setWidth(getScreenWidth()-findDimension(R.dimen.x120));
        setMaxHeight((int) (getScreenHeight() * 0.5));
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.refund_and_scrap_widow_layout;
    }

    @Override
    protected void initViews() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mAdapter =  new ApplyWindowAdapter(R.layout.apply_window_item, mChoosedList);
        // The footer is inflated with no parent and added below the rows; the reason, count and
        // money views are looked up in it, not in the window.
        View footerView = LayoutInflater.from(mContext).inflate(R.layout.window_recycler_footer_layout, null);
        mAdapter.addFooterView(footerView);
        mRecyclerView.setAdapter(mAdapter);
        mCancelTv = (TextView) findViewById(R.id.cancel_tv);
        mConfirmTv = (TextView) findViewById(R.id.confirm_tv);
        mTitleTv = (TextView) findViewById(R.id.title_tv);
        mTopEmptyView = findViewById(R.id.top_empty_view);
        mBottomEmptyView = findViewById(R.id.bottom_empty_view);
        mReason = (EditText) footerView.findViewById(R.id.reason);
        mCountTv = (TextView) footerView.findViewById(R.id.count_tv);
        mMoneyTv = (TextView) footerView.findViewById(R.id.money_tv);
        // Must run after the footer views are found, since it writes into them.
        setCountAndMoney();
        if (hasInput) {
            mReason.setVisibility(View.VISIBLE);
        } else {
            mReason.setVisibility(View.GONE);
        }
        // mType must not be null, since equals is called on it. Each known type sets its own title
        // and hint; any other type gets the generic title and keeps the layout's hint.
        if (mType.equals("REFUND_ASSET")) {
            setTitle(findString(R.string.apply_verify_refund2));
            mReason.setHint(R.string.apply_refund_hint2);
        } else if (mType.equals("REFUND_NORMAL") || mType.equals("REFUND_BROKEN")) {
            setTitle(findString(R.string.apply_verify_refund));
            mReason.setHint(R.string.apply_refund_hint);
        } else if(mType.equals("APPLY_MATERIEL")){
            setTitle(findString(R.string.apply_verify_apply));
            mReason.setHint(R.string.apply_refund_hint3);
        } else if(mType.equals("APPLY_ASSET")){
            setTitle(findString(R.string.apply_verify_apply2));
            mReason.setHint(R.string.apply_refund_hint4);
        } else {
            setTitle(findString(R.string.ok));
        }
    }

    @Override
    protected void initEvents() {
        mCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null){
                	mListener.onNegativeButton();
                }
                dismiss();
            }
        });
        mConfirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When a reason is required and the field is empty, the window stays open and the
                // field's hint is shown as a toast.
                if (hasInput) {
                    String content = mReason.getText().toString();
                    if (!TextUtils.isEmpty(content)) {
            			if (mListener != null){
            				mListener.onPositiveButton(content);
            			}
                        dismiss();
                    } else {
                        T.show(FrameworkInitializer.getContext(), mReason.getHint().toString());
                    }
                } else {
                    // Without a reason field the listener receives null.
                    if (mListener != null) {
                        mListener.onPositiveButton(null);
                    }
                    dismiss();
                }
            }
        });
        // Tapping the empty areas above or below the card dismisses without calling either
        // listener method.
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

    private void setCountAndMoney() {
        // Count sums chooseNums; the amount divides each line's chooseNums times price by 100, so
        // 2 units at price 250 add 2 to the count and 5 to the amount.
        double count = 0;
        double money = 0;
        for (MaterielInfo info : mChoosedList) {
            count += info.chooseNums;
            money += info.chooseNums * info.price / 100;
        }
        mCountTv.setText(DecimalUtil.formatCount(count));
        mMoneyTv.setText(DecimalUtil.formatMoney(money));
    }

    /**
     * The title view exists only after initViews, so earlier calls are ignored.
     */
    public void setTitle(String title) {
        if (mTitleTv != null)
            mTitleTv.setText(title);
    }

    public void showMiddle() {
        showWindow();
    }


    /**
     * 监听窗口内按钮的点击事件
     */
    public interface OnDailogListener {
        /**
         * Receives the typed reason, or null when the window has no reason field.
         */
        void onPositiveButton(String content);

        void onNegativeButton();
    }

    public void setOnDailogListener(OnDailogListener listener) {
        mListener = listener;
    }

}
