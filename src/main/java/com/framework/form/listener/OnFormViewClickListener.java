/*
 * Click callback that receives the form view that was clicked.
 */
package com.framework.form.listener;

import android.view.View;

public interface OnFormViewClickListener {

    void onFormViewClick(View view);

}
