/*
 * Single-choice option field: each text in an array resource becomes a TextView with a selected or
 * unselected drawable to the left of its text. Each option's view id is its index, and mHasCheckId
 * holds the chosen index, which getUserInputData returns. In mode 0 a click moves the selection,
 * redraws every option and notifies the listener. The first option is preselected when the options
 * are built, so the field is never empty.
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
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.framework.form.R;
import com.framework.form.base.BaseTitleFormView;
import com.framework.form.listener.OnFormViewCheckListener;
import com.framework.view.layout.FlowLayout;

/**
 * 单选选项表单
 */
public class EnumFormView extends BaseTitleFormView implements View.OnClickListener {

    /**
     * Index of the selected option, equal to the chosen TextView's id because ids come from the
     * loop index; it stays 0 when there are no options.
     */
    private int mHasCheckId;
    /**
     * Null when no array resource is given, which leaves the field with no options.
     */
    private CharSequence[] mOptionList;
    private int mContentTxtColor;
    private int mContentTxtSize;
    private int mBetweenOptionsMargin;
    private int mBtnTxtBetweenPadding;
    private Drawable mSelectedBtnDrawable;
    private Drawable mNoSelectBtnDrawable;
    private ViewGroup mOptionContentLayout;
    private OnFormViewCheckListener mOnFromViewCheckListener;

    public EnumFormView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EnumFormView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initParams(Context context, AttributeSet attrs) {
        super.initParams(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.EnumFormView);
        mContentTxtColor = typedArray.getColor(R.styleable.EnumFormView_formContentTxtColor, Color.BLACK);
        mContentTxtSize = typedArray.getDimensionPixelSize(R.styleable.EnumFormView_formContentTxtSize, 32);
        mBetweenOptionsMargin = typedArray.getDimensionPixelSize(R.styleable.EnumFormView_formContentInnerBetweenMargin, 10);
        mBtnTxtBetweenPadding = typedArray.getDimensionPixelSize(R.styleable.EnumFormView_formBtnTxtBetweenPadding, 10);
        // A drawable is loaded only for a positive resource id; otherwise it stays null and the
        // options show no button. Bounds are set here because setCompoundDrawables draws with
        // them.
        int selectedBtnResId = typedArray.getResourceId(R.styleable.EnumFormView_formSelectedBtnDrawable, 0);
        if (selectedBtnResId > 0) {
            mSelectedBtnDrawable = ContextCompat.getDrawable(getContext(), selectedBtnResId);
            mSelectedBtnDrawable.setBounds(0, 0, mSelectedBtnDrawable.getMinimumWidth(), mSelectedBtnDrawable.getMinimumHeight());
        }
        int noSelectedResId = typedArray.getResourceId(R.styleable.EnumFormView_formNoSelectBtnDrawable, 0);
        if (noSelectedResId > 0) {
            mNoSelectBtnDrawable = ContextCompat.getDrawable(getContext(), noSelectedResId);
            mNoSelectBtnDrawable.setBounds(0, 0, mNoSelectBtnDrawable.getMinimumWidth(), mNoSelectBtnDrawable.getMinimumHeight());
        }
        int optionList = typedArray.getResourceId(R.styleable.EnumFormView_formOptions, 0);
        if (optionList > 0) {
            mOptionList = getResources().getTextArray(optionList);
        }
        typedArray.recycle();
    }

    @Override
    protected void initContentTv(Context context) {
        // mOrientation 0 lays the options out in a wrapping flow; any other value stacks them
        // vertically.
        if (0 == mOrientation) {
            mOptionContentLayout = new FlowLayout(context);
        } else {
            mOptionContentLayout = new LinearLayout(context);
            ((LinearLayout) mOptionContentLayout).setOrientation(LinearLayout.VERTICAL);
            ((LinearLayout) mOptionContentLayout).setGravity(Gravity.CENTER_VERTICAL);
        }
        mOptionContentLayout.setMinimumHeight(getSuggestedMinimumHeight());
        mOptionContentLayout.setId(R.id.form_content);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.form_title);
        mOptionContentLayout.setLayoutParams(layoutParams);
        // The left padding mPaddingLR is applied only when there is no title text.
        mOptionContentLayout.setPadding(TextUtils.isEmpty(mTitleTxtContent) ? mPaddingLR : 0, mPaddingT, mPaddingLR, mPaddingB);
        addView(mOptionContentLayout);


        if (null != mOptionList && mOptionList.length > 0) {
            for (int i = 0; i < mOptionList.length; i++) {
                TextView item = new TextView(context);
                // The id equals the index, which onClick and updateChoosed use to match a view to
                // its position; this holds because the options are the only children and are added
                // in order.
                item.setId(i);
                ViewGroup.MarginLayoutParams btnMarginLayoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Only the flow layout gets a gap after each option.
                if (0 == mOrientation) {
                    btnMarginLayoutParams.rightMargin = mBetweenOptionsMargin;
                }
                // The first option starts selected and the rest start unselected.
                if(0!=i){
                    item.setCompoundDrawables(mNoSelectBtnDrawable, null, null, null);
                }else {
                    item.setCompoundDrawables(mSelectedBtnDrawable, null, null, null);
                    mHasCheckId=i;
                }
                item.setCompoundDrawablePadding(mBtnTxtBetweenPadding);
                item.setLayoutParams(btnMarginLayoutParams);
                item.setPadding(0, 0, 0, 0);
                item.setText(mOptionList[i]);
                item.setTextColor(mContentTxtColor);
                item.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContentTxtSize);
                mOptionContentLayout.addView(item);
                // Only mode 0 makes the options clickable; other modes just display the choice.
                if (0 == mViewModel) {
                    item.setOnClickListener(this);
                }
            }
        }
    }


    /**
     * Text updates are ignored; selection changes go through upDateChooseById or clicks.
     */
    @Override
    public void updateContentTvTxtValue(CharSequence txtValue, Object extraData) {

    }

    @Override
    public void updateContentTvTxtValue(CharSequence txtValue) {

    }

    @Override
    public boolean isEmpty() {
        // Always false, since an option counts as chosen from the start.
        return false;
    }

    @Override
    public void onClick(View v) {
        if(null==mOptionContentLayout){
            return;
        }
        int id = v.getId();
        // Clicking the current option again does nothing, so the listener hears only real changes.
        if (id == mHasCheckId) {
            return;
        }
        mHasCheckId = id;
        updateChoosed(id);

        if (null != mOnFromViewCheckListener) {
            mOnFromViewCheckListener.onFormViewCheck(this, mHasCheckId);
        }
    }

    private void updateChoosed(int id) {
        // Every option is redrawn, and only the one at index id gets the selected drawable.
        int childCount = mOptionContentLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            TextView item = (TextView) mOptionContentLayout.getChildAt(i);
            item.setCompoundDrawables(i == id ? mSelectedBtnDrawable : mNoSelectBtnDrawable, null, null, null);
        }
    }

    @Override
    public Integer getUserInputData() {
        return mHasCheckId;
    }

    public void setOnFromViewCheckListener(OnFormViewCheckListener onFromViewCheckListener) {
        this.mOnFromViewCheckListener = onFromViewCheckListener;
    }

    public void upDateChooseById(int id){
        // A missing list or an id at or past the option count is ignored. Unlike a click, this
        // path does not notify the listener.
        if(null==mOptionList||id>=mOptionList.length){
            return;
        }
        mHasCheckId=id;
        updateChoosed(id);
    }
}
