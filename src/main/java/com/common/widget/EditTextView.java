/*
 * A labelled EditText row that reports its label, its text and whether it may be left empty
 * through InputInterface. The constructor inflates the row and finds the label and edit views.
 * initView then adds an optional divider and applies the XML attributes, including an optional
 * keyboard input type.
 */
package com.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.utils.StringUtils;
import com.vallevel.oa.R;

public class EditTextView extends LinearLayout implements InputInterface {

    private EditText mInputView;
    private TextView mLabelView;
    private String mLabel;
    private boolean isAllowNull;

    public EditTextView(Context context) {
        this(context, null);
    }

    public EditTextView(Context context, boolean divider) {
        this(context, null, divider);
    }

    /**
     * The XML path passes true, but when attrs is non-null initView ignores that flag and uses the
     * divider attribute.
     */
    public EditTextView(Context context, AttributeSet attrs) {
        this(context, attrs, true);
    }

    public EditTextView(Context context, AttributeSet attrs, boolean divider) {
        super(context, attrs);
        setOrientation(VERTICAL);

        View view = LayoutInflater.from(context).inflate(R.layout.common_edit_text, this, false);
        addView(view);

        mLabelView = findViewById(R.id.label);
        mInputView = findViewById(R.id.edit_text);

        initView(context, attrs, divider);
    }

    private void initView(Context context, AttributeSet attrs, boolean dividerLine) {
        // Without attributes mLabel stays null and isAllowNull keeps its default of false.
        if (attrs == null) {
            if (dividerLine) {
                addView(new DividerLine(context));
            }
            return;
        }

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.EditTextView);
        // Index 3 is read as the divider flag, 2 as the label, 1 as allow-empty (default true) and
        // 0 as the input type.
        boolean divider = typedArray.getBoolean(3, false);
        mLabel = typedArray.getString(2);
        isAllowNull = typedArray.getBoolean(1, true);
        int inputType = typedArray.getInt(0, 0);
        if (divider) {
            addView(new DividerLine(context));
        }
        if (!StringUtils.isEmpty(mLabel)) {
            // A label containing "*", such as "Name*", forces the field to be required.
            if (mLabel.contains("*")) {
                isAllowNull = false;
            }
            mLabelView.setText(mLabel);
        }
        // An input type of 0 means the attribute was not set, so the type defined in the layout is
        // kept.
        if (inputType != 0) {
            mInputView.setInputType(inputType);
        }
        typedArray.recycle();
    }

    @Override
    public String getLabel() {
        return mLabel;
    }

    public EditText getEditText() {
        return mInputView;
    }

    @Override
    public String getInputStr() {
        // Returns the current text; an empty field yields an empty string.
        return mInputView.getEditableText().toString();
    }

    @Override
    public boolean isAllowNull() {
        return isAllowNull;
    }
}
