/*
 * Shows a read-only, tappable value in a form row, such as a chosen option, with optional icons on
 * each side of the text. initParams reads the text, hint, colours, size, single-line flag and four
 * drawables, and initContentTv builds a TextView from them beside or below the title. A chosen
 * value is stored in two places: the visible text, and a data object kept in the view's tag.
 * isEmpty and getUserInputData read the tag, while getUserInputTxt reads the text. Each update
 * also moves the bottom line, after layout, under whichever of the title or the content has more
 * lines.
 */
package com.framework.form.view;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.form.R;
import com.framework.form.base.BaseTitleFormView;
import com.framework.form.listener.OnFormViewClickListener;

/**
 * 选择性的View
 */
public class SelectFormView extends BaseTitleFormView {
    /**
     * 图片的间隔<br>
     */
    private int mDrawablePadding;

    /**
     * 左侧的图片
     */
    // 相关的属性值
    private Drawable mLeftDrawable;
    /**
     * 右侧的图片
     */
    private Drawable mRightDrawable;
    /**
     * 上侧的图片
     */
    private Drawable mTopDrawable;
    /**
     * 下侧的图片
     */
    private Drawable mBottomDrawable;

    /**
     * 默认的内容<br>
     */
    private String mInitContentTxt;
    /**
     * 提示性的语言
     */
    private String mContentHint;
    /**
     * 提示性语言默认的颜色
     */
    private int mContentHintColor;
    /**
     * 文本的默认颜色
     */
    private int mContentTxtColor;

    /**
     * 文本的大小
     */
    private int mContentTxtSize;

    /**
     * 是否是单行
     */
    private boolean mSingleLine;

    /**
     * 内容显示的控件<br>
     */
    private TextView mContentTv;

    public SelectFormView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectFormView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initParams(Context context, AttributeSet attrs) {
        super.initParams(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SelectFormView);
        /**
         * 对于当前的控件来说其主要的功能就是选择的形式
         */
        { // 相关属性获取
            mInitContentTxt = typedArray.getString(R.styleable.SelectFormView_formContentTxt);
            // The gap in pixels between the text and its icons; the default is 10 px.
            mDrawablePadding = typedArray.getDimensionPixelSize(R.styleable.SelectFormView_formDrawablePadding, 10);
            // Any of the four drawables may be absent, in which case that side shows no icon.
            mLeftDrawable = typedArray.getDrawable(R.styleable.SelectFormView_formDrawableLeft);
            mRightDrawable = typedArray.getDrawable(R.styleable.SelectFormView_formDrawableRight);
            mTopDrawable =  typedArray.getDrawable(R.styleable.SelectFormView_formDrawableTop);
            mBottomDrawable = typedArray.getDrawable(R.styleable.SelectFormView_formDrawableBottom);
            mContentHint = typedArray.getString(R.styleable.SelectFormView_formContentHint);
            mContentHintColor = typedArray.getColor(R.styleable.SelectFormView_formContentHintColor, Color.GRAY);
            mContentTxtColor = typedArray.getColor(R.styleable.SelectFormView_formContentTxtColor, Color.BLACK);
            mContentTxtSize = typedArray.getDimensionPixelSize(R.styleable.SelectFormView_formContentTxtSize, 32);
            mSingleLine = typedArray.getBoolean(R.styleable.SelectFormView_formSingleLine, false);

        }
        typedArray.recycle();
    }

    @Override
    @SuppressWarnings("deprecation")
    protected  void initContentTv(Context context) {
        // 设置内容显示
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        if (mOrientation == LinearLayout.HORIZONTAL) {
            layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.form_title);
            layoutParams.addRule(RelativeLayout.BELOW, R.id.form_top_line);
        } else if(LinearLayout.VERTICAL == mOrientation){
            // The content goes under the middle line only when one is drawn (positive height);
            // otherwise it goes under the title.
            layoutParams.addRule(RelativeLayout.BELOW, mMiddleLineHeight > 0 ? R.id.form_middle_line : R.id.form_title);
        }
        mContentTv = new TextView(context);
        // A minimum height is set in every mode. The branches below add a fixed or minimum height
        // only when mViewModel is not 1.
        mContentTv.setMinimumHeight(getSuggestedMinimumHeight());
        mContentTv.setGravity(Gravity.TOP | Gravity.LEFT);
        // The left padding is mPaddingLR when the content is under the title or there is no title,
        // and 0 when the content sits beside a title.
        mContentTv.setPadding(LinearLayout.VERTICAL == mOrientation | TextUtils.isEmpty(this.mTitleTxtContent) ? mPaddingLR : 0, this.mPaddingT, this.mPaddingLR, this.mPaddingB);
        mContentTv.setLayoutParams(layoutParams);
        mContentTv.setId(R.id.form_content);

        // Unlike in InputFormView, the hint colour is applied only when the attributes give a
        // hint. A hint set later without one keeps the TextView's default hint colour.
        if (!TextUtils.isEmpty(mContentHint)) {
            mContentTv.setHint(mContentHint);
            mContentTv.setHintTextColor(mContentHintColor);
        }

        mContentTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContentTxtSize);
        mContentTv.setTextColor(mContentTxtColor);

        // A single line cuts long text with an ellipsis at the end.
        if (mSingleLine) {
            mContentTv.setSingleLine();
            mContentTv.setEllipsize(TextUtils.TruncateAt.END);
            if( 1 != mViewModel)
                mContentTv.setHeight(getSuggestedMinimumHeight());
        } else {
            if (1 != mViewModel)
                mContentTv.setMinimumHeight(getSuggestedMinimumHeight());
        }
        // 添加图标
        mContentTv.setCompoundDrawablePadding(mDrawablePadding);
        // Intrinsic bounds draw each icon at its natural size; a null drawable leaves that side
        // empty.
        mContentTv.setCompoundDrawablesWithIntrinsicBounds(mLeftDrawable, mTopDrawable, mRightDrawable, mBottomDrawable);
        //初始化设置默认的内容
        if (! TextUtils.isEmpty(mInitContentTxt)) {
            // Only the text is set here, not the tag, so a row showing only its initial text still
            // reports isEmpty as true and getUserInputData as null.
            mContentTv.setText(mInitContentTxt);
        }
        this.addView(mContentTv);
    }
    /**
     * 设置内容<br>
     *
     *
     */
    @SuppressWarnings("deprecation")
    @Override
    public void updateContentTvTxtValue(CharSequence txtValue, Object data) {
        if(mContentTv != null){
            mContentTv.setText(txtValue);
            // The tag, not the text, is what isEmpty and getUserInputData report. Passing null
            // data with visible text leaves the row counting as empty.
            mContentTv.setTag(data);
            // 计算底线的相关参数
            if (mBottomLine != null && mTitleTv != null) {
                // 根据标题与内容的行数调整底线的位置
                mContentTv.post(new Runnable() {
                    @SuppressWarnings("deprecation")
                    @Override
                    public void run() {
                        // This runs only when the base view built both a bottom line and a title
                        // view. It is posted so that it runs after the new text is laid out, when
                        // getLineCount reflects it. A two-line title with a one-line value puts
                        // the line under the title; equal counts put it under the content.
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mBottomLine.getLayoutParams();

                        if (mTitleTv.getLineCount() > mContentTv.getLineCount()) {
                            layoutParams.addRule(RelativeLayout.BELOW, R.id.form_title);
                        } else {
                            layoutParams.addRule(RelativeLayout.BELOW, R.id.form_content);
                        }
                        // Setting the params again is what makes the changed BELOW rule take
                        // effect.
                        mBottomLine.setLayoutParams(layoutParams);
                    }
                });

            }
        }

    }

    @Override
    public void updateContentTvTxtValue(CharSequence txtValue) {
        // The text is also used as the data. An empty but non-null text therefore makes isEmpty
        // false, while a null text makes it true.
        updateContentTvTxtValue(txtValue, txtValue);
    }

    /**
     * 更新输入框的提示<br>
     */
    public void updateContentTvHint(CharSequence hintContent) {
        if (mContentTv != null) {
            mContentTv.setHint(hintContent);
        }
    }

    /**
     * 更新输入框的提示 Id<br>
     */
    public void updateContentTvHint(int rid) {
        updateContentTvHint(getResources().getString(rid));
    }

    /**
     * 显示的内容是否为空 (这里是基于返回数据不为空)
     *
     * @return
     */
    @Override
    public boolean isEmpty() {
        // Returns false before the view exists; otherwise only a null tag counts as empty.
        if(mContentTv == null)
            return false;
        return null == mContentTv.getTag();
    }

    /**
     * 获取输入框中的内容<br>
     *
     *
     */
    public String getUserInputTxt() {
        if(mContentTv == null)
            return null;
        // Returns the displayed text, which can differ from the data object that getUserInputData
        // returns.
        return mContentTv.getText().toString();
    }

    /**
     * 获取 TextView 的tag 中的内容<br>
     */
    @Override
    public Object getUserInputData() {
        if(mContentTv == null)
            return null;
        return mContentTv.getTag();
    }

    /**
     * 设置点击事件<br>
     *
     * @param onFromViewClickListener
     */
    public void setOnFromViewClickListener(final OnFormViewClickListener onFromViewClickListener) {
        // Only the content view takes clicks, so taps on the title do nothing. A null listener is
        // ignored, and the listener must be set after initContentTv.
        if(mContentTv != null && onFromViewClickListener != null){
            mContentTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onFromViewClickListener.onFormViewClick(SelectFormView.this);
                }
            });
        }

    }

}
