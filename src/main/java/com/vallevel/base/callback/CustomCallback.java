package com.vallevel.base.callback;

import com.vallevel.base.R;
import com.kingja.loadsir.callback.Callback;

/**
 * LoadSir state that swaps the page content for layout_loading.
 */
public class CustomCallback extends Callback {
    @Override
    protected int onCreateView() {
        return R.layout.layout_loading;
    }
}
