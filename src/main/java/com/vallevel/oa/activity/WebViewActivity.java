/*
 * Hosts a page in an X5 WebView, shows its title in a header, and switches to an error view with a
 * retry control when loading fails. Downloads that the page starts are fetched with OkHttp into
 * the app cache directory. Progress and outcome are posted to mHandler as STATE_START, STATE_END
 * or STATE_ERROR, and mHandler shows or hides the loading dialog, then opens or reports the file.
 * Back navigation steps through WebView history before finishing. Subclasses change the layout,
 * URL, WebViewClient, JavaScript bridge and URL interception through the protected hooks.
 */
package com.vallevel.oa.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.common.utils.BrcLog;
import com.vallevel.oa.R;
import com.vallevel.oa.widget.webview.BaseWebClient;
import com.vallevel.oa.widget.webview.ProgressWebView;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import okio.BufferedSink;
import okio.Okio;

/**
 * webview页面
 */
public class WebViewActivity extends BaseActivity {
    protected static final String TAG = "WebViewActivity";
    /**
     * Bundle key under which STATE_END messages carry the absolute path of the downloaded file.
     */
    public static final String KEY_PATH = "path";
    /**
     * Set from the page title in onPageFinished and shown by setTitle.
     */
    protected String mTitle;
    protected String mUrl;
    protected ProgressWebView mWebView;
    /**
     * Error view made visible by onReceivedError and hidden again when the next page starts, for
     * example after a retry.
     */
    protected View mErrPage;
    private View mRetry;
    private View mBack;
    private TextView mTvTitle;

    /**
     * Message codes for mHandler. downloadFile sends STATE_START before the request, then
     * STATE_END or STATE_ERROR from the network callback.
     */
    public static final int STATE_START = 1;
    public static final int STATE_END = 2;
    public static final int STATE_ERROR = 3;

    /**
     * Receives messages sent from OkHttp's callback thread, so the dialog and file handling run on
     * the handler's thread rather than the network thread. STATE_END reads the file path from the
     * message data under KEY_PATH.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case STATE_START:
                    showDialog(null, getResources().getString(R.string.common_loading_data));
                    break;
                case STATE_END:
                    dismissDialog();

                    String path = msg.getData().getString(KEY_PATH);
                    downLoadFinish(path);
                    break;
                case STATE_ERROR:
                    dismissDialog();
                    downLoadFailed();
                    break;
                default:
                    break;
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is locked to portrait before the layout is set.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // getLayoutId is a hook, and any layout a subclass returns needs every view id that
        // initViews looks up.
        setContentView(getLayoutId());

        initViews();
    }

    /**
     * Used by the retry control. Reloading fires onPageStarted, which hides the error page again.
     */
    protected void reload() {
        mWebView.reload();
    }

    /**
     * Binds the views, configures the WebView, starts loading, and installs the client and the
     * download listener. Subclasses call super first and then add to the WebView, as
     * WebViewActivity2 does with its chrome client.
     */
    protected void initViews() {
        mWebView = findViewById(R.id.wb_my_web);
        mErrPage = findViewById(R.id.error_page);
        mRetry = findViewById(R.id.tv_retry_my_web);
        mRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reload();
            }
        });

        mTvTitle = findViewById(R.id.tv_title_my_web);
        mBack = findViewById(R.id.iv_back_my_web);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backClick();
            }
        });

        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mWebView.setScrollContainer(true);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true); // 设置启用js
        // Whatever getJavascriptInterface returns is exposed to page scripts under the global name
        // vallevel.
        mWebView.addJavascriptInterface(getJavascriptInterface(), "vallevel");// 设置js交互
        settings.setJavaScriptCanOpenWindowsAutomatically(true); // 设置js是否能打开新窗口
        settings.setAllowFileAccess(false);
        settings.setSupportMultipleWindows(false);
        settings.setSupportZoom(false);
        settings.setSavePassword(false);
        settings.setSaveFormData(false);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        loadUrl(); // 页面加载连接
        mWebView.setWebViewClient(getWebClient());
        // When a file name can be guessed from the URL, the Content-Disposition header and the
        // MIME type, the download goes to downloadFile. If no name is found or anything throws,
        // the URL is handed to an external browsable activity instead.
        mWebView.setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> {
            try {
                String fileName = URLUtil.guessFileName(url, contentDisposition, mimetype);
                if (!TextUtils.isEmpty(fileName)) {
                    // Takes the text after the last dot; with no dot, lastIndexOf gives -1 and the
                    // whole name is used. If that is not a known extension, one is derived from
                    // the MIME type and appended, so "report" with application/pdf becomes
                    // "report.pdf".
                    String mimeExtension = fileName.substring(fileName.lastIndexOf(".") + 1);
                    if (!MimeTypeMap.getSingleton().hasExtension(mimeExtension)) {
                        mimeExtension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimetype);
                        if (!TextUtils.isEmpty(mimeExtension)) {
                            fileName += "." + mimeExtension;
                        }
                    }
                    downloadFile(url, fileName);
                    // Returning here skips the browser fallback below.
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            Uri uri = Uri.parse(url);
            intent.setData(uri);
            startActivity(intent);
        });
    }

    /**
     * 点击标题返回按钮
     */
    protected void backClick() {
        // Same rule as the hardware back key: go back in page history first, and finish only when
        // there is no history.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }

    /**
     * 加载连接地址
     */
    protected void loadUrl() {
        mWebView.loadUrl(getUrl());
    }

    /**
     * Reads the "url" intent extra and also stores it in mUrl as a side effect.
     */
    protected String getUrl() {
        mUrl = getIntent().getStringExtra("url");
        return mUrl;
    }

    /**
     * 设置标题
     */
    protected void setTitle() {
        // mTvTitle is null until initViews binds it, so an earlier call does nothing.
        if (mTvTitle != null) mTvTitle.setText(mTitle);
    }

    /**
     * 获取WebViewClient
     */
    protected BaseWebClient getWebClient() {
        // Each call builds a new client bound to mWebView; initViews calls it once.
        return new EmptyViewClient(mWebView);
    }

    /**
     * Subclasses override this to expose a richer bridge, and initViews registers whatever it
     * returns.
     */
    protected ProgressWebView.AndroidJS getJavascriptInterface() {
        return new ProgressWebView.AndroidJS(this);
    }

    /**
     * Default client. It shows and hides the error page around loads and copies the page title
     * into the header once a page finishes.
     */
    public class EmptyViewClient extends BaseWebClient {

        public EmptyViewClient(ProgressWebView webView) {
            super(webView);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // tel: links open the dialer here, before the subclass hook and the base client are
            // consulted.
            if (url.startsWith("tel:")) {
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
                return true;
            }
            // Subclasses intercept further URLs through overrideUrlLoadingBySelf. Returning true
            // there keeps the base client from handling the URL.
            if (overrideUrlLoadingBySelf(view, url)) return true;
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
            mErrPage.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            mTitle = view.getTitle();
            setTitle();
        }
    }

    /**
     * Hook for subclasses; returning true claims the URL, so the WebView does not load it.
     */
    protected boolean overrideUrlLoadingBySelf(WebView view, String url) {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The WebView is paused and resumed together with the activity.
        mWebView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mWebView.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back key press while the page has history is consumed here and navigates back;
        // otherwise normal key handling applies.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before the activity's own teardown.
        mWebView.destroy();
        super.onDestroy();
    }

    /**
     * An empty name makes downloadFile take the name from the Content-Disposition header of the
     * response.
     */
    protected void downloadFile(String url) {
        downloadFile(url, "");
    }

    /**
     * Shows the loading dialog through STATE_START, then fetches the URL asynchronously with a new
     * OkHttpClient. The body is written into the cache directory under fileName, or under the
     * Content-Disposition name when fileName is empty. The resulting path, or the failure, goes
     * back through mHandler.
     */
    protected void downloadFile(String url, String fileName) {
        final long startTime = System.currentTimeMillis();
        BrcLog.d(TAG, "startTime=" + startTime);

        mHandler.sendEmptyMessage(STATE_START);
        Request request = new Request.Builder().url(url).build();

        OkHttpClient client = new OkHttpClient();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                BrcLog.e(TAG, "download failed");
                mHandler.sendEmptyMessage(STATE_ERROR);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                BufferedSink sink = null;
                try {
                    // A status outside the 2xx range becomes an exception, so it reaches the
                    // common STATE_ERROR path in the catch block.
                    if (!response.isSuccessful()) {
                        throw new IOException("download failed: " + response.code());
                    }
                    String fileFinalName = fileName;
                    if (TextUtils.isEmpty(fileFinalName)) {
                        String disposition = response.header("Content-Disposition");
                        if (!TextUtils.isEmpty(disposition)) {
                            // Keeps everything after the first "=". For example, "attachment;
                            // filename=a.pdf" gives "a.pdf". Quotes around the name are removed.
                            fileFinalName = disposition.substring(disposition.indexOf("=") + 1).replace("\"", "");
                        }
                    }
                    if (!TextUtils.isEmpty(fileFinalName)) {
                        File fileDir = activity.getCacheDir();
                        String fileP = fileDir.getAbsolutePath();
                        File file = new File(fileP, fileFinalName);
                        // The canonical path must lie inside the cache directory. A name that
                        // resolves elsewhere, such as "../x.pdf", is rejected as an error before
                        // anything is written.
                        if (!file.getCanonicalPath().startsWith(fileDir.getCanonicalPath() + File.separator)) {
                            throw new IOException("invalid file name: " + fileFinalName);
                        }
                        // An existing file with the same name is deleted and then replaced by the
                        // new body.
                        if (file.exists()) {
                            file.delete();
                        }
                        sink = Okio.buffer(Okio.sink(file));
                        sink.writeAll(response.body().source());

                        BrcLog.d(TAG, "download success");
                        BrcLog.d(TAG, "totalTime=" + (System.currentTimeMillis() - startTime));

                        // The absolute path travels in the message Bundle under KEY_PATH to
                        // downLoadFinish.
                        Message message = Message.obtain();
                        message.what = STATE_END;
                        Bundle bundle = new Bundle();
                        bundle.putString(KEY_PATH, file.getAbsolutePath());
                        message.setData(bundle);
                        mHandler.sendMessage(message);
                    } else {
                        // If neither the argument nor the header supplied a name, nothing is
                        // written and the download is reported as failed.
                        mHandler.sendEmptyMessage(STATE_ERROR);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    BrcLog.e(TAG, "download failed" + e.getMessage());
                    mHandler.sendEmptyMessage(STATE_ERROR);
                } finally {
                    // The sink is closed even when writing fails. A close error propagates out of
                    // onResponse. The response is always closed.
                    response.close();
                    if (sink != null) {
                        sink.close();
                    }
                }
            }
        });
    }

    /**
     * Asks the X5 SDK whether it can open the file. If the callback reports true, the file opens
     * in X5OpenFileActivity through the "file" extra; otherwise an external viewer is started.
     */
    protected void downLoadFinish(String path) {
        QbSdk.canOpenFile(WebViewActivity.this, path, o -> {
            if (o != null && o instanceof Boolean && o) {
                Intent intent = new Intent(WebViewActivity.this, X5OpenFileActivity.class);
                intent.putExtra("file", path);
                startActivity(intent);
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri fileUri;
                // From Android N onward, a content URI from the app's ".fileprovider" authority is
                // used together with a read grant; older versions pass a plain file URI.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    fileUri = FileProvider.getUriForFile(WebViewActivity.this, getApplicationContext().getPackageName() + ".fileprovider", new File(path));
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    fileUri = Uri.fromFile(new File(path));
                }
                // The MIME type comes from the text after the last dot, so "a.pdf" gives
                // application/pdf, and an unknown extension gives a null type.
                String mimeExtension = path.substring(path.lastIndexOf(".") + 1);
                intent.setDataAndType(fileUri, MimeTypeMap.getSingleton().getMimeTypeFromExtension(mimeExtension));
                startActivity(intent);
            }
        });
    }

    protected void downLoadFailed() {
        toast(R.string.common_downloading_fail);
    }

    /**
     * Subclasses override this with layouts that keep the same view ids.
     */
    protected int getLayoutId() {
        return R.layout.activity_webview;
    }
}
