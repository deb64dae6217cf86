/*
 * Pull-to-refresh header that shows a status text and, once refreshing starts, a frame-by-frame
 * AnimationDrawable in the image view. It answers the same PtrUIHandler callbacks as the
 * rotating-matrix header, but a position change only updates the prompt text and never tilts the
 * image. initViews loads the drawable once, onUIRefreshBegin puts it into the image view and
 * starts it, and resetView stops it.
 */
package com.vallevel.oa.widget.mainptr;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallevel.oa.R;
import com.vallevel.oa.widget.mainptr.indicator.PtrIndicator;

/**
 * AnimationDrawable
 */
public class PrtClassicDefaultHeaderX extends FrameLayout implements PtrUIHandler {

    private ImageView mRotateView;
    private AnimationDrawable animationDrawable;
    /**
     * 转盘动画时间
     */
    private int mRotateAniTime = 1200;


    private TextView mTitleTextView;


    public PrtClassicDefaultHeaderX(Context context) {
        super(context);
        initViews();
    }

    public PrtClassicDefaultHeaderX(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PrtClassicDefaultHeaderX(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    protected void initViews() {
        buildAnimation();
        View header = LayoutInflater.from(getContext()).inflate(R.layout.classic_header_layoutx, this);
        mRotateView = (ImageView) header.findViewById(R.id.pull_to_refresh_image);
        mTitleTextView = (TextView) header.findViewById(R.id.pull_to_refresh_text);
        // With MATRIX scale type and no matrix set, the image is drawn at its intrinsic size from
        // the view's top-left corner instead of being scaled to fit.
        mRotateView.setScaleType(ImageView.ScaleType.MATRIX);
        // The resource must be an animation-list drawable or this cast throws ClassCastException;
        // loading it once means every refresh reuses the same drawable.
        animationDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable.iv_loading_anim2);
        resetView();
    }

    /**
     * 设置旋转动画
     *
     * @param rotateAniTime 默认1200ms
     */
    public void setRotateAniTime(int rotateAniTime) {
        if (rotateAniTime == mRotateAniTime || rotateAniTime == 0) {
            return;
        }
        mRotateAniTime = rotateAniTime;
        buildAnimation();
    }

    private void buildAnimation() {

    }

    private void resetView() {
        // resetView also runs from initViews, right after the drawable has been loaded.
        if (animationDrawable != null){
            animationDrawable.stop();
        }
        mRotateView.clearAnimation();
        mTitleTextView.setText("向下拉动可以刷新");
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        resetView();
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        mTitleTextView.setText("向下拉动可以刷新");
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        //matrix置空动画还原，要使用imageview.clearAnimation()
        mRotateView.clearAnimation();
        mRotateView.setVisibility(View.VISIBLE);
        // From the first refresh on, the image view keeps this drawable; resetView only stops it
        // and does not restore the layout's image.
        mRotateView.setImageDrawable(animationDrawable);
        animationDrawable.start();

        mTitleTextView.setText("加载中...");
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        mTitleTextView.setText("加载完成");
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        // The prompt follows the pull only while status is below 3; a percent of 1.0 or 1.3 shows
        // the release text, while 0.8 shows the pull text.
        if (status < 3) {
            if (ptrIndicator.getCurrentPercent() >= 1) {
                mTitleTextView.setText("松开可以刷新");
            } else {
                mTitleTextView.setText("向下拉动可以刷新");
            }
        }
    }
}
