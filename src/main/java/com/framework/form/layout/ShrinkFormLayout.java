/*
 * Builds a collapsible vertical section from XML attributes. The constructor reads every attribute
 * first, then creates a title row at index 0 and an optional divider at index 1. The title row
 * holds the title text and, only when both toggle texts are set, a tappable toggle text with a
 * trailing icon. Children declared in XML are added after these, so they form the content. While
 * collapsed, onMeasure cuts the height down to the title row plus the first mMaxCount content
 * children; tapping the toggle flips mIsUnfold and requests a new layout, and when unfolded the
 * normal LinearLayout height stands.
 */
package com.framework.form.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.framework.form.R;

/**
 * 伸縮控制base Layout
 * 使用前提：padding 1.左右值必須相等  2.左右linearlayout方式產生的相同
 * 注意：只支持在xml直接使用，通過代碼方式使用UI效果無法保證
 */
public class ShrinkFormLayout extends LinearLayout implements View.OnClickListener {

    /**
     * Title text from formTitleTxt; null when that attribute is not set.
     */
    protected String mTitleTxtContent;//顯示内容

    /**
     * 中間線參數
     **/
    private int mMiddleLineHeight;//中間線高度
    /**
     * Read only when mMiddleLineHeight is positive; otherwise it stays 0 and is never used,
     * because no divider is created.
     */
    private int mMiddleLineColor;//中間線背景色

    /**
     * 标题控件參數
     **/
    private int mPaddingLR;//左右間距
    /**
     * Fixed pixel height of the title row; onMeasure adds this declared height, so it always
     * counts toward the collapsed height.
     */
    private int mTitleLayoutHeight;//標題布局高度
    private int mTitleTxtColor;//標題顯示字體顏色
    private int mTitleTxtSize;//標題顯示字體大小

    /**
     * 伸縮控件參數
     **/
    private String mContentUnfoldTxt;//展開顯示内容
    private String mContentCollapseTxt;//收縮顯示内容
    private int mDrawablePadding;//控件間距離
    private Drawable mShrinkUnfoldDrawable;//打開圖標
    private Drawable mShrinkCollapseDrawable;//收縮圖標
    private int mShrinkTxtColor;//顯示字體顏色
    private int mShrinkTxtSize;//顯示字體大小
    /**
     * Number of content children kept visible while collapsed. A value of 0 or less still lets one
     * child through, because the count is checked only after a child's height has been added.
     */
    private int mMaxCount;//顯示子控件數量
    /**
     * true keeps the full height and shows the unfold text and icon; false lets onMeasure clip the
     * height. Starts from formIsUnfold and is flipped on each toggle tap.
     */
    private boolean mIsUnfold;//是否 展開/收縮
    /**
     * Created only when both toggle texts are non-empty; otherwise null, and then no click
     * listener is attached that could reach onClick.
     */
    private TextView mShrinkTv;//伸縮控件的顯示控件

    public ShrinkFormLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShrinkFormLayout(Context context,
                            AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Attributes must be read before initView, which builds every child view from these
        // fields.
        initParams(context, attrs);
        initView(context);
    }

    private void initParams(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ShrinkFormLayout);

        mMiddleLineHeight = a.getDimensionPixelSize(R.styleable.ShrinkFormLayout_formMiddleLineHeight, 0);
        if (mMiddleLineHeight > 0) {
            mMiddleLineColor = a.getColor(R.styleable.ShrinkFormLayout_formMiddleLineColor, Color.GRAY);
        }

        //默認30px
        mPaddingLR = a.getDimensionPixelSize(R.styleable.ShrinkFormLayout_formPaddingLR, 30);
        mTitleTxtContent = a.getString(R.styleable.ShrinkFormLayout_formTitleTxt);
        mTitleTxtColor = a.getColor(R.styleable.ShrinkFormLayout_formTitleTxtColor, Color.BLACK);
        //默認32px
        mTitleTxtSize = a.getDimensionPixelSize(R.styleable.ShrinkFormLayout_formTitleTxtSize, 32);
        //默認88PX
        mTitleLayoutHeight = a.getDimensionPixelSize(R.styleable.ShrinkFormLayout_formTitleLayoutHeight, 88);

        mContentUnfoldTxt = a.getString(R.styleable.ShrinkFormLayout_formContentUnfoldTxt);
        mContentCollapseTxt = a.getString(R.styleable.ShrinkFormLayout_formContentCollapseTxt);
        mShrinkTxtSize = a.getDimensionPixelSize(R.styleable.ShrinkFormLayout_formContentTxtSize, 32);
        mShrinkTxtColor = a.getColor(R.styleable.ShrinkFormLayout_formContentTxtColor, Color.BLACK);
        mMaxCount = a.getInt(R.styleable.ShrinkFormLayout_formMaxNum, 0);
        mIsUnfold = a.getBoolean(R.styleable.ShrinkFormLayout_formIsUnfold, false);
        //默認10px
        mDrawablePadding = a.getDimensionPixelSize(R.styleable.ShrinkFormLayout_formDrawablePadding, 10);

        // Icons are loaded under the same condition that initView uses to create the toggle, so
        // they exist only when the toggle does.
        if (!TextUtils.isEmpty(mContentUnfoldTxt) && !TextUtils.isEmpty(mContentCollapseTxt)) {
            mShrinkUnfoldDrawable = a.getDrawable(R.styleable.ShrinkFormLayout_formSelectedBtnDrawable);
            mShrinkCollapseDrawable = a.getDrawable(R.styleable.ShrinkFormLayout_formNoSelectBtnDrawable);

            if (mShrinkUnfoldDrawable != null) {
                // setCompoundDrawables draws a drawable inside its existing bounds, so each icon
                // is given bounds at its minimum size here; without this its bounds would be
                // empty.
                mShrinkUnfoldDrawable.setBounds(0, 0, mShrinkUnfoldDrawable.getMinimumWidth(), mShrinkUnfoldDrawable.getMinimumHeight());
            }
            if (mShrinkCollapseDrawable != null) {
                mShrinkCollapseDrawable.setBounds(0, 0, mShrinkCollapseDrawable.getMinimumWidth(), mShrinkCollapseDrawable.getMinimumHeight());
            }

        }
        // The TypedArray goes back for reuse, so no attribute may be read from it after this.
        a.recycle();
    }

    /**
     * 創建并添加組件
     *
     * @param context
     */
    private void initView(Context context) {
        this.setOrientation(VERTICAL);
        /**添加标题布局**/
        LinearLayout titleLayout = new LinearLayout(context);
        // onMeasure recognises the title row among the children by this id.
        titleLayout.setId(R.id.form_shrink_title_layout);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, mTitleLayoutHeight);
        titleLayout.setLayoutParams(layoutParams);
        titleLayout.setPadding(mPaddingLR, 0, mPaddingLR, 0);
        titleLayout.setOrientation(HORIZONTAL);
        // Index 0 keeps the title row first, ahead of the content children added later from XML.
        addView(titleLayout, 0);

        /**添加标题控件**/
        TextView titleTV = new TextView(context);
        // Zero width with weight 1 lets the title take all the space the toggle does not use,
        // which pushes the toggle to the right end.
        LinearLayout.LayoutParams titltTvLayoutParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
        titleTV.setLayoutParams(titltTvLayoutParams);
        titleTV.setText(mTitleTxtContent);
        titleTV.setTextColor(mTitleTxtColor);
        // Sizes come from getDimensionPixelSize, so they are applied as raw pixels rather than sp.
        titleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTitleTxtSize);
        titleTV.setGravity(Gravity.CENTER_VERTICAL);
        titleLayout.addView(titleTV);

        /**添加伸縮控件**/
        if (!TextUtils.isEmpty(mContentUnfoldTxt) && !TextUtils.isEmpty(mContentCollapseTxt)) {
            mShrinkTv = new TextView(context);
            LinearLayout.LayoutParams shrinkTvLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            mShrinkTv.setGravity(Gravity.CENTER_VERTICAL);
            mShrinkTv.setLayoutParams(shrinkTvLayoutParams);
            mShrinkTv.setTextColor(mShrinkTxtColor);
            mShrinkTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mShrinkTxtSize);
            // Text and icon both start from mIsUnfold; onClick later swaps them together.
            mShrinkTv.setText(mIsUnfold ? mContentUnfoldTxt : mContentCollapseTxt);
            mShrinkTv.setCompoundDrawablePadding(mDrawablePadding);
            mShrinkTv.setCompoundDrawables(null, null,
                    mIsUnfold ? mShrinkUnfoldDrawable : mShrinkCollapseDrawable, null);
            mShrinkTv.setOnClickListener(this);
            titleLayout.addView(mShrinkTv);
        }

        /**添加中間線**/
        if (mMiddleLineHeight > 0) {
            LinearLayout.LayoutParams middleLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, mMiddleLineHeight);
            View middleLineView = new View(context);
            // onMeasure skips views with this id, so the divider's height never counts toward the
            // collapsed height.
            middleLineView.setId(R.id.form_middle_line);
            middleLineView.setBackgroundColor(mMiddleLineColor);
            middleLineView.setLayoutParams(middleLayoutParams);
            // Index 1 places the divider directly under the title row.
            addView(middleLineView, 1);
        }
    }

    @Override
    public void onClick(View v) {
        // Flips the state, then swaps the icon and text to match the new state.
        mIsUnfold = !mIsUnfold;
        mShrinkTv.setCompoundDrawables(null, null,
                mIsUnfold ? mShrinkUnfoldDrawable : mShrinkCollapseDrawable, null);
        mShrinkTv.setText(mIsUnfold ? mContentUnfoldTxt : mContentCollapseTxt);
        // The new layout pass reruns onMeasure, which applies or lifts the collapsed height for
        // the new state.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The normal measurement runs first so every child is measured; when collapsed, only the
        // final height is replaced below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mIsUnfold) {
            return;
        }
        // The collapsed height is summed from declared layout heights (params.height) and vertical
        // margins, not from measured heights. Example: a title row of 88, mMaxCount 2 and content
        // children of height 100 each, with no margins or padding, gives 88 + 100 + 100 = 288.
        int height = 0;
        int childCountNum = 0;
        int childCount = getChildCount();
        for (int index = 0; index < childCount; index++) {
            View childView = getChildAt(index);
            if (R.id.form_shrink_title_layout == childView.getId()) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) childView.getLayoutParams();
                height += params.height + params.bottomMargin + params.topMargin;
                continue;
            }

            if (R.id.form_middle_line == childView.getId()) {
                continue;
            }

            childCountNum++;
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) childView.getLayoutParams();
            height += params.height + params.bottomMargin + params.topMargin;

            // Stops once mMaxCount content children are counted; the title row and the divider
            // never count toward this limit.
            if (childCountNum >= mMaxCount) {
                break;
            }
        }

        // Adds the layout's own top and bottom padding; the result is a plain pixel height, not a
        // measure spec.
        int heightSpec = height + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(widthMeasureSpec, heightSpec);
    }

    /**
     * 設置需要顯示的 子View實際數量
     *
     * @param maxCount
     */
    public void setMaxChildViewCount(int maxCount) {
        // requestLayout reruns onMeasure so the new count takes effect; it changes the height only
        // while collapsed.
        mMaxCount = maxCount;
        requestLayout();
    }
}
