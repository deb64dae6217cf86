/*
 * Adapts the MVP base fragment for screens without a presenter: createPresenter returns null,
 * initViews is empty, and initViewK gets the view and saved state once the superclass's
 * onViewCreated has run.
 */
package com.vallevel.oa.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.vallevel.oa.mvp.contract.base.IPresenter;

public abstract class BaseFragmentK extends com.vallevel.oa.mvp.ui.fragment.base.BaseFragment {
    @Override
    public IPresenter createPresenter() {
        return null;
    }


    @Deprecated
    @Override
    public void initViews(View view) {
    }

    public void initViewK(View view, Bundle savedInstanceState) {

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViewK(view, savedInstanceState);
    }
}
