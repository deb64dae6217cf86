/*
 * A labelled input row around an AutoCompleteTextView that reports its label, its current text and
 * whether it may be left empty through InputInterface. The constructor inflates the row and looks
 * up the label and input views; initView then adds an optional divider and applies the XML
 * attributes. Suggestions come from an ArrayAdapter supplied later through setAdapterData, and
 * setThreshold controls when they appear.
 */
package com.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.utils.StringUtils;
import com.vallevel.oa.R;

import java.util.Arrays;
import java.util.List;

public class AutoCompleteInputView extends LinearLayout implements InputInterface {

    private AutoCompleteTextView mInputView;
    private TextView mLabelView;
    private String mLabel;
    private boolean isAllowNull;

    public AutoCompleteInputView(Context context) {
        this(context, null);
    }

    /**
     * The flag takes effect only on this path, where attrs is null.
     */
    public AutoCompleteInputView(Context context, boolean showDividerLine) {
        this(context, null, showDividerLine);
    }

    /**
     * The XML path passes false, so the divider here depends only on the styleable attribute.
     */
    public AutoCompleteInputView(Context context, AttributeSet attrs) {
        this(context, attrs, false);
    }

    public AutoCompleteInputView(Context context, AttributeSet attrs, boolean showDividerLine) {
        super(context, attrs);
        setOrientation(VERTICAL);

        // Inflated with attachToRoot false and then added, which keeps the XML root's layout
        // params; this must come before the findViewById calls.
        View view = LayoutInflater.from(context).inflate(R.layout.common_auto_complete_input, this, false);
        addView(view);

        mLabelView = findViewById(R.id.label);
        mInputView = findViewById(R.id.auto_complete_input);

        initView(context, attrs, showDividerLine);
    }

    private void initView(Context context, AttributeSet attrs, boolean dividerLine) {
        // Without attributes mLabel stays null and isAllowNull keeps its default of false.
        if (attrs == null) {
            if (dividerLine) {
                addView(new DividerLine(context));
            }
            return;
        }

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AutoCompleteInputView);
        // Index 2 is read as the divider flag (default false), 1 as the label and 0 as the
        // allow-empty flag (default true).
        boolean divider = typedArray.getBoolean(2, false);
        mLabel = typedArray.getString(1);
        isAllowNull = typedArray.getBoolean(0, true);
        // Added after the inflated row, so the divider sits beneath it in this vertical layout.
        if (divider) {
            addView(new DividerLine(context));
        }
        if (!StringUtils.isEmpty(mLabel)) {
            // A label such as "Title*" marks the field as required, overriding the allow-empty
            // attribute.
            if (mLabel.contains("*")) {
                isAllowNull = false;
            }
            mLabelView.setText(mLabel);
        }

        typedArray.recycle();
    }

    public AutoCompleteTextView getEditText() {
        return mInputView;
    }

    @Override
    public String getLabel() {
        return mLabel;
    }

    @Override
    public String getInputStr() {
        return mInputView.getText().toString();
    }

    @Override
    public boolean isAllowNull() {
        return isAllowNull;
    }

    /**
     * Sets how many characters must be typed before suggestions drop down.
     */
    public void setThreshold(int threshold) {
        mInputView.setThreshold(threshold);
    }

    /**
     * 设置适配器数据
     *
     * @param data
     */
    public void setAdapterData(String[] data) {
        setAdapterData(Arrays.asList(data));
    }

    /**
     * 设置适配器数据
     *
     * @param list
     */
    public void setAdapterData(List<String> list) {
        // A null list is ignored and any earlier adapter stays in place.
        if (list == null) {
            return;
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, list);
        mInputView.setAdapter(adapter);
    }
}
