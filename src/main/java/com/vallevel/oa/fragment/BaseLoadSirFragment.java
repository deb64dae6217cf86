/*
 * Replaces the base class's error and empty page with LoadSir: the cached content view is
 * registered with LoadSir, its load layout is returned as the fragment's view, and the four page
 * methods switch LoadSir callbacks instead of toggling views.
 */
package com.vallevel.oa.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallevel.base.callback.EmptyCallback;
import com.vallevel.base.callback.ErrorCallback;
import com.vallevel.base.callback.NetErrorCallback;
import com.vallevel.oa.R;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;

public abstract class BaseLoadSirFragment extends BaseFragment {
    protected LoadService mBaseLoadService;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass inflates or reuses the cached view and calls initContentView before it is
        // wrapped.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // A retry on any callback page calls reLoading; the empty page is passed through
        // setEmptyPage so subclasses can set its image and text.
        mBaseLoadService = LoadSir.getDefault()
                .register(view, v -> {
                    reLoading();
                })
                .setCallBack(EmptyCallback.class, (context, emptView) -> {
                    setEmptyPage((ImageView) emptView.findViewById(R.id.iv_img),
                            (TextView) emptView.findViewById(R.id.tv_msg));
                });
        // The framework receives LoadSir's wrapper layout, not the content view itself.
        return mBaseLoadService.getLoadLayout();
    }

    protected void setEmptyPage(ImageView iv_img, TextView tv_msg) {
    }


    @Override
    public void hideLoadingPage() {
        mBaseLoadService.showSuccess();
    }

    @Override
    public View showBlankPagePage() {
        mBaseLoadService.showCallback(EmptyCallback.class);
        // Returns null, unlike the superclass, which returns the error-page container.
        return null;
    }

    @Override
    public void showCodeErrorPage() {
        mBaseLoadService.showCallback(ErrorCallback.class);
    }

    @Override
    public void showNetErrorPage() {
        mBaseLoadService.showCallback(NetErrorCallback.class);
    }
}
