/*
 * A numeric stepper form row built on hooks overridden from BaseTitleFormView. initParams reads
 * the base attributes and then this view's own; initContentTv builds a horizontal box holding an
 * optional minus icon, the number field and an optional plus icon. The field is an EditText when
 * mViewModel is 0 and a TextView otherwise. Values set by the icons, by updateContentTvTxtValue
 * and by typing are kept within mMinValue and mMaxValue. The listener is called from onClick in
 * read-only mode and from the text watcher in editable mode.
 */
package com.framework.form.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.form.R;
import com.framework.form.base.BaseTitleFormView;
import com.framework.form.listener.OnFormViewValueChangeListener;
import com.framework.lib.util.NumberOperUtils;

/**
 * 加减
 */
public class AddSubFormView extends BaseTitleFormView implements View.OnClickListener {

    private Drawable mAddDrawable;//添加控件圖標
    private Drawable mSubDrawable;//减少控件圖標
    private Drawable mAddSubBgDrawable;//加减背景圖(整個布局)
    /**
     * Amount added or subtracted on each plus or minus tap; defaults to 1.
     */
    private float mStepSize;//每次增加/减少的幅度
    /**
     * Raw input type from XML, defaulting to TYPE_CLASS_NUMBER; setInputType completes a bare
     * number flag before applying it.
     */
    private int mInputType;//輸入的文本屬性
    /**
     * First value shown in the field, defaulting to 1; a non-empty formContentTxt replaces it.
     */
    private float mDefaultValue;//默認值
    private float mMinValue;//最小输入值
    private float mMaxValue;//最大输入值

    /**
     * 內容屬性
     **/
    private TextView mContentEt;//顯示的内容（默認VIEW）
    private int mContentTxtSize;//顯示字體大小
    private int mContentTxtColor;//顯示字體顏色
    /**
     * Initial text from formContentTxt, applied through updateContentTvTxtValue so it is clamped
     * like any other update.
     */
    private String mInitContentTxt;//初始化顯示的内容

    //數值變化監聽
    private OnFormViewValueChangeListener mOnValueChangeListener;

    public AddSubFormView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AddSubFormView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 界面參數 初始化
     *
     * @param context
     * @param attrs
     */
    @Override
    protected void initParams(Context context, AttributeSet attrs) {
        //先獲取基類參數
        super.initParams(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AddSubFormView);
        mInitContentTxt = a.getString(R.styleable.AddSubFormView_formContentTxt);
        mAddDrawable = a.getDrawable(R.styleable.AddSubFormView_formAddIcon);
        mSubDrawable = a.getDrawable(R.styleable.AddSubFormView_formSubIcon);
        mAddSubBgDrawable = a.getDrawable(R.styleable.AddSubFormView_formAddSubBackgroud);
        mInputType = a.getInt(R.styleable.AddSubFormView_formAddSubInputType, InputType.TYPE_CLASS_NUMBER);
        mStepSize = a.getFloat(R.styleable.AddSubFormView_formAddSubStepSize, 1);
        mDefaultValue = a.getFloat(R.styleable.AddSubFormView_formDefaultValue, 1f);
        mMaxValue = a.getFloat(R.styleable.AddSubFormView_formMaxValue, Float.MAX_VALUE);
        // Without these attributes the range is effectively open. -Float.MAX_VALUE is used as the
        // lower bound because Float.MIN_VALUE is the smallest positive float, not the most
        // negative one.
        mMinValue = a.getFloat(R.styleable.AddSubFormView_formMinValue, -Float.MAX_VALUE);
        mContentTxtColor = a.getColor(R.styleable.AddSubFormView_formContentTxtColor, Color.BLACK);
        //默認32px
        mContentTxtSize = a.getDimensionPixelSize(R.styleable.AddSubFormView_formContentTxtSize, 32);
        a.recycle();
    }

    /**
     * 初始化顯示内容組件
     *
     * @param context
     */
    @Override
    protected void initContentTv(final Context context) {
        /**創建一个布局**/
        LinearLayout tvLayout = new LinearLayout(context);
        tvLayout.setId(R.id.form_content);
        tvLayout.setOrientation(LinearLayout.HORIZONTAL);
        RelativeLayout.LayoutParams tvLayoutParams = null;
        // Without a background, the box sits to the right of the title and wraps its height; with
        // one, it is sized to the background and pinned to the right edge.
        if (null == mAddSubBgDrawable) {
            tvLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            tvLayoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.form_title);
            tvLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);//垂直居中
        } else {
            // The height leaves mPaddingLR of room, split into equal top and bottom margins.
            // Example: a suggested minimum height of 100 and mPaddingLR of 30 give a 70 px box
            // with 15 px above and 15 px below.
            tvLayoutParams = new RelativeLayout.LayoutParams(mAddSubBgDrawable.getMinimumWidth(), getSuggestedMinimumHeight() - mPaddingLR);
            tvLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);//垂直居中
            tvLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);//靠右
            tvLayoutParams.rightMargin = mPaddingLR;
            tvLayoutParams.topMargin = mPaddingLR / 2;
            tvLayoutParams.bottomMargin = mPaddingLR / 2;
            tvLayout.setGravity(Gravity.CENTER);
            // setBackground exists from API 16; older versions need setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                tvLayout.setBackground(mAddSubBgDrawable);
            } else {
                tvLayout.setBackgroundDrawable(mAddSubBgDrawable);
            }
        }
        tvLayout.setLayoutParams(tvLayoutParams);
        addView(tvLayout);

        /**減號**/
        if (mSubDrawable != null) {
            ImageView subIv = new ImageView(context);
            // onClick tells minus from plus by this id.
            subIv.setId(R.id.form_sub);
            LinearLayout.LayoutParams addLayoutParams = new LinearLayout.LayoutParams(mSubDrawable.getMinimumWidth(),
                    LayoutParams.MATCH_PARENT);
            subIv.setImageDrawable(mSubDrawable);
            subIv.setLayoutParams(addLayoutParams);
            tvLayout.addView(subIv);
            subIv.setOnClickListener(this);
        }

        // 0 為可編輯模式
        if (mViewModel == 0) {
            mContentEt = new EditText(context);
        } else {
            mContentEt = new TextView(context);
        }

        // With a background, the number gets the background width minus twice the minus icon's
        // width, leaving room for both icons. This reads mSubDrawable, so a background requires a
        // minus icon. Example: a 300 px background and an 80 px icon leave 140 px.
        LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(mAddSubBgDrawable != null ?
                mAddSubBgDrawable.getMinimumWidth() - mSubDrawable.getMinimumWidth() * 2 : LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT);
        mContentEt.setLayoutParams(tvParams);
        mContentEt.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContentTxtSize);
        mContentEt.setTextColor(mContentTxtColor);
        // Must come after mContentEt is created, because setInputType configures it.
        setInputType();
        // The default is shown before the watcher is attached, so it triggers neither a clamp nor
        // a listener call.
        mContentEt.setText(NumberOperUtils.formatFloatNumber(mDefaultValue));
        mContentEt.setBackgroundResource(android.R.color.transparent);
        mContentEt.setGravity(Gravity.CENTER);
        mContentEt.setPadding(0, 0, 0, 0);
        tvLayout.addView(mContentEt);

        /**加號**/
        if (mAddDrawable != null) {
            ImageView addIv = new ImageView(context);
            addIv.setId(R.id.form_add);
            LinearLayout.LayoutParams addLayoutParams = new LinearLayout.LayoutParams(mAddDrawable.getMinimumWidth(),
                    LayoutParams.MATCH_PARENT);
            addIv.setImageDrawable(mAddDrawable);
            addIv.setLayoutParams(addLayoutParams);
            tvLayout.addView(addIv);
            addIv.setOnClickListener(this);
        }

        // Replaces the default with the clamped formContentTxt when that text is non-empty; this
        // also runs before the watcher exists.
        updateContentTvTxtValue(mInitContentTxt, null);

        if (mViewModel == 0) {
            mContentEt.addTextChangedListener(new TextWatcher() {

                // Last value the watcher accepted, starting from whatever the field shows when the
                // watcher is created.
                double numberPer = NumberOperUtils.stringToDouble(mContentEt.getText().toString());

                @Override
                public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    String number = s.toString();
                    // A cleared field becomes 0 without notifying the listener. The nested call
                    // caused by setText("0") parses 0, finds it equal to numberPer and returns.
                    if (TextUtils.isEmpty(number)) {
                        numberPer = 0;
                        mContentEt.setText("0");
                        return;
                    }

                    double numberCur = NumberOperUtils.stringToDouble(number);
                    // The setText below re-enters this method; the nested call stops here once the
                    // parsed text equals numberPer.
                    if (numberCur == numberPer) {
                        return;
                    } else if (numberCur > mMaxValue) {
                        numberCur = mMaxValue;
                    } else if (numberCur < mMinValue) {
                        numberCur = mMinValue;
                    }

                    numberPer = numberCur;
                    mContentEt.setText(NumberOperUtils.formatDoubleNumber(numberPer));
                    ((EditText) mContentEt).setSelection(mContentEt.getText().toString().length());
                    if (mOnValueChangeListener != null) {
                        mOnValueChangeListener.onFormViewValueChange(AddSubFormView.this, numberPer);
                    }
                }
            });
        }
    }

    /**
     * 初始化底部线段
     *
     * @param context
     */
    @Override
    protected void initBottomLine(Context context) {
        // Added only for a positive height, at full width, directly below the title view.
        if (mBottomLineHeight > 0) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, mBottomLineHeight);
            layoutParams.addRule(RelativeLayout.BELOW, R.id.form_title);
            View bottomLineView = new View(context);
            bottomLineView.setId(R.id.form_bottom_line);
            bottomLineView.setBackgroundColor(mBottomLineColor);
            bottomLineView.setLayoutParams(layoutParams);
            addView(bottomLineView);
        }
    }

    /**
     * 更新内容值
     */
    @Override
    public void updateContentTvTxtValue(CharSequence contentTxt, Object extra) {
        // Does nothing before the field exists or when the text is empty, so an empty update never
        // clears the field.
        if (mContentEt == null || TextUtils.isEmpty(contentTxt)) {
            return;
        }
        double numberCur = NumberOperUtils.stringToDouble(contentTxt.toString());
        // Min is applied before max, so if mMinValue exceeded mMaxValue the result would be
        // mMaxValue. Example: with min 0 and max 10, an input of -3 shows 0 and an input of 12
        // shows 10.
        if (numberCur < mMinValue) {
            numberCur = mMinValue;
        }
        if (numberCur > mMaxValue) {
            numberCur = mMaxValue;
        }

        // Shows the formatted value. In editable mode the watcher then notifies, if the value
        // differs from the last one it saw.
        mContentEt.setText(NumberOperUtils.formatDoubleNumber(numberCur));
    }

    private void setInputType() {
        // A decimal or signed flag carries no input class of its own, so TYPE_CLASS_NUMBER is
        // added to it; any other value is applied as given.
        if (InputType.TYPE_NUMBER_FLAG_DECIMAL == mInputType) {
            mInputType = mInputType | InputType.TYPE_CLASS_NUMBER;
        } else if (InputType.TYPE_NUMBER_FLAG_SIGNED == mInputType) {
            mInputType = mInputType | InputType.TYPE_CLASS_NUMBER;
        }
        mContentEt.setInputType(mInputType);
    }

    @Override
    public void updateContentTvTxtValue(CharSequence contentTxt) {
        // Delegates to the two-argument form, which does not read extra.
        updateContentTvTxtValue(contentTxt, null);
    }

    @Override
    public boolean isEmpty() {
        // Reports not empty while the field has not been built yet.
        if (mContentEt == null) return false;
        return TextUtils.isEmpty(mContentEt.getText().toString());
    }

    @Override
    public String getUserInputData() {
        // Null before the field is built; otherwise the text exactly as shown.
        if (mContentEt == null) return null;
        return mContentEt.getText().toString();
    }

    @Override
    public void onClick(View v) {
        // Empty text counts as 0, then the view id picks plus or minus. Example: with value 9,
        // step 1 and max 10, plus shows 10; a second plus computes 11, which is clamped back to
        // 10.
        double number = 0;
        String numberStr = mContentEt.getText().toString();
        if (TextUtils.isEmpty(numberStr)) {
            number = 0;
        } else {
            number = NumberOperUtils.stringToDouble(numberStr);
        }
        if (R.id.form_add == v.getId()) {
            number += mStepSize;
        } else if (R.id.form_sub == v.getId()) {
            number -= mStepSize;
        }

        if (number > mMaxValue) {
            number = mMaxValue;
        } else if (number < mMinValue) {
            number = mMinValue;
        }

        mContentEt.setText(NumberOperUtils.formatDoubleNumber(number));
        // In editable mode, moves the cursor to the end of the rewritten number.
        if (mContentEt instanceof EditText) {
            ((EditText) mContentEt).setSelection(mContentEt.getText().toString().length());
        }
        // In editable mode the setText above also runs the watcher, which does the notifying.
        if (mOnValueChangeListener != null && !(mContentEt instanceof EditText)) {
            mOnValueChangeListener.onFormViewValueChange(this, number);
        }
    }

    /**
     * 監聽值變化
     *
     * @param onValueChangeListener
     */
    public void setOnFormViewValueChangeListener(OnFormViewValueChangeListener onValueChangeListener) {
        // Replaces any earlier listener; passing null stops notifications, since every call site
        // checks for null.
        mOnValueChangeListener = onValueChangeListener;
    }

}
