/*
 * Pull-to-refresh header that shows a rotating image and a status text, driven through the
 * PtrUIHandler callbacks. While the user drags, onUIPositionChange turns the image with a matrix
 * in step with the pull distance, and it switches the prompt once the pull percent reaches 1. When
 * the refresh starts, an endlessly repeating view animation takes over, and resetView clears it.
 * Every constructor must call initViews, because it inflates the layout and fills the view fields
 * that all the callbacks use.
 */
package com.vallevel.oa.widget.mainptr;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallevel.oa.R;
import com.vallevel.oa.widget.mainptr.indicator.PtrIndicator;

public class PrtClassicDefaultHeader2 extends FrameLayout implements PtrUIHandler {

    private ImageView mRotateView;
    /**
     * 转盘动画时间
     */
    private int mRotateAniTime = 1200;
    /**
     * 图片旋转矩阵
     */
    private Matrix mHeaderImageMatrix;
    /**
     * Pivot for the drag-time matrix rotation, set to half the drawable's intrinsic size rounded;
     * for example, a 45-pixel-wide image gives 22.5, stored as 23.
     */
    private float mRotationPivotX;
    private float mRotationPivotY;
    /**
     * buildAnimation rebuilds this whenever the duration changes, and onUIRefreshBegin attaches
     * whichever instance is current at that moment.
     */
    private RotateAnimation mFlipAnimation;

    private TextView mTitleTextView;


    public PrtClassicDefaultHeader2(Context context) {
        super(context);
        initViews();
    }

    public PrtClassicDefaultHeader2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PrtClassicDefaultHeader2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    protected void initViews() {
        // buildAnimation touches no views, so it can run before the layout is inflated.
        buildAnimation();
        View header = LayoutInflater.from(getContext()).inflate(R.layout.classic_header_layout, this);
        mRotateView = (ImageView) header.findViewById(R.id.pull_to_refresh_image);
        mTitleTextView = (TextView) header.findViewById(R.id.pull_to_refresh_text);

        mRotateView.setScaleType(ImageView.ScaleType.MATRIX);
        //初始化旋转矩阵
        mHeaderImageMatrix = new Matrix();
        mRotateView.setImageMatrix(mHeaderImageMatrix);
        // The layout must give this image a drawable, since its intrinsic size is read here.
        mRotationPivotX = Math.round(mRotateView.getDrawable().getIntrinsicWidth() / 2f);
        mRotationPivotY = Math.round(mRotateView.getDrawable().getIntrinsicHeight() / 2f);
        resetView();
    }

    /**
     * 设置旋转动画
     *
     * @param rotateAniTime 默认1200ms
     */
    public void setRotateAniTime(int rotateAniTime) {
        // Zero and the current value are ignored, so the animation is rebuilt only for a real
        // change.
        if (rotateAniTime == mRotateAniTime || rotateAniTime == 0) {
            return;
        }
        mRotateAniTime = rotateAniTime;
        buildAnimation();
    }

    /**
     * 构建旋转动画
     */
    private void buildAnimation() {

        // Two counter-clockwise turns per cycle around the view's centre; at 1200 ms each turn
        // takes 600 ms, and since -720 degrees lands where 0 does, the linear restarting repeats
        // join without a jump.
        mFlipAnimation = new RotateAnimation(0.0f, -720f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mFlipAnimation.setInterpolator(new LinearInterpolator());//匀速旋转
        mFlipAnimation.setDuration(mRotateAniTime);
        mFlipAnimation.setRepeatMode(Animation.RESTART);
        mFlipAnimation.setRepeatCount(Animation.INFINITE);
    }

    private void resetView() {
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
        mRotateView.setAnimation(mFlipAnimation);
        mFlipAnimation.start();
        mTitleTextView.setText("加载中...");
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        // The loop keeps spinning here; it is cleared only when onUIReset calls resetView.
        mTitleTextView.setText("加载完成");
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        // Text and tilt follow the pull only while status is below 3.
        if (status < 3) {
            if (ptrIndicator.getCurrentPercent() >= 1) {
                mTitleTextView.setText("松开可以刷新");
            } else {
                mTitleTextView.setText("向下拉动可以刷新");
            }
            // setRotate replaces the matrix instead of adding to it, so the angle depends only on
            // the current offset; a position of 45 gives 90 degrees.
            mHeaderImageMatrix.setRotate(ptrIndicator.getCurrentPosY() * 2, mRotationPivotX, mRotationPivotY);
            mRotateView.setImageMatrix(mHeaderImageMatrix);
        }
    }
}
