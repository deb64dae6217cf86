/*
 * LoadSir state callback that shows layout_search_no_data and swallows taps on its view.
 */
package com.vallevel.base.callback;

import android.content.Context;
import android.view.View;

import com.vallevel.base.R;
import com.kingja.loadsir.callback.Callback;

public class SearchNoDataCallback extends Callback{

    @Override
    protected int onCreateView() {
        return R.layout.layout_search_no_data;
    }

    @Override
    protected boolean onReloadEvent(Context context, View view) {
        // Returning true marks the tap as handled, so LoadSir skips the reload listener.
        return true;
    }
}
