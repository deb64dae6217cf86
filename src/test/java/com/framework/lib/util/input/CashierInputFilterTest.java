/*
 * Types keys one at a time into an EditText with a CashierInputFilter and checks which text
 * survives for several integer and decimal limits.
 */
package com.framework.lib.util.input;

import static org.junit.Assert.assertEquals;

import android.text.InputFilter;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Amount fields of the fee and score dialogs: digits, one point, limited integer and decimal places.
 */
@RunWith(RobolectricTestRunner.class)
public class CashierInputFilterTest {

    /**
     * Each key is a separate append, so the filter judges every key against the text built so far.
     */
    private static String type(int integers, int decimals, String... keys) {
        EditText editText = new EditText(RuntimeEnvironment.getApplication());
        editText.setFilters(new InputFilter[]{new CashierInputFilter(editText, integers, decimals)});
        for (String key : keys) {
            editText.getText().append(key);
        }
        return editText.getText().toString();
    }

    @Test
    public void keepsOnlyWhatFitsTheAmountFormat() {
        assertEquals("12.5", type(8, 2, "1", "2", ".", "5"));
        // With 2 decimals the third decimal digit, 9, is dropped.
        assertEquals("1.25", type(8, 2, "1", ".", "2", "5", "9"));
        // The second point is rejected, since only one is allowed.
        assertEquals("1.2", type(8, 2, "1", ".", ".", "2"));
        // With 4 integer places the fifth digit is dropped.
        assertEquals("1234", type(4, 1, "1", "2", "3", "4", "5"));
        // With 0 decimals both the point and the digit after it are dropped.
        assertEquals("12", type(2, 0, "1", "2", ".", "5"));
        // A letter and a minus sign are rejected; only the digit stays.
        assertEquals("3", type(8, 2, "a", "3", "-"));
    }
}
