/*
 * Shows a star rating in a form row. initParams reads the star count, step, starting rating and
 * star height from the attributes, and initContentTv builds a RatingBar from them to the right of
 * the title. initParams must run before initContentTv, because it creates the bar and stores the
 * values used there. When mViewModel is 0 the bar takes touches and reports changes to the form
 * listener; any other value makes it a read-only indicator. isEmpty and getUserInputData both read
 * the bar's current rating.
 */
package com.framework.form.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RatingBar;
import android.widget.RelativeLayout;

import com.framework.form.R;
import com.framework.form.base.BaseTitleFormView;
import com.framework.form.listener.OnFormViewRatingBarChangeListener;
import com.framework.lib.util.NumberOperUtils;

/**
 * 星级评价控件
 */
public class EvaluateFormView extends BaseTitleFormView {
    /**
     * 步长<br>
     */
    private float mStepSize;
    /**
     * 展示的星级数目<br>
     */
    private int mNumStart;
    /**
     * 默认值<br>
     */
    private float mDefaultRating;
    /**
     * Drawable的最大高度<br>
     */
    private int mDrawableHeight;
    /**
     * 星级控件<br>
     */
    private RatingBar mRatingBar;
    /**
     * 星级评价的事件回调<br>
     */
    private OnFormViewRatingBarChangeListener mOnRatingBarChangeListener;

    public EvaluateFormView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EvaluateFormView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initParams(Context context, AttributeSet attrs) {
        super.initParams(context, attrs);
        // The attrs are read for the form values here and passed again to the new RatingBar below,
        // so the bar also applies any RatingBar attributes set on the form view.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.EvaluateFromView);
        // 数值相关的属性设置
        mStepSize = typedArray.getFloat(R.styleable.EvaluateFromView_formStepSize, 1f);
        mNumStart = typedArray.getInt(R.styleable.EvaluateFromView_formNumStart, 5);
        mDefaultRating = typedArray.getFloat(R.styleable.EvaluateFromView_formDefaultValue, 5f);
        // The default is 32 px. This is the star height, which sets the bar's layout height once
        // the paddings are added.
        mDrawableHeight = typedArray.getDimensionPixelSize(R.styleable.EvaluateFromView_formDrawableHeight, 32);
        typedArray.recycle();
        mRatingBar = new RatingBar(context, attrs);
    }

    @Override
    @SuppressWarnings("deprecation")
    protected  void initContentTv(Context context) {
        // The height is the star height plus top and bottom padding, because those paddings are
        // applied inside the bar itself; with 32, 8 and 8 the bar is 48 px tall.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, mDrawableHeight + mPaddingT + mPaddingB);
        layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.form_title);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // With no title text the bar starts at the row's left edge and needs its own side margin;
        // with a title it sits directly after it.
        layoutParams.leftMargin = TextUtils.isEmpty(this.mTitleTxtContent) ? this.mPaddingLR : 0;
        layoutParams.rightMargin = this.mPaddingLR;
        mRatingBar.setLayoutParams(layoutParams);
        mRatingBar.setPadding(0, this.mPaddingT, 0, this.mPaddingB);
        mRatingBar.setId(R.id.form_content);

        //重新设置RatingBar控件的属性值
        mRatingBar.setNumStars(mNumStart);
        mRatingBar.setStepSize(mStepSize);
        mRatingBar.setRating(mDefaultRating);
        // Only mode 0 lets the user change the rating, and the change listener below is attached
        // in that mode alone.
        mRatingBar.setIsIndicator(mViewModel != 0 );
        this.addView(mRatingBar);
        // 评分为0时回退到最小步长
        if(mViewModel == 0) {
            mRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                    // A touch on the empty left edge yields 0. The rating is forced back to one
                    // step, for example 0.5 when the step size is 0.5, and the zero is not passed
                    // on, so the user cannot leave the bar at 0.
                    if(0 == rating){ //按下的位置为空
                        mRatingBar.setRating(mStepSize);
                        return ;
                    }
                    if(mOnRatingBarChangeListener != null) {
                        mOnRatingBarChangeListener.onFormViewRatingChanged(EvaluateFormView.this, rating, fromUser);
                    }
                }
            });
        }
    }
    @Override
    protected void initBottomLine(Context context){
        // The line is drawn only for a positive height, and it is placed under the title, not
        // under the stars.
        if(this.mBottomLineHeight > 0){
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, this.mBottomLineHeight);
            layoutParams.addRule(RelativeLayout.BELOW, R.id.form_title);
            View bottomLine = new View(context);
            bottomLine.setId(R.id.form_bottom_line);
            bottomLine.setBackgroundColor(this.mBottomLineColor);
            bottomLine.setLayoutParams(layoutParams);
            this.addView(bottomLine);
        }
    }

    @Override
    public void updateContentTvTxtValue(CharSequence txtValue, Object data) {
        // Empty text leaves the rating unchanged. data is ignored, so only the numeric value of
        // the text is used.
        if(mRatingBar != null && ! TextUtils.isEmpty(txtValue)){
            mRatingBar.setRating(NumberOperUtils.stringToFloat(txtValue.toString()));
        }
    }

    @Override
    public void updateContentTvTxtValue(CharSequence txtValue) {
        updateContentTvTxtValue(txtValue, null);
    }

    /**
     * 该项没有填写 或没有选择的数据
     * */
    @Override
    public boolean isEmpty(){
        // Returns false before the bar exists, so an unbuilt view never counts as empty. Otherwise
        // only a rating of exactly 0 counts as empty.
        if(mRatingBar == null) return false;
        return  0 == mRatingBar.getRating();
    }
    /**
     * 获取星级提交的数据<br>
     */
    @Override
    public Float getUserInputData() {
        // Before the bar exists this returns 0, even though isEmpty reports false in that state.
        if(mRatingBar == null) return 0f;
        return mRatingBar.getRating();
    }

    /**
     * The listener is only called from the change callback attached in mode 0, so in indicator
     * mode a listener set here never fires.
     */
    public void setOnFormViewRatingBarChangeListener(OnFormViewRatingBarChangeListener onRatingBarChangeListener) {
        this.mOnRatingBarChangeListener = onRatingBarChangeListener;
    }
}
