/*
 * Callbacks that mirror TextWatcher, with the source form view passed first. Extending NoCopySpan
 * marks an implementation attached as a span so that it is left out when the text is copied.
 */
package com.framework.form.listener;

import android.text.Editable;
import android.text.NoCopySpan;
import android.view.View;

public interface FormViewTextChangeListener extends NoCopySpan {
    void onFormViewTextChanged(View view, CharSequence contentTxt, int start,
                               int lengthBefore, int lengthAfter);

    void beforeFormViewTextChanged(View view, CharSequence contentTxt, int start,
                                   int count, int after);

    void afterFormViewTextChanged(View view, Editable contentTxt);
}
