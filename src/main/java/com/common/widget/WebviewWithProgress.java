package com.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.common.utils.BrcLog;
import com.vallevel.oa.AppConfig;
import com.vallevel.oa.R;

import java.util.Map;
import java.util.Set;

/**
 * WebView with a horizontal progress bar laid over its top edge. It also logs the URLs and data it
 * loads.
 */
public class WebviewWithProgress extends WebView {
	private static final String LOG_TAG = "WebviewWithProgress";
	private ProgressBar mProgressBar;

	public WebviewWithProgress(Context context) {
		this(context, null);
	}

	public WebviewWithProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		View progressBar = LayoutInflater.from(context).inflate(R.layout.common_progress_horizontal, null);
		mProgressBar = (ProgressBar)progressBar;
		// WebView places children absolutely, so the bar is pinned at x 0, y 0 and spans the full
		// width.
		addView(mProgressBar,
				new AbsoluteLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0, 0));

		init();
	}

	private void init(){
		initWebViewConfig(mProgressBar);
		// Every link opens inside this same view instead of going to another app. Returning true
		// marks the navigation as handled.
		setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// This goes through the overridden loadUrl below, so each followed link is logged
				// too.
				view.loadUrl(url);
				return true;
			}
		});
	}

	/**
	 * Returns true only if a history step was taken. On false the caller handles back itself.
	 */
	public boolean back(){
		if (this.canGoBack()) {
			this.goBack();
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 设置WebView属性，能够执行Javascript脚本
	 */
	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	public void initWebViewConfig(final ProgressBar progressBar) {
		WebSettings settings = this.getSettings();
		settings.setSaveFormData(false);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setJavaScriptEnabled(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

		settings.setBuiltInZoomControls(true);
		settings.setSupportZoom(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);

		settings.setAllowFileAccess(true);

		// With a null bar no chrome client is set. The constructor always passes the inflated bar.
		if (progressBar != null){
			setWebChromeClient(new WebChromeClient() {
				@Override
				public void onProgressChanged(WebView view, int newProgress) {
					// The bar is hidden after each completed load, so it is shown again when the
					// next load reports progress.
					if (progressBar.getVisibility() == GONE)
						progressBar.setVisibility(VISIBLE);
					progressBar.setProgress(newProgress);
					// At full progress the view takes focus and the bar hides two seconds later.
					if (newProgress == 100) {
						requestFocus();
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								progressBar.setVisibility(GONE);
							}
						}, 2000);
					}
					super.onProgressChanged(view, newProgress);
				}
			});
		}

	}

	@Override
	public void loadUrl(String url) {
		BrcLog.d(LOG_TAG, url);
		super.loadUrl(url);
	}

	/**
	 * Loads the given URL with the specified additional HTTP headers.
	 * <p>
	 * This method is the same as {@link #loadUrl(String)} except that if the url is a
	 * HTTP or HTTPS URL, then the header name/value pairs will be added to the
	 * HTTP request.
	 * <p>
	 * Note that if there are any additional headers in the WebView's
	 * "extra headers" map, they will be added as well. These defaults cannot be
	 * overridden by the headers parameter.
	 *
	 * @param url         the URL of the resource to load
	 * @param headers     the additional headers to be used in the HTTP request for this
	 *                    URL, specified as a map from name to value. Note that if this map
	 *                    contains any of the headers that are set by default by this
	 *                    WebView, such as those controlling caching, accept types or the
	 *                    User-Agent, their values may be overriden by this WebView's
	 *                    defaults.
	 */
	@Override
	public void loadUrl(String url, Map<String, String> headers) {
		// Headers are listed only in debug builds. There headers must be non-null, because keySet
		// is called on it.
		if (AppConfig.IS_DEBUG) {
			Set<String> keys = headers.keySet();
			BrcLog.d(LOG_TAG, "HttpHeaders begin");
			for (String key : keys) {
				BrcLog.d(LOG_TAG, key + ":" + headers.get(key));
			}
			BrcLog.d(LOG_TAG, "HttpHeaders end");
			BrcLog.d(LOG_TAG, url);
		}
		super.loadUrl(url, headers);
	}

	/**
	 * Loads the given data into this WebView, using baseUrl as the base URL for
	 * the content. The base URL is used both to resolve relative URLs and when
	 * applying JavaScript's same origin policy. The historyUrl is used for the
	 * history entry.
	 * <p>
	 * Note that content specified in this way can access local device files
	 * (via 'file' URLs) only if baseUrl is specified as a 'file' URL.
	 *
	 * @param baseUrl     the URL to use as the page's base URL. If null defaults to
	 *                    'about:blank'.
	 * @param data        a String of data in the given encoding
	 * @param mimeType    the MIMEType of the data, e.g. 'text/html'. If null, defaults to
	 *                    'text/html'.
	 * @param encoding    the encoding of the data
	 * @param historyUrl  the URL to use as the history entry. If null defaults to
	 *                    'about:blank'. If non-null, this must be a valid URL.
	 */
	@Override
	public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
		BrcLog.d(LOG_TAG, data);
		super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
	}
}
