/*
 * Builds a labelled selection row from SelectItem styleable attributes: label, hint, a divider and
 * a more arrow. At runtime it takes a value text and a count badge, and the value can be read back
 * as a string.
 */
package com.vallevel.oa.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallevel.oa.R;

/**
 * Both constructors inflate the layout; one created in code gets the attribute defaults.
 */
public class SelectItem extends LinearLayout {
    public SelectItem(Context context) {
        this(context, null);
    }

    public SelectItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private View mMore;
    private View mLine;
    private TextView mValue;
    private TextView mLabel;
    private TextView mNum;

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.layout_select_item, this, true);
        mLabel = findViewById(R.id.tv_label);
        mValue = findViewById(R.id.tv_value);
        mNum = findViewById(R.id.tv_num);
        mLine = findViewById(R.id.line);
        mMore = findViewById(R.id.iv_more);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SelectItem);
        // Indexes are positions in the styleable array: 2 is the label, 1 the hint, 3 the
        // more-arrow flag and 0 the divider flag, and both flags default to true.
        String label = ta.getString(2);
        String hint = ta.getString(1);
        boolean showMore = ta.getBoolean(3, true);
        boolean showLine = ta.getBoolean(0, true);
        if(!TextUtils.isEmpty(label)) {
            mLabel.setText(label);
        }
        if(!TextUtils.isEmpty(hint)) {
            mValue.setHint(hint);
        }
        // Hidden parts use INVISIBLE, so they keep their space and the row's layout does not
        // shift.
        mLine.setVisibility(showLine ? VISIBLE : INVISIBLE);
        mMore.setVisibility(showMore ? VISIBLE : INVISIBLE);
        ta.recycle();
    }

    public void setMoreVisible(boolean visible) {
        mMore.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    public void setNum(int num) {
        // The badge counts the items beyond the one shown: 3 shows "+2", while 0 or 1 hides the
        // badge and leaves its old text in place.
        if(num >= 2) {
            mNum.setText("+" + (num - 1));
        }
        mNum.setVisibility(num >= 2 ? VISIBLE : GONE);
    }

    public void setText(String text) {
        mValue.setText(text);
    }
    /**
     * Empties the value so that the hint, if one was set, shows again.
     */
    public void clearText() {
        mValue.setText("");
    }

    public String getText() {
        return mValue.getText().toString();
    }

}
