/*
 * Shows a text cut to three lines once it runs longer, with a coloured label below that switches
 * between collapsed and full text. Both setText overloads end in updateToggle, which reads the
 * laid-out line count and sets maxLines and the label. onClick flips mCollapsed and runs
 * updateToggle again. In a list, one SparseBooleanArray shared across rows keeps each position's
 * state, so a reused row is restored to the state saved for the position it is bound to.
 */
package com.framework.view.other;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 可展开的文本：超过折叠行数时只显示前几行，点击“展开/收起”切换
 */
public class ExpandableTextView extends LinearLayout implements View.OnClickListener {
    private static final int MAX_COLLAPSED_LINES = 3;

    private final TextView mTextView;
    private final TextView mToggleView;
    private boolean mCollapsed = true;
    private SparseBooleanArray mCollapsedStatus;    // 列表中各行的折叠状态
    /**
     * Key under which this view's state is stored in mCollapsedStatus; it is only set by the
     * three-argument setText.
     */
    private int mPosition;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTextView = new TextView(context);
        addView(mTextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mToggleView = new TextView(context);
        mToggleView.setTextColor(0xFF2F7BF5);
        mToggleView.setVisibility(GONE);
        // The label is the only view wired to onClick, so tapping the text itself does not toggle.
        mToggleView.setOnClickListener(this);
        addView(mToggleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setText(CharSequence text) {
        mTextView.setText(text);
        // The line count is zero until the text has been laid out, so the direct call below shows
        // everything; this posted call runs later, once lines are known, and collapses the text if
        // needed.
        mTextView.post(new Runnable() {
            @Override
            public void run() {
                updateToggle();
            }
        });
        updateToggle();
    }

    /**
     * 列表中使用，折叠状态按位置保存在collapsedStatus中
     */
    public void setText(CharSequence text, SparseBooleanArray collapsedStatus, int position) {
        mCollapsedStatus = collapsedStatus;
        mPosition = position;
        // A null array or a position not yet stored starts collapsed.
        mCollapsed = collapsedStatus == null || collapsedStatus.get(position, true);
        setText(text);
    }

    public CharSequence getText() {
        return mTextView.getText();
    }

    /**
     * The size is in raw pixels, not sp.
     */
    public void setTextSize(int px) {
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
    }

    public void setTextColor(int color) {
        mTextView.setTextColor(color);
    }

    private void updateToggle() {
        // 未布局时行数为0，这时按全部显示
        int lines = mTextView.getLineCount();
        if (lines <= MAX_COLLAPSED_LINES) {
            mTextView.setMaxLines(Integer.MAX_VALUE);
            mToggleView.setVisibility(GONE);
            return;
        }
        mTextView.setMaxLines(mCollapsed ? MAX_COLLAPSED_LINES : Integer.MAX_VALUE);
        mToggleView.setText(mCollapsed ? "展开" : "收起");
        mToggleView.setVisibility(VISIBLE);
    }

    @Override
    public void onClick(View v) {
        mCollapsed = !mCollapsed;
        if (mCollapsedStatus != null) {
            mCollapsedStatus.put(mPosition, mCollapsed);
        }
        updateToggle();
    }
}
