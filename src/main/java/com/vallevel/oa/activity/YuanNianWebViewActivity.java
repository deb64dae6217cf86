/*
 * Loads a server web page for the session user in a com.tencent.smtt web view and connects it to a
 * native QR scanner. Every navigation passes through EmptyViewClient: a returnHome URL closes the
 * activity, and a URL containing KEY stores the text after it as mainId, then goAhead opens the
 * scanner with request code 1 (directly if camera permission is held, otherwise after
 * requestPermissionsCameraPic). onActivityResult sends the scanned code to dealWithCode, which
 * loads pushScanCodeResult with the user id, the code and the stored mainId. Pause and resume also
 * pause the web view and take or release transient audio focus.
 */
package com.vallevel.oa.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.vallevel.oa.R;
import com.vallevel.oa.Session;
import com.vallevel.oa.widget.webview.BaseWebClient;
import com.vallevel.oa.widget.webview.ProgressWebView;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.zxing.codescan.MipcaActivityCapture2;

public class YuanNianWebViewActivity extends BaseActivity {

    private ProgressWebView webView;

    private static final String TAG = "YuanNianWebViewActivity";

    private View error_page;


    private View tv_retry_my_web;
    /**
     * Everything after this fragment becomes mainId, including any later parameters:
     * ".../scann.do?mainId=42" gives "42", and ".../scann.do?mainId=42&x=1" gives "42&x=1".
     */
    private static final String KEY = "unintercept/scann.do?mainId=";

    private static final String url = "http://203.0.113.10:19999";

    private AudioManager audioManager;

    /**
     * Stays empty until the page navigates to a KEY URL; dealWithCode sends whatever value is held
     * at that moment.
     */
    private String mainId = "";

    /**
     * Read once, when the activity instance is constructed, so the user id stays fixed for this
     * activity's lifetime.
     */
    private String id = Session.getInstance().getUserId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.empty_webview_activity);
        initViews();
    }

    private void initViews() {
        webView = findViewById(R.id.web_news);
        error_page = findViewById(R.id.error_page);
        tv_retry_my_web = findViewById(R.id.tv_retry_my_web);
        // The retry view lives inside error_page; the reload fires onPageStarted, which hides
        // error_page again.
        tv_retry_my_web.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.reload();
            }
        });
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setScrollContainer(true);
        WebSettings s = webView.getSettings();

        s.setJavaScriptEnabled(true);
        s.setSavePassword(false);
        s.setSaveFormData(false);
        s.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        // The initial page gets state=0 and the session user id as query parameters.
        webView.loadUrl(url + "/unintercept/inventoryAssets.do?state=0&userId="+id);
        webView.setWebViewClient(new EmptyViewClient(webView));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one goAhead uses. A cancelled scan, or a result without a
        // non-empty "code" extra, is ignored.
        if (requestCode == 1 && resultCode == RESULT_OK) {// 二维码回调
            if (data != null && !TextUtils.isEmpty(data.getStringExtra("code"))) {
                String code = data.getStringExtra("code");
                dealWithCode(code);
            }
        }
    }

    /**
     * 处理二维码
     */
    private void dealWithCode(String code) {
        try {
            // Only the text after the last underscore is kept: "A_B_123" becomes "123". A code
            // without an underscore is sent whole.
            if (code.contains("_")) {
                code = code.substring(code.lastIndexOf("_") + 1);
            }
            // Only the asset code is URI-encoded here. If building the URL throws, the exception
            // is printed and no page is loaded.
            String url = YuanNianWebViewActivity.url + "/unintercept/pushScanCodeResult.do?userId="+id+"&assetCode="+ Uri.encode(code) +"&mainId="+mainId;
            webView.loadUrl(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Intercepts two special URL patterns and loads every other URL in this same view. It also
     * toggles error_page: hidden when each page starts, shown when a load error is reported.
     */
    public class EmptyViewClient extends BaseWebClient {

        public EmptyViewClient(ProgressWebView webView_web) {
            super(webView_web);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true after finish() keeps the web view from loading the returnHome URL
            // itself.
            if (url.contains("unintercept/returnHome.do")) {
                finish();
                return true;
            } else if (url.contains(KEY)) {
                mainId = url.substring(url.indexOf(KEY) + KEY.length());
                // mainId is stored before the permission check, so it is already set by the time a
                // scan result comes back.
                if (allPermissionsRequired(PERMISSION_CAMERA_PIC)) {
                    goAhead(REQUEST_CODE_CAMERA_PIC);
                } else {
                    requestPermissionsCameraPic();
                }
                return true;
            }
            // Any other URL is loaded explicitly into this view.
            view.loadUrl(url);
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Hidden at the start of every page load, so a successful retry clears an earlier
            // error.
            error_page.setVisibility(View.GONE);

        }

        @Override
        public void onReceivedError(com.tencent.smtt.sdk.WebView webView, int errorCode, String description, String failingUrl) {
            super.onReceivedError(webView, errorCode, description, failingUrl);
            // Shown on a load error; its retry view reloads the page.
            error_page.setVisibility(View.VISIBLE);

        }
    }


    @Override
    protected void goAhead(int type) {
        // The type argument is ignored; the scanner always starts with request code 1, which
        // onActivityResult checks.
        Intent intent = new Intent(this, MipcaActivityCapture2.class);
        intent.putExtra("title", "二维码");
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Releases the focus taken in onPause and drops the manager, so the next onPause fetches
        // it again.
        if (audioManager != null) {
            audioManager.abandonAudioFocus(listener);
            audioManager = null;
        }
        webView.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
        /**
         * 锁定语音焦点，最多尝试10次
         */
        if (audioManager == null) {
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        }
        // Asks for transient music-stream focus up to 10 times and stops at the first grant. If
        // every request is refused, num reaches 10 after the tenth try and the loop ends without
        // focus.
        int num = 0;
        while (true) {
            // 请求获得对焦点
            int ret = audioManager.requestAudioFocus(listener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            // 判斷是否獲取成功
            if (ret == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                Log.e(TAG, " AUDIOFOCUS_REQUEST_GRANTED " + num);
                break;
            } else if (++num < 10) {
            } else {
                break;
            }
        }
    }

    /**
     * Ignores focus changes. It is the key that requestAudioFocus and abandonAudioFocus pair on,
     * and because it is static, all instances share it.
     */
    static AudioManager.OnAudioFocusChangeListener listener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
        }
    };


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the web history first; only when there is no history does the key go to the
        // activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onDestroy() {
        // The web view is destroyed before the activity's own teardown.
        webView.destroy();
        super.onDestroy();
    }

    @Override
    public String getPageCode() {
        return "01007";
    }


}
