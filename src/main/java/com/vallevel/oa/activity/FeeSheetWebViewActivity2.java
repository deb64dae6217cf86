/*
 * Hosts a mobile report in two web views. The new one is loaded at start from a fixed root, and
 * the old one is loaded from the url extra. A switch swaps which of the two is visible and
 * current. mCurWebView is the shared pointer that reload, the back key, pause/resume and the error
 * page act on. The session token and user id are set as cookies for the new root before its first
 * load. Both views get the same settings, JS bridge and client, and the old one's client also
 * clears its history after a home reload.
 */
package com.vallevel.oa.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallevel.oa.R;
import com.vallevel.oa.Session;
import com.vallevel.oa.widget.webview.BaseWebClient;
import com.vallevel.oa.widget.webview.ProgressWebView;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

/**
 * 手机报表
 */
public class FeeSheetWebViewActivity2 extends BaseActivity {

    private String mNewUrlRoot = "https://intranet.example";
    private String mNewUrl = mNewUrlRoot + "/mobile_report/#/";
    private ProgressWebView mCurWebView;
    private TextView mTvTitle;
    private ProgressWebView wbNew, wbOld;
    private String mOldUrl = "";
    private View mErrPage, mRetry;
    private RelativeLayout rlRefresh, rlBack, rlHome, titleBar;
    private LinearLayout llSwitch;
    private TextView tvSwitch;
    private boolean mIsNew = true;
    /**
     * Set by the home button and consumed once by EmptyViewClient2, so only the history of that
     * reload is cleared.
     */
    private boolean mClearHistory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_fee_sheet_webview2);
	initView();
	// initData runs after initView, so mOldUrl is empty while the new view starts loading; the old
	// view loads only on a switch or a home tap.
	initData();
    }

    private void initView() {
	wbNew = findViewById(R.id.wb_new);
	wbOld = findViewById(R.id.wb_old);
	titleBar = findViewById(com.framework.form.R.id.title_bar);
	mErrPage = findViewById(R.id.error_page);
	mRetry = findViewById(R.id.tv_retry_my_web);
	mTvTitle = findViewById(com.jallatro.sdk.R.id.tv_title);
	llSwitch = findViewById(R.id.ll_switch);
	tvSwitch = findViewById(R.id.tv_switch);
	rlHome = findViewById(R.id.rl_home);
	rlBack = findViewById(R.id.rl_back);
	rlRefresh = findViewById(R.id.rl_refresh);

	mRetry.setOnClickListener((v)->reload());

	rlRefresh.setOnClickListener((v -> reload()));

	rlHome.setOnClickListener((v) -> {
	    mClearHistory = true;
	    wbOld.loadUrl(mOldUrl);
	});

	// This back button always acts on the old view, even when the new one is current; with no
	// history it closes the screen.
	rlBack.setOnClickListener((v) -> {
	    if (wbOld.canGoBack()) {
		wbOld.goBack();
	    } else {
		finish();
	    }
	});

	// Switching stops and clears the current view and hides the error page. It then toggles view
	// and title bar visibility and loads the other view's start url, so each switch starts that
	// view fresh.
	llSwitch.setOnClickListener((v -> {
	    mCurWebView.stopLoading();
	    mCurWebView.clearHistory();
	    mErrPage.setVisibility(View.GONE);
	    if (mCurWebView == wbNew) {
		wbNew.setVisibility(View.GONE);
		wbOld.setVisibility(View.VISIBLE);
		titleBar.setVisibility(View.VISIBLE);
		mCurWebView = wbOld;
		tvSwitch.setText("切换新版");
		mCurWebView.loadUrl(mOldUrl);

	    } else {
		wbNew.setVisibility(View.VISIBLE);
		wbOld.setVisibility(View.GONE);
		titleBar.setVisibility(View.GONE);
		mCurWebView = wbNew;
		tvSwitch.setText("切换旧版");
		mCurWebView.loadUrl(mNewUrl);
	    }
	}));
	mTvTitle.setText("手机报表");
	initWebView();
    }

    /**
     * 重新加载
     */
    private void reload() {
	mCurWebView.reload();
    }

    private void initWebView() {
	initWebView(wbNew);
	initWebView(wbOld);
	// Replaces the client set by initWebView, so only the old view clears its history after a home
	// load.
	wbOld.setWebViewClient(new EmptyViewClient2(wbOld));
	// Cookies must be set before the first loadUrl so the initial request to the new root carries
	// them; mCurWebView is assigned here before onResume reads it.
	syncCookie(mNewUrlRoot);
	wbNew.loadUrl(mNewUrl);
	mCurWebView = wbNew;
    }


    @SuppressLint("JavascriptInterface")
    private void initWebView(ProgressWebView webView) {
	webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
	webView.setScrollContainer(true);
	WebSettings webSettings = webView.getSettings();
	webSettings.setJavaScriptEnabled(true);
	// Both views expose the same bridge type to page scripts under the name "vallevel".
	webView.addJavascriptInterface(getJavascriptInterface(), "vallevel");
	webSettings.setSupportZoom(false);
	webSettings.setSavePassword(false);
	webSettings.setSaveFormData(false);
	webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
	webView.setWebViewClient(getWebClient(webView));
    }


    private void initData() {
	mOldUrl = getIntent().getStringExtra("url");
    }

    // 创建JS交互对象
    protected ProgressWebView.AndroidJS getJavascriptInterface() {
	return new ProgressWebView.AndroidJS(this);
    }

    protected BaseWebClient getWebClient(ProgressWebView webView) {
	return new EmptyViewClient(webView);
    }


    @Override
    protected void onResume() {
	super.onResume();
	mCurWebView.onResume();
    }

    @Override
    protected void onPause() {
	super.onPause();
	mCurWebView.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
	// Back first steps through the current view's history and only then falls through to the
	// default handling.
	if ((keyCode == KeyEvent.KEYCODE_BACK) && mCurWebView.canGoBack()) {
	    mCurWebView.goBack();
	    return true;
	}
	return super.onKeyDown(keyCode, event);
    }

    private void syncCookie(String thisUrl) {
	try {
	    CookieSyncManager.createInstance(FeeSheetWebViewActivity2.this);
	    CookieManager cookieManager = CookieManager.getInstance();
	    cookieManager.setAcceptCookie(true);
	    // All existing cookies are dropped first, so only token and staffId remain, and they are
	    // set for the new root only.
	    cookieManager.removeSessionCookie();
	    cookieManager.removeAllCookie();
	    cookieManager.setCookie(thisUrl, String.format("token=%s", Session.getInstance().getToken()));
	    cookieManager.setCookie(thisUrl, String.format("staffId=%s", Session.getInstance().getUserId()));
	    CookieSyncManager.getInstance().sync();
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }


    /**
     * Hook checked by EmptyViewClient after tel links; returning true stops the view from loading
     * the url.
     */
    protected boolean overrideUrlLoadingBySelf(WebView view, String url) {
	return false;
    }


    public class EmptyViewClient extends BaseWebClient {
	public EmptyViewClient(ProgressWebView webView) {
	    super(webView);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
	    // 电话链接打开拨号
	    if (url.startsWith("tel:")) {
		startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
		return true;
	    }

	    if (overrideUrlLoadingBySelf(view, url)) {
		return true;
	    }
	    return super.shouldOverrideUrlLoading(view, url);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
	    super.onPageStarted(view, url, favicon);
	    mErrPage.setVisibility(View.GONE);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
	    super.onReceivedError(view, errorCode, description, failingUrl);
	    // Errors from the hidden view are ignored so the error page only covers the visible one;
	    // onPageStarted hides it again on the next load.
	    if (mCurWebView == view) {
		mErrPage.setVisibility(View.VISIBLE);
	    }
	}

	@Override
	public void onPageFinished(WebView view, String url) {
	    super.onPageFinished(view, url);
	    // The switch appears only after a page in either view has finished loading.
	    llSwitch.setVisibility(View.VISIBLE);
	}
    }

    public class EmptyViewClient2 extends EmptyViewClient {

	public EmptyViewClient2(ProgressWebView webView) {
	    super(webView);
	}

	@Override
	public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
	    super.doUpdateVisitedHistory(view, url, isReload);
	    if (mClearHistory){
		mClearHistory = false;
		// Clears after the home load is recorded, so back from the old home page leaves the screen
		// instead of returning to earlier pages.
		wbOld.clearHistory();
	    }

	}
    }
    @Override
    protected void onDestroy() {
        wbNew.removeAllViews();
        wbNew.destroy();
	wbOld.removeAllViews();
	wbOld.destroy();
        super.onDestroy();
    }
}
