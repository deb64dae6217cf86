/*
 * Builds styled text one piece at a time and applies it to a TextView. with() creates a fresh
 * builder. Each append records where the new piece starts, and setForegroundColor colors from that
 * point to the current end. create() sets the text on the view and returns the builder.
 */
package com.framework.lib.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

/**
 * 拼接带样式的文字: with(textView).append(..).setForegroundColor(..)...create() 把结果设给 textView.
 * setForegroundColor 作用于上一次 append 的文字.
 */
public final class SpanUtils {
    private final TextView mTextView;
    private final SpannableStringBuilder mBuilder = new SpannableStringBuilder();
    /**
     * Start offset of the most recent append; it stays 0 until the first append.
     */
    private int mLastStart;

    private SpanUtils(TextView textView) {
        mTextView = textView;
    }

    public static SpanUtils with(TextView textView) {
        return new SpanUtils(textView);
    }

    public SpanUtils append(CharSequence text) {
        // The start is saved before appending, so a following setForegroundColor covers exactly
        // this piece.
        mLastStart = mBuilder.length();
        mBuilder.append(text == null ? "" : text);
        return this;
    }

    public SpanUtils setForegroundColor(int color) {
        // Calling this twice after one append stacks two spans on the same range. With "ab" then
        // "cd", the color covers offsets 2 to 4.
        mBuilder.setSpan(new ForegroundColorSpan(color), mLastStart, mBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public SpannableStringBuilder create() {
        if (mTextView != null) {
            // A null TextView is allowed; the builder is still returned for use elsewhere.
            mTextView.setText(mBuilder);
        }
        return mBuilder;
    }
}
