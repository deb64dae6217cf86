/*
 * Draws a progress bar with a movable thumb label and an end description, inflated from a layout
 * and set up through chainable setters. The setters only change the bar and the texts. The thumb's
 * horizontal position is recomputed only when update is called, from the secondary progress, so
 * callers set the progress first and call update afterwards.
 */
package com.vallevel.oa.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.vallevel.oa.R;

public class RepairProgressView extends LinearLayout {

    private ProgressBar mProgressBar;
    private LinearLayout mThumb;
    private TextView mThumbFlag;
    private TextView mThumbStatus;
    private TextView mEndDes;

    public RepairProgressView(Context context) {
        super(context);
        init(context);
    }

    public RepairProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RepairProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_progress, this, true);
        mProgressBar = findViewById(R.id.progress);
        mThumb = findViewById(R.id.thumb);
        mThumbFlag = findViewById(R.id.thumb_flag);
        mThumbStatus = findViewById(R.id.thumb_status);
        mEndDes = findViewById(R.id.tv_end_des);
    }

    /**
     * Each setter returns this, so calls can be chained and ended with update.
     */
    public RepairProgressView setStatus(String status) {
        mThumbStatus.setText(status);
        return this;
    }

    public RepairProgressView setFlag(String text) {
        mThumbFlag.setText(text);
        return this;
    }

    public RepairProgressView setEndDes(String des) {
        mEndDes.setText(des);
        return this;
    }

    public RepairProgressView setProgress(int progress) {
        mProgressBar.setProgress(progress);
        return this;
    }

    public RepairProgressView setSecondProgress(int progress) {
        mProgressBar.setSecondaryProgress(progress);
        return this;
    }

    public int getProgressMax() {
        return mProgressBar.getMax();
    }

    public void update() {
        // Posted so the measuring runs after layout, when the bar and the thumb have real widths
        // and positions.
        post(new Runnable() {
            @Override
            public void run() {
                int barWidth = mProgressBar.getWidth();
                // The bar's own x is relative to its parent, so the parent's x is added to reach
                // one more level of offset.
                int barX = (int) (mProgressBar.getX() + ((View) mProgressBar.getParent()).getX());
                int thumbWidth = mThumb.getWidth();

                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mThumb.getLayoutParams();
                // Centres the thumb on the secondary-progress point: barX 20, thumb width 40, bar
                // width 300 and secondary 50 of a max of 100 give 20 - 20 + 300*50/100 = 150. The
                // multiplication happens before the integer division, and the max must not be
                // zero.
                params.leftMargin =  (barX - thumbWidth / 2) + barWidth * mProgressBar.getSecondaryProgress() / mProgressBar.getMax();
                mThumb.setLayoutParams(params);
            }
        });
    }
}
