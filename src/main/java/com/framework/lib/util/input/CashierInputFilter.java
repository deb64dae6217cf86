/*
 * Checks each edit to an amount field by building the full text the edit would produce and
 * rejecting the change when that text breaks a rule.
 */
package com.framework.lib.util.input;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

/**
 * 金额输入: 只能输入数字和一个小数点, 整数部分最多 maxIntegerLength 位, 小数最多 pointerLength 位(0 时不能输入小数点).
 */
public class CashierInputFilter implements InputFilter {
    private static final String POINTER = ".";
    private final EditText mEditText;
    private final int mMaxIntegerLength;
    private final int mPointerLength;

    public CashierInputFilter(EditText editText, int maxIntegerLength, int pointerLength) {
        mEditText = editText;
        mMaxIntegerLength = maxIntegerLength;
        mPointerLength = pointerLength;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String input = source.subSequence(start, end).toString();
        // Builds the would-be text from the kept prefix, the inserted characters and the kept
        // suffix; with dest "12.3" and the cursor at the end, typing "4" gives "12.34".
        String result = dest.subSequence(0, dstart) + input + dest.subSequence(dend, dest.length());
        if (result.isEmpty()) return null;
        // Returning "" replaces the edited range with nothing, which rejects the typed text;
        // returning null accepts the edit as typed.
        if (!result.matches("[0-9.]*")) return "";
        int pointIndex = result.indexOf(POINTER);
        if (pointIndex != result.lastIndexOf(POINTER)) return "";
        if (pointIndex != -1 && mPointerLength == 0) return "";
        String integer = pointIndex == -1 ? result : result.substring(0, pointIndex);
        // A leading point such as ".5" passes this check, because the empty integer part has
        // length 0.
        if (integer.length() > mMaxIntegerLength) return "";
        // This counts the digits after the point: "12.345" has length 6 and its point at index 2,
        // so 6 - 2 - 1 = 3, which is rejected when pointerLength is 2.
        if (pointIndex != -1 && result.length() - pointIndex - 1 > mPointerLength) return "";
        return null;
    }
}
