/*
 * Shows a web page in a WebView, taking the address from the "url" intent extra. JavaScript and
 * script-opened windows are enabled and the app cache is off. Every link opens in the same WebView
 * rather than being handed to another app. Each override in MyWebChromeClient only calls the
 * default behaviour.
 */
package com.vallevel.oa.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.vallevel.oa.R;
import com.vallevel.oa.Session;

/**
 * 用 webview 载入地址
 */

public class LoadUrlActivity extends BaseActivity {

	private WebView mWebView;
	private View returnBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_onlinelearn);

		initView();

		//设置webview
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setAppCacheEnabled(false);

		mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		Session session = Session.getInstance();
		session.getUserId();
		session.getToken();
		String url = getIntent().getStringExtra("url");
		mWebView.setWebViewClient(new WebViewClient(){

			@Override
			public void onPageFinished(WebView arg0, String arg1) {
				super.onPageFinished(arg0, arg1);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loads each followed link into this same view; returning true tells the WebView
				// the app has handled the navigation.
				view.loadUrl(url);
				return true;
			}
		});
		//设置WebChromeClient类
		mWebView.setWebChromeClient(new MyWebChromeClient());
        mWebView.loadUrl(url);
	}

	private void initView() {
		mWebView = findViewById(R.id.webView1);
	}

	@Override
	public void onPause() {
		// Dismisses the inherited dialog whenever the screen is paused.
		dialog.dismiss();
		super.onPause();
	}

	/**
	 * Each override only calls super, so this client behaves like a plain WebChromeClient while
	 * leaving places for window, progress, title and icon handling.
	 */
	public class MyWebChromeClient extends WebChromeClient {

		public MyWebChromeClient() {
			super();
		}

		@Override
		public void onCloseWindow(WebView window) {
			super.onCloseWindow(window);
		}

		@Override
		public boolean onCreateWindow(WebView view, boolean isDialog,
				boolean isUserGesture, Message resultMsg) {
			return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
		}

		@Override
		public boolean onJsBeforeUnload(WebView view, String url,
				String message, JsResult result) {
			return super.onJsBeforeUnload(view, url, message, result);
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
		}

		@Override
		public void onReceivedIcon(WebView view, Bitmap icon) {
			super.onReceivedIcon(view, icon);
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
		}

		@Override
		public void onRequestFocus(WebView view) {
			super.onRequestFocus(view);
		}
	}

}
