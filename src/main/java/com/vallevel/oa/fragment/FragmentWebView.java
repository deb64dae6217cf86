/*
 * Base fragment that shows the page from getUrl in a ProgressWebView, with a LoadSir overlay for
 * network error, error, empty and default states. initContentView sets up the settings and the
 * JavaScript bridge, registers the overlay on the WebView's parent, starts loading, and then
 * installs the web client. EmptyViewClient clears the overlay 100 ms after a page starts and shows
 * an error state when loading fails. A reload request from the overlay runs loadUrl again, which
 * shows the network-error state instead of loading while offline.
 */
package com.vallevel.oa.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import com.vallevel.base.callback.CustomCallback;
import com.vallevel.base.callback.EmptyCallback;
import com.vallevel.base.callback.ErrorCallback;
import com.vallevel.base.callback.NetErrorCallback;
import com.vallevel.oa.R;
import com.vallevel.oa.utils.AppUtils;
import com.vallevel.oa.widget.webview.BaseWebClient;
import com.vallevel.oa.widget.webview.ProgressWebView;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

public abstract class FragmentWebView extends BaseFragment {

    protected LoadService mLoadService;
    protected ProgressWebView mWebView;

    /**
     * Passes the fragment's resume and pause on to the WebView created in initContentView.
     */
    @Override
    public void onResume() {
        super.onResume();
        mWebView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mWebView.onPause();
    }

    @Override
    public void onDestroy() {
        // Destroys the WebView and clears the field; the null check makes a repeat call do
        // nothing.
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }

    @Override
    public void initContentView(View mContentView) {
        mWebView = mContentView.findViewById(R.id.wv_web);

        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mWebView.setScrollContainer(true);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Page scripts reach the object from getJavascriptInterface under the global name
        // "vallevel".
        mWebView.addJavascriptInterface(getJavascriptInterface(), "vallevel");
        settings.setJavaScriptCanOpenWindowsAutomatically(true);// 支持js打开新窗口
        settings.setAllowFileAccess(false);// 设置是否可以访问本地文件
        settings.setSupportMultipleWindows(false);// 设置是否具备多窗体(有的网页用js去打开新窗体，这个方法就提供onCreateWindow方法来处理这种情况)
        settings.setSupportZoom(false);// 是否具有缩放效果
        settings.setSavePassword(false);// 是否保存密码
        settings.setSaveFormData(false);// 是否支持输入框保存数据
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);// 单列布局

        // Must follow the lookup above, because the overlay is registered on the WebView's parent
        // view.
        initLoadSir();
        loadUrl();
        mWebView.setWebViewClient(getWebClient());
    }

    private void initLoadSir() {
        // CustomCallback is shown from registration until showSuccess or another state replaces
        // it; the listener reloads the URL when the overlay asks for a reload.
        mLoadService = new LoadSir.Builder().addCallback(new NetErrorCallback())
                .addCallback(new ErrorCallback()).addCallback(new CustomCallback())
                .addCallback(new EmptyCallback()).setDefaultCallback(CustomCallback.class)
                .build().register(mWebView.getParent(), (v) -> {
                    loadUrl();
                });
    }

    @Override
    public View showBlankPagePage() {
        mLoadService.showCallback(EmptyCallback.class);
        return null;
    }

    protected void loadUrl() {
        // When offline, only the network-error state is shown and no request is made.
        if (!AppUtils.checkNet(mActivity)) {
            mLoadService.showCallback(NetErrorCallback.class);
        } else {
            mWebView.loadUrl(getUrl());
        }
    }

    protected void reload() {
        mWebView.reload();
    }

    protected abstract String getUrl();

    /**
     * Protected so subclasses can supply another client; the default clears the overlay on page
     * start and maps errors to states.
     */
    protected BaseWebClient getWebClient() {
        return new EmptyViewClient(mWebView);
    }

    protected ProgressWebView.AndroidJS getJavascriptInterface() {
        return new ProgressWebView.AndroidJS(mActivity);
    }

    public class EmptyViewClient extends BaseWebClient {

        /**
         * Kept as a single instance so removeCallbacks can cancel the exact pending post.
         */
        private final Runnable mShowSuccess = () -> mLoadService.showSuccess();

        public EmptyViewClient(ProgressWebView webView) {
            super(webView);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // tel: links skip the base client's handling. They open the dialer instead of the
            // WebView.
            if (url.startsWith("tel:")) {
                mActivity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
                return true;
            } else {
                return super.shouldOverrideUrlLoading(webView, url);
            }
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            super.onPageStarted(webView, url, bitmap);
            // Cancels any earlier pending post, so each page start schedules one success call 100
            // ms later.
            webView.removeCallbacks(mShowSuccess);
            webView.postDelayed(mShowSuccess, 100);
        }

        @Override
        public void onPageFinished(WebView webView, String s) {
            super.onPageFinished(webView, s);
        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            super.onReceivedError(webView, errorCode, description, failingUrl);
            // Cancels the pending success call so that it does not replace the error state shown
            // below.
            webView.removeCallbacks(mShowSuccess);
            // Chooses between the network-error and general-error states by checking connectivity
            // at the moment of failure.
            if (!AppUtils.checkNet(mActivity)) {
                mLoadService.showCallback(NetErrorCallback.class);
            } else {
                mLoadService.showCallback(ErrorCallback.class);
            }
        }
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_webview;
    }
}
