package com.framework.form.listener;

import android.view.View;

/**
 * Called when the checked item of a form view changes.
 */
public interface OnFormViewCheckListener {

    /**
     * 選擇改變回調
     *
     * @param view      該view對象
     * @param checkedId 選中id
     */
    void onFormViewCheck(View view, int checkedId);

}
