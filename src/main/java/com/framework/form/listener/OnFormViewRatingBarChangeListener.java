package com.framework.form.listener;

import android.view.View;

/**
 * fromUser tells a user drag apart from a value set in code.
 */
public interface OnFormViewRatingBarChangeListener {

    /**
     * 評分變化
     *
     * @param view
     * @param rating
     * @param fromUser
     */
    void onFormViewRatingChanged(View view, float rating, boolean fromUser);
}
