/*
 * Small dropdown offering three record types (apply, refund, scrap) that reports the chosen type
 * string to a listener. The window is sized from dimension resources, marks the entry matching the
 * type passed to the constructor, and is shown beside an anchor with fixed offsets. An external
 * arrow image rotates to -180 degrees on show and back to 0 on dismiss, keeping it in step with
 * the window. Each entry reports its constant and then dismisses.
 */
package com.jallatro.order.module.warehouse.view;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallatro.base.base.BasePopupWindowV2;
import com.jallatro.order.R;

/**
 * 我的申请类型选择按钮
 */
public class MyApplyRecordWindow extends BasePopupWindowV2 {
    /**
     * Two codes joined by a comma and passed as one string; initViews selects this entry only when
     * given exactly this string.
     */
    public final static String TYPE_APPLY_RECORD = "GD_WXSL,GD_ZCLY";
    public final static String TYPE_REFUND_RECORD = "GD_ZCGH";
    public final static String TYPE_SCRAP_RECORD = "GD_CCPTK";

    private Activity mContext;
    private TextView mApplyRecordTv;
    private TextView mRefundRecordTv;
    private TextView mScrapRecordTv;
    private OnRecordTypeListener mListener;
    private String mRecordType;
    private ImageView mArrowIv;

    public MyApplyRecordWindow(Activity context, String recordType,
                               ImageView arrowIv) {
        super(context);
        mContext = context;
        mRecordType = recordType;
        mArrowIv = arrowIv;
        init();
    }

    @Override
    protected int bindAnimationOrRes() {
        return R.style.CustomDialog;
    }

    @Override
    protected void initSettings() {
        super.initSettings();
        // Width and height come from dimension resources rather than the layout.
        setWidth(findDimension(R.dimen.x240));
        setHeight(findDimension(R.dimen.x278));
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.my_apply_record_widow_layout;
    }

    @Override
    protected void initViews() {
        mApplyRecordTv = findViewById(R.id.apply_record_tv);
        mRefundRecordTv = findViewById(R.id.refund_record_tv);
        mScrapRecordTv = findViewById(R.id.scrap_record_tv);

        // An empty, null or unrecognised type leaves no entry selected.
        if (!TextUtils.isEmpty(mRecordType)) {
            switch (mRecordType) {
                case TYPE_APPLY_RECORD:
                    mApplyRecordTv.setSelected(true);
                    break;
                case TYPE_REFUND_RECORD:
                    mRefundRecordTv.setSelected(true);
                    break;
                case TYPE_SCRAP_RECORD:
                    mScrapRecordTv.setSelected(true);
                    break;
            }
        }
    }

    @Override
    protected void initDatas() {

    }

    @Override
    protected void initEvents() {
        mApplyRecordTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The listener runs before dismiss, so the arrow is rotated back only after
                    // the type has been reported.
                    mListener.onSelectRecordType(TYPE_APPLY_RECORD);
                }
                dismiss();
            }
        });

        mRefundRecordTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onSelectRecordType(TYPE_REFUND_RECORD);
                }
                dismiss();
            }
        });
        mScrapRecordTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onSelectRecordType(TYPE_SCRAP_RECORD);
                }
                dismiss();
            }
        });
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        // Animates from -180 back to 0, undoing the rotation started in show.
        ObjectAnimator.ofFloat(mArrowIv, "rotation", -180F, 0F).start();
    }

    public void show(View anchor) {
        showWindow(anchor);
        // The offsets are applied after the window is shown at the anchor.
        offsetX(findDimension(R.dimen.x_40));
        offsetY(findDimension(R.dimen.x12));
        // Rotates the arrow from 0 to -180; onDismiss reverses it.
        ObjectAnimator.ofFloat(mArrowIv, "rotation", 0F, -180F).start();
    }

    public void setOnRecordTypeListener(OnRecordTypeListener listener) {
        mListener = listener;
    }

    public interface OnRecordTypeListener {
        void onSelectRecordType(String recordType);
    }
}
