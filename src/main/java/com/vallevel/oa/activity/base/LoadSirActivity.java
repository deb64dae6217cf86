/*
 * A base screen that puts the subclass layout from getContentLayoutId into ll_content of the
 * title-bar layout, and wraps ll_content with LoadSir to switch between content, empty, error and
 * no-data pages. initView registers the service. initData calls loadData, and both loadData and a
 * LoadSir reload go through queryData, which subclasses override to fetch data and then report
 * through loadSucceed or loadErr. The page-state methods need initView to have run first.
 */
package com.vallevel.oa.activity.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.vallevel.base.callback.EmptyCallback;
import com.vallevel.base.callback.ErrorCallback;
import com.vallevel.base.callback.NetErrorCallback;
import com.vallevel.base.callback.SearchNoDataCallback;
import com.vallevel.oa.R;
import com.vallevel.oa.activity.GradientBarActivity;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;

public abstract class LoadSirActivity extends GradientBarActivity {
    protected LoadService   mBaseLoadService;

    @Override
    public void initView() {
        super.initView();
        initLoadSir();
    }

    protected void initLoadSir() {
        mBaseLoadService = LoadSir.getDefault().register(getLoadServiceRoot(), new Callback.OnReloadListener() {
            @Override
            public void onReload(View v) {
                refreshData();
            }
        });
    }

    protected View getLoadServiceRoot() {
        // Wrapping ll_content covers the whole content area but not the title bar.
        return findViewById(R.id.ll_content);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_title_bar;
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);

        initContentView();
    }

    protected void initContentView() {
        LinearLayout llContent = findViewById(R.id.ll_content);
        llContent.addView(getContent(llContent));
    }

    protected View getContent(ViewGroup root) {
        return getLayoutInflater().inflate(getContentLayoutId(), root, false);
    }

    @Override
    public void initData() {
        loadData();
    }




    /**
     * 页面访问失败（接口访问失败、服务器没有响应）
     */
    protected void loadErr() {
        hideLoadPage();
        // Any failure shows the generic error page, not the network error page.
        showCodeErrorPage();
    }

    /**
     * 页面加载成功
     */
    protected void loadSucceed() {
        hideLoadPage();
        hideLoadingPage();
    }

    protected void refreshData() {
        // A reload from the error page takes the same queryData path as the first load.
        queryData();
    }

    protected void loadData() {
        queryData();
    }

    /**
     * Empty by default, so a subclass that does not override it loads nothing.
     */
    protected void queryData() {
    }

    @Override
    public void hideLoadingPage() {
        mBaseLoadService.showSuccess();
    }

    @Override
    public View showBlankPagePage() {
        mBaseLoadService.showCallback(EmptyCallback.class);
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

    public void showNoDataPage() {
        mBaseLoadService.showCallback(SearchNoDataCallback.class);
    }

    abstract protected int getContentLayoutId();
}
