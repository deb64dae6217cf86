/*
 * List base class that adds a translucent status bar, appends the list content layout into
 * ll_content every time a content view is set, and registers a LoadSir service over the list to
 * show empty, error, network-error or no-search-result pages.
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
import com.vallevel.oa.activity.ListActivity;
import com.vallevel.oa.utils.StatusBarUtil;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;

public abstract class ListActivity3<T> extends ListActivity<T> {

    protected LoadService mBaseLoadService;

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTranslucentForImageView(this, 0, null);
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBar.setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0);
    }

    @Override
    public void setContentView(int layoutResID) {
        // The set layout must contain ll_content, because each call appends a newly inflated list
        // content view there.
        super.setContentView(layoutResID);
        initContentView();
    }

    protected void initContentView() {
        LinearLayout llContent = (LinearLayout) findViewById(R.id.ll_content);
        View contentView = getContent(llContent);
        llContent.addView(contentView);
    }

    protected View getContent(ViewGroup parent) {
        // Inflated without attaching to the parent, so the view gets the parent's layout params
        // and is then added by initContentView.
        return getLayoutInflater().inflate(getListContent(), parent, false);
    }

    protected int getListContent(){
        return R.layout.layout_list_content;
    };

    @Override
    public void initView() {
        // LoadSir is registered after the parent's initView, over the view that getLoadServiceRoot
        // returns (rvList by default). Its reload listener does nothing.
        super.initView();
        initLoadSir();
    }

    protected void initLoadSir() {
        mBaseLoadService = LoadSir.getDefault().register(getLoadServiceRoot(), new Callback.OnReloadListener() {
            @Override
            public void onReload(View v) {

            }
        });
    }

    protected View getLoadServiceRoot() {
        return rvList;
    }


    protected void loadErr() {
        // The error page is shown after the load page is hidden.
        hideLoadPage();
        showCodeErrorPage();
    }

    protected void loadSucceed() {
        // Hides both the load page and the LoadSir state page, leaving the list visible.
        hideLoadPage();
        hideLoadingPage();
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

    @Override
    public int getLayoutId() {
        return R.layout.activity_title_bar;
    }
}
