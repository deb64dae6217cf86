/*
 * Builds the title side of a form row inside the parent RelativeLayout: an optional top divider, a
 * red required asterisk, the title text, a middle divider for the vertical layout, and a bottom
 * divider. Views are tied together by ids: the title sits below form_top_line, the middle line
 * below form_title, and the bottom line below form_content or form_title. updateIsRequired keeps
 * the asterisk in step with the required flag after the views are built.
 */
package com.framework.form.base;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.form.R;

public abstract class BaseTitleFormView extends BaseFormView {
    protected TextView mRequiredSign;//用于显示红色的必填标识*
    protected TextView mTitleTv;

    protected View mBottomLine;

    protected BaseTitleFormView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    protected BaseTitleFormView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initTopLine(Context context) {
        // The divider is created only for a positive height; without it, the BELOW form_top_line
        // rules have no anchor and those views start at the top.
        if (mTopLineHeight > 0) {
            RelativeLayout.LayoutParams topParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mTopLineHeight);
            topParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            View topLine = new View(context);
            topLine.setId(R.id.form_top_line);
            topLine.setBackgroundColor(mTopLineColor);
            topLine.setLayoutParams(topParams);
            addView(topLine);
        }
    }

    @Override
    protected void initTitleTv(Context context) {
        // With empty title text, nothing is created and mTitleTv stays null, which turns
        // updateTitleTvTxt into a no-op.
        if (!TextUtils.isEmpty(mTitleTxtContent)) {//如果没有显示的话就不创建标题栏
            //设置标题的布参数
            RelativeLayout.LayoutParams titleTvParams = null;
            // Orientation 0 puts the title in a fixed-width column beside the content; orientation
            // 1 gives it the full width on its own line.
            if (mOrientation == 0) {//水平放置
                titleTvParams = new RelativeLayout.LayoutParams(mTitleWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                titleTvParams.addRule(RelativeLayout.BELOW, R.id.form_top_line);
                if (mHasRequiredSign) {
                    mRequiredSign = new TextView(context);
                    mRequiredSign.setText("*");
                    mRequiredSign.setTextColor(getResources().getColor(R.color.red));
                    // The asterisk takes mPaddingLR of width and the title loses the same amount.
                    // For example, mTitleWidth 300 and mPaddingLR 20 give a 20 px sign and a 280
                    // px title, keeping the column at 300.
                    RelativeLayout.LayoutParams rightTopSignParams = new RelativeLayout.LayoutParams(mPaddingLR, ViewGroup.LayoutParams.WRAP_CONTENT);
                    mRequiredSign.setLayoutParams(rightTopSignParams);
                    mRequiredSign.setPadding(0, mPaddingT, 0, mPaddingB);
                    mRequiredSign.setId(R.id.form_requird_sign);
                    mRequiredSign.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTitleTxtSize);
                    mRequiredSign.setGravity(Gravity.CENTER);
                    addView(mRequiredSign);
                    //初始化第一次的时候，是否是必填项
                    mRequiredSign.setVisibility(mIsRequired ? VISIBLE : INVISIBLE);

                    //如果有必填项，标题内容就只能排在必填项的右边:如果没有必填项，标题内容就排在最左邊
                    titleTvParams.addRule(RelativeLayout.RIGHT_OF, R.id.form_requird_sign);
                    titleTvParams.width = mTitleWidth - mPaddingLR;
                }
            } else if (1 == mOrientation) {
                titleTvParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                titleTvParams.addRule(RelativeLayout.BELOW, R.id.form_top_line);
            }
            mTitleTv = new TextView(context);
            mTitleTv.setId(R.id.form_title);
            // The asterisk column already supplies the left spacing, so the title drops its own
            // left padding.
            int left = mHasRequiredSign ? 0 : mPaddingLR;//如果有必填项时，左边的padding为0
            mTitleTv.setPadding(left, mPaddingT, mTitlePaddingRight, mPaddingB);
            mTitleTv.setLayoutParams(titleTvParams);
            mTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTitleTxtSize);
            mTitleTv.setTextColor(mTitleTxtColor);
            mTitleTv.getPaint().setFakeBoldText(mTitleTxtBold);
            // Gravity codes 0 to 3 map to top-left, top-right, centre-left and centre-right; any
            // other value keeps the TextView default.
            if (mTitleTxtGravity == 0) {
                mTitleTv.setGravity(Gravity.LEFT | Gravity.TOP);
            } else if (1 == mTitleTxtGravity) {
                mTitleTv.setGravity(Gravity.RIGHT | Gravity.TOP);
            } else if (2 == mTitleTxtGravity) {
                mTitleTv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            } else if (3 == mTitleTxtGravity) {
                mTitleTv.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            }
            mTitleTv.setText(mTitleTxtContent);
            addView(mTitleTv);
            // The middle divider exists only in the vertical layout, where it separates the title
            // line from the content below.
            if (1 == mOrientation && mMiddleLineHeight > 0) {
                RelativeLayout.LayoutParams middleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mMiddleLineHeight);
                middleParams.addRule(RelativeLayout.BELOW, R.id.form_title);
                View middleLine = new View(context);
                middleLine.setId(R.id.form_middle_line);
                middleLine.setBackgroundColor(mMiddleLineColor);
                middleLine.setLayoutParams(middleParams);
                addView(middleLine);
            }
        }
    }

    @Override
    protected void initBottomLine(Context context) {
        if (mBottomLineHeight > 0) {
            final RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mBottomLineHeight);
            if (mTitleTv != null) {
                // The posted task runs after layout, when getLineCount is known, and moves the
                // line below the title if the title wrapped onto several lines. It reads
                // mBottomLine, which is assigned below, and this works because the post runs after
                // this method returns. Its BELOW rule replaces the earlier BELOW rule on the
                // shared params.
                mTitleTv.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mTitleTv.getLineCount() > 1) {
                            bottomParams.addRule(RelativeLayout.BELOW, R.id.form_title);
                        } else {
                            bottomParams.addRule(RelativeLayout.BELOW, R.id.form_content);
                        }
                        mBottomLine.setLayoutParams(bottomParams);
                    }
                });
            }
            // Until the posted task runs, the line sits below the content.
            bottomParams.addRule(RelativeLayout.BELOW, R.id.form_content);
            mBottomLine = new View(context);
            mBottomLine.setId(R.id.form_bottom_line);
            mBottomLine.setBackgroundColor(mBottomLineColor);
            mBottomLine.setLayoutParams(bottomParams);
            addView(mBottomLine);
        }
    }


    @Override
    public void updateIsRequired(boolean required) {
        super.updateIsRequired(required);
        // The asterisk is refreshed only when mHasRequiredSign allowed one to be created.
        if (mHasRequiredSign) {
            updateRequiredSign();
        }
    }

    protected void updateRequiredSign() {
        if (mRequiredSign != null) {
            // INVISIBLE rather than GONE keeps the asterisk's width, so the title does not shift
            // when the required flag changes.
            mRequiredSign.setVisibility(mIsRequired ? VISIBLE : INVISIBLE);
        }
    }

    @Override
    public void updateTitleTvTxt(CharSequence value) {
        if (mTitleTv != null) {
            mTitleTv.setText(value);
        }
    }
}
