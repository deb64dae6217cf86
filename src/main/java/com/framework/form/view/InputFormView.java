/*
 * Shows a text field in a form row. In mode 0 it is an EditText the user types into; otherwise it
 * is a TextView that only displays. initParams reads the hint, colours, size, single-line flag,
 * input type, length limit and height from the InputFormView attributes. initContentTv turns them
 * into the content view, placed right of the title in horizontal orientation, or under the middle
 * line or title in vertical orientation. The value methods and listener setters all act on that
 * view, so until initContentTv has created it they do nothing or return false or null.
 */
package com.framework.form.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.form.R;
import com.framework.form.base.BaseTitleFormView;
import com.framework.form.listener.FormViewTextChangeListener;
import com.framework.form.listener.OnFormViewEditorActionListener;

/**
 * 输入型的View
 */
public class InputFormView extends BaseTitleFormView {
    // 相关的属性值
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
     * 文本的输入类型
     */
    private int mInputType;
    /**
     * 输入的框的最大的字符数
     */
    private int mContentMaxLength;
    /**
     * 字数的最大高度
     */
    private int mContentMaxHeight;

    /**
     * 输入框(注意model模式下也是一个TextView)
     */
    private TextView mContentEt;

    public InputFormView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InputFormView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initParams(Context context, AttributeSet attrs) {
        super.initParams(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.InputFormView);
        // 相关属性获取
        mInitContentTxt = typedArray.getString(R.styleable.InputFormView_formContentTxt);
        mContentHint = typedArray.getString(R.styleable.InputFormView_formContentHint);
        mContentHintColor = typedArray.getColor(R.styleable.InputFormView_formContentHintColor, Color.GRAY);
        mContentTxtColor = typedArray.getColor(R.styleable.InputFormView_formContentTxtColor, Color.BLACK);
        mContentTxtSize = typedArray.getDimensionPixelSize(R.styleable.InputFormView_formContentTxtSize, 32);
        mSingleLine = typedArray.getBoolean(R.styleable.InputFormView_formSingleLine, false);
        mInputType = typedArray.getInt(R.styleable.InputFormView_formInputType, InputType.TYPE_CLASS_TEXT);
        // The default of -1 means no limit; only a positive value installs a length filter.
        mContentMaxLength = typedArray.getInt(R.styleable.InputFormView_formInputMaxLength, -1);
        // Defaults to the view's suggested minimum height at the moment the attributes are read.
        // In mode 0 it becomes the field's fixed height, or its minimum height for a horizontal
        // multi-line field.
        mContentMaxHeight = typedArray.getDimensionPixelSize(R.styleable.InputFormView_formContentMaxHeight, this.getSuggestedMinimumHeight());
        typedArray.recycle();
    }

    @Override
    protected void initContentTv(Context context) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Orientations other than horizontal and vertical get no position rule at all.
        if (mOrientation == LinearLayout.HORIZONTAL) {
            layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.form_title);
            layoutParams.addRule(RelativeLayout.BELOW, R.id.form_top_line);
        } else if(LinearLayout.VERTICAL == mOrientation){
            // The content goes under the middle line only when one is drawn (positive height);
            // otherwise it goes straight under the title.
            layoutParams.addRule(RelativeLayout.BELOW, mMiddleLineHeight > 0 ? R.id.form_middle_line : R.id.form_title);
        }
        if(mViewModel == 0) {
            mContentEt = new EditText(context);
        } else {
            mContentEt = new TextView(context);
        }
        // 设置就通用属性
        mContentEt.setPadding(LinearLayout.VERTICAL == mOrientation | TextUtils.isEmpty(this.mTitleTxtContent) ? mPaddingLR : 0, this.mPaddingT, this.mPaddingLR, this.mPaddingB);
        mContentEt.setLayoutParams(layoutParams);
        mContentEt.setId(R.id.form_content);
        // Replaces the EditText's default field background, so the row shows no box or underline
        // around the text.
        mContentEt.setBackgroundResource(android.R.color.transparent);  //闪动的竖线

        // 提示相关的实现
        if (!TextUtils.isEmpty(mContentHint)) {
            mContentEt.setHint(mContentHint);
        }
        // The hint colour is set even when the attributes give no hint, so a hint supplied later
        // through updateContentTvHint uses it too.
        mContentEt.setHintTextColor(mContentHintColor);
        mContentEt.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContentTxtSize);
        mContentEt.setTextColor(mContentTxtColor);
        mContentEt.setGravity(Gravity.LEFT | Gravity.TOP);

        if (mSingleLine) {
            // 设置单行模式
            mContentEt.setSingleLine();
            // setInputType runs after setSingleLine. For plain text it sets TYPE_CLASS_TEXT
            // without the multi-line flag, which keeps the field on one line; for other input
            // types, the type set last decides how the field behaves.
            if(mViewModel == 0) {
                setInputType();
                mContentEt.setHeight(mContentMaxHeight);
            } else {
                // A read-only single line cuts long text with an ellipsis at the end.
                mContentEt.setEllipsize(TextUtils.TruncateAt.END);
            }
        } else if(mViewModel == 0) {
            // 多行只有在输入框模式下有要求
            if(mOrientation == LinearLayout.HORIZONTAL)
                mContentEt.setMinimumHeight(mContentMaxHeight);
            else  mContentEt.setHeight(mContentMaxHeight);
            // In this branch a horizontal field can grow past its minimum height, while a vertical
            // one is held at a fixed height. Because mSingleLine is false here, plain text also
            // gets TYPE_TEXT_FLAG_MULTI_LINE added.
            setInputType();
        }
        //设置文本的长度
        if (mContentMaxLength > 0)
            mContentEt.setFilters(new InputFilter[] { new InputFilter.LengthFilter(mContentMaxLength) });

        // 设置默认的内容
        if (!TextUtils.isEmpty(mInitContentTxt)) {
            // The text is set after the length filter, so an initial text longer than the limit is
            // cut to it. For example, 12 characters with a limit of 10 keep the first 10.
            mContentEt.setText(mInitContentTxt);
        }
        addView(mContentEt);
    }

    /**
     * 设置其输入的属性值<p>
     * 注意单行模式下的处理 ps: 注意inputType是可以相互覆盖的
     */
    private void setInputType() {
        // A decimal or signed number flag on its own has no class, so TYPE_CLASS_NUMBER is added;
        // a decimal attribute becomes number plus decimal. Plain text gains the multi-line flag
        // unless the field is single-line. Any other value, including flags already combined with
        // a class, is used as given.
        if (InputType.TYPE_NUMBER_FLAG_DECIMAL == mInputType) {  //小数类型补上数字类别
            mContentEt.setInputType(mInputType | InputType.TYPE_CLASS_NUMBER);
        } else if (InputType.TYPE_NUMBER_FLAG_SIGNED == mInputType) {
            mContentEt.setInputType(mInputType | InputType.TYPE_CLASS_NUMBER);
        } else if (InputType.TYPE_CLASS_TEXT == mInputType) {
            if (mSingleLine) {
                mContentEt.setInputType(mInputType);
            } else {
                // 设置多行的属性值
                mContentEt.setInputType(mInputType | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
            }
        } else {
            mContentEt.setInputType(mInputType);
        }
    }

    /**
     * 设置内容<br>
     *
     * @param txtValue
     */
    @Override
    public void updateContentTvTxtValue(CharSequence txtValue, Object data) {
        // data is ignored. In edit mode the cursor moves to the end of the new text; after "abc"
        // it sits at position 3.
        if (mContentEt != null) {
            mContentEt.setText(txtValue);
            if (mContentEt instanceof EditText) {
                ((EditText) mContentEt).setSelection(mContentEt.getText().toString().length());
            }
        }
    }

    @Override
    public void updateContentTvTxtValue(CharSequence txtValue) {
        updateContentTvTxtValue(txtValue, null);
    }
    /**
     * 更新文本的颜色<br>
     *
     * @param color 文本颜色
     */
    public void updateContextTvTxtColor(int color) {
        if (mContentEt != null) {
            mContentEt.setTextColor(color);
        }
    }

    /**
     * 更新输入框的提示<br>
     */
    public void updateContentTvHint(CharSequence hintContent) {
        if (mContentEt != null) {
            mContentEt.setHint(hintContent);
        }
    }

    /**
     * 更新输入框的提示 Id<br>
     */
    public void updateContentTvHint(int rid) {
        updateContentTvHint(getResources().getString(rid));
    }

    /**
     * 文本框是否为空
     *
     * @return
     */
    @Override
    public boolean isEmpty() {
        // Returns false before the view exists. Otherwise only zero characters counts as empty, so
        // text made only of spaces counts as filled.
        if(mContentEt == null) return false;
        return TextUtils.isEmpty(mContentEt.getText().toString());
    }

    /**
     * 获取输入框中的内容<br>
     *
     *
     */
    @Override
    public String getUserInputData() {
        // Returns null before the view exists; otherwise it returns the full current text as a
        // String.
        if(mContentEt == null) return null;
        return mContentEt.getText().toString();
    }

    /**
     *  设置编辑器监听事件<br>
     *
     * @param onEditorActionListener
     */
    public void setOnFormViewEditorActionListener(final OnFormViewEditorActionListener onEditorActionListener){
        // Call this only after initContentTv. A null listener is ignored, so this can replace an
        // earlier listener but cannot remove one.
        if(mContentEt != null  && null != onEditorActionListener) {
            mContentEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    return onEditorActionListener.onFormViewEditorAction(InputFormView.this, actionId, event);
                }
            });
        }
    }

    /**
     * 添加文本输入变化的事件<br>
     *
     *
     */
    public void  addFormViewTextChangedListener(final FormViewTextChangeListener watcher){

        // Each call adds another watcher instead of replacing the previous one, so two calls
        // report every change twice. Like the editor listener, this needs the view to exist first.
        if(mContentEt != null  && null != watcher) {
            mContentEt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    watcher.beforeFormViewTextChanged(InputFormView.this, s, start, count, after);
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    watcher.onFormViewTextChanged(InputFormView.this, s, start, before, count);
                }

                @Override
                public void afterTextChanged(Editable s) {

                    watcher.afterFormViewTextChanged(InputFormView.this, s);
                }
            });
        }
    }

}
