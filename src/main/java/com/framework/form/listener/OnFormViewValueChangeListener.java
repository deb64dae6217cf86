/*
 * Callback that receives the form view and its new numeric value.
 */
package com.framework.form.listener;

import android.view.View;

public interface OnFormViewValueChangeListener {

    /**
     * 數值改變
     *
     * @param value
     */
    void onFormViewValueChange(View view, double value);

}
