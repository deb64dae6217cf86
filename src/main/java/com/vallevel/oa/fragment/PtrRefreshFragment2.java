/*
 * Adds LoadSir status pages to the list base. The inflated layout is registered with LoadSir, and
 * the layout LoadSir returns is what the fragment displays, so the empty, error and network-error
 * states replace the list in place. Before loading or reloading, it checks connectivity and shows
 * the network-error page instead of querying.
 */
package com.vallevel.oa.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.vallevel.base.callback.EmptyCallback;
import com.vallevel.base.callback.ErrorCallback;
import com.vallevel.base.callback.NetErrorCallback;
import com.vallevel.oa.R;
import com.vallevel.oa.utils.AppUtils;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;

public abstract class PtrRefreshFragment2<T> extends PtrRefreshFragment<T> {

    protected LoadService mBaseLoadService;

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = View.inflate(getActivity(), getContentView(), null);
        // Binding must come before initContentView, because the base setup uses pcfLayout and
        // rvList.
        unbinder = ButterKnife.bind(this, root);
        initContentView(root);
        LoadSir loadSir = LoadSir.getDefault();
        // Tapping a status page retries through reLoading. The empty page's image and message are
        // handed to setEmptyPage so subclasses can set them.
        mBaseLoadService = loadSir.register(root, v -> reLoading()).setCallBack(EmptyCallback.class, (context, view) -> {
            ImageView ivImg = view.findViewById(R.id.iv_img);
            TextView tvMsg = view.findViewById(R.id.tv_msg);
            setEmptyPage(ivImg, tvMsg);
        });
        // The LoadSir layout, not root, becomes the fragment's view.
        return mBaseLoadService.getLoadLayout();
    }

    protected void setEmptyPage(ImageView view, TextView textView) {

    }

    /**
     * With no network, neither the dialog nor the query starts.
     */
    protected void loadData() {
        if (showNetErr()) return;
        super.loadData();
    }

    public void reLoading() {
        if (showNetErr()) return;
        super.reLoading();
    }

    protected boolean showNetErr() {
        if (!AppUtils.checkNet(mActivity)) {
            showNetErrorPage();
            return true;
        }
        return false;
    }

    public void hideLoadingPage() {
        mBaseLoadService.showSuccess();
    }

    /**
     * Always returns null.
     */
    public View showBlankPagePage() {
        mBaseLoadService.showCallback(EmptyCallback.class);
        return null;
    }

    public void showCodeErrorPage() {
        mBaseLoadService.showCallback(ErrorCallback.class);
    }

    public void showNetErrorPage() {
        mBaseLoadService.showCallback(NetErrorCallback.class);
    }

    @Override
    public int getContentView() {
        return R.layout.layout_ptr_list2;
    }
}
