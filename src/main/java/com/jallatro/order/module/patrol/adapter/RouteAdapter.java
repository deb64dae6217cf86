/*
 * Binds the patrol route list, drawing each spot as a node on a vertical line with its name,
 * address, start time, a state icon and action buttons. Two adapter-wide flags decide numbering
 * and whether scan and skip buttons appear: whether the route is ordered, and whether the patrol
 * has started and may be handled. updateParams changes these flags and rebinds. Clicks on tips,
 * skip reason, skip, photo and start views all go to the hosting Context, and each view's tag
 * carries the data that listener needs.
 */
package com.jallatro.order.module.patrol.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.framework.lib.adapter.CommonAdapter;
import com.framework.lib.adapter.ViewHolder;
import com.jallatro.order.R;
import com.jallatro.order.module.patrol.model.PatrolSpotItem;

import java.util.List;

/**
 * description:巡检路线Adapter
 */
public class RouteAdapter extends CommonAdapter<PatrolSpotItem> {
    /**
     * 1 means the route is ordered, so rows show spotSeq and numbered icons; any other value uses
     * location icons and leaves the number text as it is.
     */
    private int mOrdered;
    /**
     * The colors are resolved once in the constructor so convert does not look them up for every
     * row.
     */
    private final int lineGrayColor;
    private final int txtGray3Color;
    private final int txtGray2Color;
    /**
     * When true, pending spots get scan and skip buttons and each row's bottom spacer is shown.
     */
    private boolean mIsStartAndCanDeal;

    public RouteAdapter(Context context, List<PatrolSpotItem> mDatas, int ordered, boolean
            isStartAndCanDeal) {
        super(context, mDatas, R.layout.patrol_routes_item);
        lineGrayColor = ContextCompat.getColor(context, R.color.common_line2);
        txtGray3Color = ContextCompat.getColor(context, R.color.gray3);
        txtGray2Color = ContextCompat.getColor(context, R.color.gray2);
        mOrdered = ordered;
        mIsStartAndCanDeal = isStartAndCanDeal;
    }

    /**
     * Replaces the list and the flags together; the flags are set before updateData so any rebind
     * it causes already sees the new values.
     */
    public void updateParams(List<PatrolSpotItem> list, int ordered, boolean
            isStartAndCanDeal) {
        mOrdered = ordered;
        mIsStartAndCanDeal = isStartAndCanDeal;
        updateData(list);
    }

    /**
     * Changes only the flags and calls notifyDataSetChanged so the rows are rebound with the
     * existing data.
     */
    public void updateParams(int ordered, boolean
            isStartAndCanDeal) {
        mOrdered = ordered;
        mIsStartAndCanDeal = isStartAndCanDeal;
        notifyDataSetChanged();
    }

    @Override
    public void convert(ViewHolder holder, PatrolSpotItem t, int pos) {
        TextView numberTv = (TextView) holder.getView(R.id.num);
        View topView = holder.getView(R.id.top_line);
        View bottomView = holder.getView(R.id.bottom_line);
        TextView nameTv = (TextView) holder.getView(R.id.name);
        TextView addressTv = (TextView) holder.getView(R.id.address);
        TextView startTime = (TextView) holder.getView(R.id.start_time);
        TextView tips = (TextView) holder.getView(R.id.tips);
        LinearLayout operLl = (LinearLayout) holder.getView(R.id.oper_ll);
        TextView startUpBtn = (TextView) holder.getView(R.id.btn1);
        TextView skipSpotBtn = (TextView) holder.getView(R.id.skip);
        TextView failUploadTv = (TextView) holder.getView(R.id.failUpload);
        LinearLayout skipReasonLl = (LinearLayout) holder.getView(R.id.skipReasonLayout);
        TextView skipReasonTv = (TextView) holder.getView(R.id.skipReason);
        TextView sitePhotoTv = (TextView) holder.getView(R.id.spot_photo_tv);
        Space space = (Space) holder.getView(R.id.space_view);

        // Two tags on one view: the plain tag holds spotSumInfo and the tag keyed by R.id.tips
        // holds standardPic, so the listener can read both.
        tips.setTag(t.spotSumInfo);
        tips.setTag(R.id.tips, t.standardPic);
        // The cast throws ClassCastException unless the Context implements View.OnClickListener,
        // which holds for every listener cast in this method.
        tips.setOnClickListener((View.OnClickListener) getContext());
        skipReasonTv.setTag(t.jumpReason);
        skipReasonTv.setOnClickListener((View.OnClickListener) getContext());
        // The skip button carries the whole item, while the start button later gets only its
        // position.
        skipSpotBtn.setTag(t);
        skipSpotBtn.setOnClickListener((View.OnClickListener) getContext());
        sitePhotoTv.setTag(t.photoPath);
        sitePhotoTv.setOnClickListener((View.OnClickListener)getContext());

        if (t.isFailUpload == 1){
            failUploadTv.setVisibility(View.VISIBLE);
        }else {
            failUploadTv.setVisibility(View.GONE);
        }
        sitePhotoTv.setVisibility(TextUtils.isEmpty(t.photoPath)?View.GONE:View.VISIBLE);
        nameTv.setText(t.spotName);
        addressTv.setText(t.positionName);
        //设置开始时间
        if (!TextUtils.isEmpty(t.userStartTime)) {
            startTime.setText(String.format(getContext().getResources().getString(R.string.patrol_starttime_tip2), t.userStartTime));
            startTime.setVisibility(View.VISIBLE);
        } else {
            startTime.setVisibility(View.GONE);
            startTime.setText("");
        }
        if (1 == mOrdered) {
            //有序
            numberTv.setText(Integer.toString(t.spotSeq));
        }
        // The first row hides the line above its node and the last row hides the line below it, so
        // the line runs only between nodes; a one-row list takes the first branch and keeps its
        // bottom line.
        if (pos == 0) {
            topView.setVisibility(View.INVISIBLE);
            bottomView.setVisibility(View.VISIBLE);

        } else if (pos == getCount() - 1) {
            topView.setVisibility(View.VISIBLE);
            bottomView.setVisibility(View.INVISIBLE);
        } else {
            topView.setVisibility(View.VISIBLE);
            bottomView.setVisibility(View.VISIBLE);
        }
        // Pending means not checked and not skipped. For example, checkStatus 0 with jumpStatus 0
        // lands here, while checkStatus 0 with jumpStatus 1 goes to the done branch below.
        if (t.checkStatus == 0 && t.jumpStatus != 1) {
            nameTv.setTextColor(ContextCompat.getColor(getContext(), R.color.gray1));
            addressTv.setTextColor(txtGray2Color);
            startTime.setTextColor(txtGray2Color);
            if (mIsStartAndCanDeal) { // 已开始且可处理：显示扫码按钮
                operLl.setVisibility(View.VISIBLE);
                startUpBtn.setVisibility(View.VISIBLE);
                // The position tag lets the Context find which spot's scan to start.
                startUpBtn.setTag(pos);
                skipSpotBtn.setVisibility(View.VISIBLE);

                // checkType 1, 2 and 4 each pick their own start label; any other value falls back
                // to the patrol_start_no label.
                if (t.checkType == 1) {
                    startUpBtn.setText(getContext().getString(R.string.patrol_start_ble));
                } else if (t.checkType == 2) {
                    startUpBtn.setText(getContext().getString(R.string.patrol_start_qr));
                } else if (t.checkType == 4) {
                    startUpBtn.setText(getContext().getString(R.string.patrol_start_nfc));
                } else {
                    startUpBtn.setText(getContext().getString(R.string.patrol_start_no));
                }
                startUpBtn.setVisibility(View.VISIBLE);
                startUpBtn.setOnClickListener((View.OnClickListener) getContext());

                if (1 == mOrdered) {
                    numberTv.setBackgroundResource(R.drawable.icon_numberline_nor);
                } else {
                    numberTv.setBackgroundResource(R.drawable.icon_locationline_nor);
                }
            } else { // 未开始或不可处理：不显示扫码按钮
                operLl.setVisibility(View.GONE);
                startUpBtn.setVisibility(View.GONE);
                skipSpotBtn.setVisibility(View.GONE);
                // The connecting lines are set to the gray line color only in this branch.
                topView.setBackgroundColor(lineGrayColor);
                bottomView.setBackgroundColor(lineGrayColor);

                if (1 == mOrdered) {
                    numberTv.setBackgroundResource(R.drawable.icon_numberline_dis);
                } else {
                    numberTv.setBackgroundResource(R.drawable.icon_locationline_dis);
                }
            }
        } else if (t.checkStatus == 1 || t.jumpStatus == 1) { // 扫码后
            operLl.setVisibility(View.GONE);
            startUpBtn.setVisibility(View.GONE);
            skipSpotBtn.setVisibility(View.GONE);
            nameTv.setTextColor(txtGray3Color);
            addressTv.setTextColor(txtGray3Color);
            startTime.setTextColor(txtGray3Color);
            // jumpStatus 0 gets the finished icon; any other jumpStatus gets the warning icon.
            if (t.jumpStatus == 0) { // 扫码成功
                numberTv.setBackgroundResource(R.drawable.img_time_finished);
            } else {
                numberTv.setBackgroundResource(R.drawable.icon_locationline_warning);
            }
            // Clears the sequence number so only the state icon shows on the node.
            numberTv.setText("");
        }

        // This runs after the state branches, so it decides the skip button last. Any nonzero
        // jumpStatus shows the skip reason and hides the button, even if the pending branch just
        // showed it; checkStatus 0 with jumpStatus 2 is such a case.
        if (t.jumpStatus == 0) {
            skipReasonLl.setVisibility(View.GONE);
        } else {
            skipReasonLl.setVisibility(View.VISIBLE);
            skipSpotBtn.setVisibility(View.GONE);
        }
        // The spacer follows the flag alone, whatever the item's state.
        space.setVisibility(mIsStartAndCanDeal ? View.VISIBLE : View.GONE);
    }

}
