/*
 * Web view screen whose page can ask the app to scan a QR code. The page calls scanQR through the
 * JavaScript bridge; the activity checks camera permission and starts the scanner for a result. On
 * return it either passes the scanned code back to the page by running scanQRH5Call, or, when the
 * scanner reports RESULT_GOTO_RECORD, loads the return URI the page supplied. The page URL carries
 * the session account and user name, and also the account as phone when it parses as a number.
 */
package com.vallevel.oa.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.framework.form.R;
import com.vallevel.oa.Session;
import com.vallevel.oa.utils.UiUtils;
import com.vallevel.oa.widget.webview.ProgressWebView;
import com.zxing.codescan.WaterScanQRActivity;

public class WaterWebViewActivity extends WebViewActivity {

    private static final int REQUEST_CODE_SCAN = 10001;
    private static final int RESULT_GOTO_RECORD = 20000;

    /**
     * Remembers the type, return URI and title from the last scanQR call, because the scan result
     * arrives later in onActivityResult and must be sent back together with them.
     */
    class AndroidJSWater extends ProgressWebView.AndroidJS {
        private String mType;
        private String mUri;
        private String mTitle;
        public AndroidJSWater(Activity activity) {
            super(activity);
        }

        @JavascriptInterface
        public void scanQR(String nativeType, String backUri, String title) {
            this.mType = nativeType;
            this.mUri = backUri;
            this.mTitle = title;
            // The title is also stored on the activity, because goAhead reads it from there when
            // building the scanner intent.
            mQRTitle = title;
            // If the camera permission is missing, a permission request is made instead of
            // starting the scanner here.
            if (allPermissionsRequired(PermissionActivity.PERMISSION_CAMERA_PIC)) {
                goAhead(REQUEST_CODE_SCAN);
            } else {
                requestPermissionsCameraPic();
            }
        }

        public void callJS(String code) {
            // Each argument is escaped so that a quote or line break in the code or the page
            // values cannot end the JS string early; for example, O'Neil becomes O\'Neil. A null
            // value arrives in the page as the text null.
            mWebView.loadUrl("javascript:scanQRH5Call('" + escapeJs(code) + "','" + escapeJs(mType) + "','" + escapeJs(mUri) + "','" + escapeJs(mTitle) + "')");
        }

        public void gotoRecordPage() {
            // Does nothing when the page supplied no return URI.
            if (!TextUtils.isEmpty(mUri)) {
                mWebView.loadUrl(mUri);
            }
        }
    }
    private AndroidJSWater mAndroidJSWater;
    private String mQRTitle = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the title bar that comes with the inherited layout.
        View view = findViewById(R.id.title_bar);
        view.setVisibility(View.GONE);
    }

    @Override
    protected String getUrl() {
        String account = Session.getInstance().getAccount();

        // 账号为纯数字时作为手机号传递
        String phone = "";

        // parseLong succeeds only for an optional sign followed by digits within long range. So an
        // account of 12345 is also sent as phone, while abc or an overlong digit string leaves
        // phone empty.
        try {
            Long.parseLong(account);
            phone = account;
        } catch (Exception e) {

        }

        // Also stores the built URL in the inherited mUrl field.
        mUrl = "http://water.oa.example/waterApp/shipping/index.html?#/distribution?shippingNo=" + account + "&shippingName=" + Session.getInstance().getUserName() + "&phone=" + phone;
        return mUrl;
    }

    @Override
    protected ProgressWebView.AndroidJS getJavascriptInterface() {
        mAndroidJSWater = new AndroidJSWater(this);
        return mAndroidJSWater;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with other request codes are left to the superclass call above.
        if (requestCode == REQUEST_CODE_SCAN) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                // A missing or empty code is ignored, so the page is not called.
                if (!TextUtils.isEmpty(data.getStringExtra("code"))) {
                    mAndroidJSWater.callJS(data.getStringExtra("code"));
                }
            } else if (resultCode == RESULT_GOTO_RECORD) {
                mAndroidJSWater.gotoRecordPage();
            }
        }
    }

    @Override
    protected void goAhead(int requestCode) {
        Intent intent = new Intent(WaterWebViewActivity.this, WaterScanQRActivity.class);
        intent.putExtra("title", mQRTitle);
        intent.putExtra("action", UiUtils.getString(com.vallevel.oa.R.string.string_record_by_hand));
        startActivityForResult(intent, REQUEST_CODE_SCAN);
    }

    @Override
    public String getPageCode() {
        return "01010";
    }

    // 转义扫码结果及页面传入参数，使其能放入JS单引号字符串中
    private static String escapeJs(String value) {
        if (value == null) {
            return null;
        }
        // Backslashes are escaped first, so the backslashes added afterwards for quotes and line
        // breaks are not doubled again.
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }
}
