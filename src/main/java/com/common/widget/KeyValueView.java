/*
 * Shows a key and a value as two text views in one horizontal row, filled either from XML
 * attributes or through the setters. Every constructor leads to the two-argument one, which
 * inflates both views and adds the key before the value. The setters change text only when
 * StringUtils.isEmpty rejects the input, so earlier text stays otherwise.
 */
package com.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.utils.StringUtils;
import com.vallevel.oa.R;

public class KeyValueView extends LinearLayout {

    private CharSequence mKey;
    private CharSequence mValue;

    private TextView mKeyView;
    private TextView mValueView;

    /**
     * Goes through the one-argument constructor, so no XML attributes apply, then resolves the key
     * from a string resource.
     */
    public KeyValueView(Context context, int labelIdRes, String valueTxt) {
        this(context);
        setKeyAndValue(context.getString(labelIdRes), valueTxt);
    }

    public KeyValueView(Context context) {
        this(context, null);
    }

    public KeyValueView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent, so addView below gives each child default layout params.
        mKeyView = (TextView) inflater.inflate(R.layout.view_key, null);
        mValueView = (TextView) inflater.inflate(R.layout.view_value, null);
        setOrientation(HORIZONTAL);

        addView(mKeyView);
        addView(mValueView);

        // Views built in code pass null attrs and skip reading styled attributes.
        if (attrs != null) {
            initView(context, attrs);
        }
    }

    private void initView(Context context, AttributeSet attrs) {
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.KeyValueView);
        // styleable index 0 holds the key text, index 1 the value text
        mKey = arr.getString(0);
        mValue = arr.getString(1);

        if (!StringUtils.isEmpty(mKey)) {
            mKeyView.setText(mKey);
        }
        if (!StringUtils.isEmpty(mValue)) {
            mValueView.setText(mValue);
        }
        // Called after both reads; the array must not be used afterwards.
        arr.recycle();
    }

    public void setKeyAndValue(int keyResId, CharSequence value) {
        setKeyAndValue(getResources().getString(keyResId), value);
    }

    public void setKeyAndValue(CharSequence key, CharSequence value) {
        setKey(key);
        setValue(value);
    }

    public void setKey(CharSequence key) {
        if (!StringUtils.isEmpty(key)) {
            mKeyView.setText(key);
            // mKey is updated only when the text is actually shown.
            mKey = key;
        }
    }

    public void setValue(CharSequence value) {
        if (!StringUtils.isEmpty(value)) {
            mValueView.setText(value);
            // Stored through toString(), unlike setKey, which keeps the CharSequence as given.
            mValue = value.toString();
        }
    }

    /**
     * Returns the live child, so callers can restyle it directly.
     */
    public TextView getKeyView() {
        return mKeyView;
    }

    public TextView getValueView() {
        return mValueView;
    }
}
