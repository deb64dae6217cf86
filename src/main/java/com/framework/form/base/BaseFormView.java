/*
 * Abstract RelativeLayout base for form cells: its constructor reads the BaseFormView styled
 * attributes into protected fields, then builds the cell by calling four abstract hooks for the
 * top line, title, content and bottom line. Subclasses create their views from those fields and
 * supply value updates, an emptiness test and the submitted value of type B. isEmptyForTip
 * combines the subclass's isEmpty with the required flag and the error tip to decide whether a
 * message is shown.
 */
package com.framework.form.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.framework.form.R;
import com.framework.lib.util.T;

/**
 * Type parameter B is the type getUserInputData returns for submission.
 */
public abstract class BaseFormView<B> extends RelativeLayout {
    /**
     * 视图模式
     */
    protected int mViewModel;
    /**
     * 布局方向
     * 0-水平
     * 1-垂直
     */
    protected int mOrientation;
    /**
     * 布局上方直线
     */
    protected int mTopLineColor;
    /**
     * A height in pixels; 0, the default, leaves mTopLineColor unread at 0.
     */
    protected int mTopLineHeight;

    /**
     * 布局底部直线
     */
    protected int mBottomLineColor;
    protected int mBottomLineHeight;

    /**
     * 垂直方向的中间直线高度
     */
    protected int mMiddleLineColor;
    /**
     * BaseFileFormView draws the middle line only in vertical orientation and only when this is
     * positive.
     */
    protected int mMiddleLineHeight;

    /**
     * 布局整体的左右边距
     */
    protected int mPaddingLR;
    /**
     * 布局整体的上方边距
     */
    protected int mPaddingT;
    /**
     * 布局整体的底部边距
     */
    protected int mPaddingB;
    /**
     * 是否是必填项
     */
    protected boolean mIsRequired;
    /**
     * 错误的提示语句
     */
    protected String mErrorTipContent;
    /**
     * 布局的标题
     */
    protected String mTitleTxtContent;
    protected int mTitleTxtColor;
    /**
     * When the attributes are absent, the title color defaults to black and the size to 32 px.
     */
    protected int mTitleTxtSize;
    /**
     * 标题的宽度
     */
    protected int mTitleWidth;
    /**
     * 标题文字距离右边界
     */
    protected int mTitlePaddingRight;
    /**
     * 标题文字对齐方式
     */
    protected int mTitleTxtGravity;
    /**
     * 标题文字是否加粗
     */
    protected boolean mTitleTxtBold;
    /**
     * 是否需要必填项符号
     */
    protected boolean mHasRequiredSign;

    protected BaseFormView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    protected BaseFormView(Context context, AttributeSet attrs, int
            defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initParams runs before initView so every view hook sees the parsed attributes; both run
        // inside the constructor chain, before any subclass field initializers, so hooks can rely
        // only on fields set here.
        initParams(context, attrs);
        initView(context);
    }


    protected void initParams(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable
                .BaseFormView);
        mViewModel = typedArray.getInt(R.styleable.BaseFormView_formViewModel, 0);

        mOrientation = typedArray.getInt(R.styleable.BaseFormView_formOrientation, 0);

        mTopLineHeight = typedArray.getDimensionPixelSize(R.styleable.BaseFormView_formTopLineHeight, 0);
        // Each line color is read only when its height is positive; otherwise it stays 0.
        if (mTopLineHeight > 0) {
            mTopLineColor = typedArray.getColor(R.styleable.BaseFormView_formTopLineColor,
                    Color.GRAY);
        }

        mMiddleLineHeight = typedArray.getDimensionPixelSize(R.styleable.BaseFormView_formMiddleLineHeight, 0);
        if (mMiddleLineHeight > 0) {
            mMiddleLineColor = typedArray.getColor(R.styleable.BaseFormView_formMiddleLineColor,
                    Color.GRAY);
        }

        mBottomLineHeight = typedArray.getDimensionPixelSize(R.styleable.BaseFormView_formBottomLineHeight, 0);
        if (mBottomLineHeight > 0) {
            mBottomLineColor = typedArray.getColor(R.styleable.BaseFormView_formBottomLineColor,
                    Color.GRAY);
        }
        // Dimension defaults are raw pixel counts, not dp: a missing formPaddingLR gives 30 px at
        // every screen density.
        mPaddingLR = typedArray.getDimensionPixelSize(R.styleable.BaseFormView_formPaddingLR, 30);
        mPaddingT = typedArray.getDimensionPixelSize(R.styleable.BaseFormView_formPaddingT, 22);
        mPaddingB = typedArray.getDimensionPixelSize(R.styleable.BaseFormView_formPaddingB, 22);
        mErrorTipContent = typedArray.getString(R.styleable.BaseFormView_formErrorTip);


        mTitleTxtContent = typedArray.getString(R.styleable.BaseFormView_formTitleTxt);
        mTitleTxtColor = typedArray.getColor(R.styleable.BaseFormView_formTitleTxtColor, Color.BLACK);
        mTitleTxtSize = typedArray.getDimensionPixelSize(R.styleable.BaseFormView_formTitleTxtSize, 32);

        mTitleWidth = typedArray.getDimensionPixelSize(R.styleable.BaseFormView_formTitleWidth, 198);
        mTitlePaddingRight = typedArray.getDimensionPixelSize(R.styleable.BaseFormView_formTitlePaddingRight, 20);

        mTitleTxtGravity = typedArray.getInteger(R.styleable.BaseFormView_formTitleTxtGravity, 0);

        mTitleTxtBold = typedArray.getBoolean(R.styleable.BaseFormView_formTitleTxtBold, false);
        mIsRequired = typedArray.getBoolean(R.styleable.BaseFormView_formIsRequired, false);
        mHasRequiredSign = typedArray.getBoolean(R.styleable.BaseFormView_formRequiredSign, false);
        // Recycling hands the array back to the framework, so no attribute may be read after this
        // line.
        typedArray.recycle();
    }

    /***************************创建View*************************************************/
    public void initView(Context context) {
        // Order matters because later views position themselves against ids added by earlier ones;
        // for example BaseFileFormView's title anchors below form_top_line and its content right
        // of form_title.
        initTopLine(context);
        initTitleTv(context);
        initContentTv(context);
        initBottomLine(context);
    }


    /**
     * 初始化顶部的直线
     */
    protected abstract void initTopLine(Context context);

    /**
     * 初始化布局的标题
     */
    protected abstract void initTitleTv(Context context);

    /**
     * 初始化内容
     */
    protected abstract void initContentTv(Context context);


    /**
     * 初始化底部的直线
     */
    protected abstract void initBottomLine(Context context);

    /***************************内容的交互*************************************************/

    /**
     * 修改提醒语句
     *
     * @param errorTipContent
     */
    public void updateErrorTipContent(String errorTipContent) {
        mErrorTipContent = errorTipContent;
    }

    public String getErrorTipContent() {
        return mErrorTipContent;
    }

    /**
     * 修改提醒语句
     *
     * @param errorTipContent 提醒语
     */
    public void updateErrorTipContent(int errorTipContent) {
        // Resolves a string resource id; an unknown id throws Resources.NotFoundException.
        this.updateErrorTipContent(getResources().getString(errorTipContent));
    }

    /**
     * 是否是必需项
     *
     * @param isRequired
     */
    public void updateIsRequired(boolean isRequired) {
        // Only sets the flag consulted by isEmptyForTip; no view is updated here.
        this.mIsRequired = isRequired;
    }

    public boolean isRequired() {
        return mIsRequired;
    }

    /**
     * 修改Tv的value值
     *
     * @param value
     */
    protected abstract void updateContentTvTxtValue(CharSequence value);

    /**
     * 修改Tv的value值
     *
     * @param nameValue 显示的名称
     * @param valueId   网络上传时的id
     */
    protected abstract void updateContentTvTxtValue(CharSequence nameValue, Object valueId);

    /**
     * 修改Tv的标题
     *
     * @param titleValue
     */
    protected abstract void updateTitleTvTxt(CharSequence titleValue);

    /**
     * 内容是否为空
     */
    protected abstract boolean isEmpty();


    /**
     * 判断是否为空, 必填项为空时提示错误信息
     */
    public boolean isEmptyForTip() {
        // Returns isEmpty whether or not the field is required; the tip goes to T.show only when
        // the field is empty, required and has tip text, so an empty optional field just returns
        // true.
        boolean isEmpty = isEmpty();
        if (isEmpty) {
            if (mIsRequired && !TextUtils.isEmpty(mErrorTipContent)) {
                T.show(getContext(), mErrorTipContent);
            }
        }
        return isEmpty;
    }

    /**
     * 获取从单元格传过来的参数
     */
    protected abstract B getUserInputData();

}
