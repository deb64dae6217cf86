/*
 * Adds file upload and QR scanning to the web page activity. When the page opens a file chooser,
 * the WebView's callback is stored and a dialog offers either a camera photo or a gallery or file
 * pick. The needed permission is requested before the matching activity starts. onActivityResult
 * hands the chosen file back to the page, and each cancel, refusal or failed result answers the
 * stored callback with null and clears it. The page can also call scanQR through the bridge, and
 * the scanned text is passed to the page's feedbackQR function.
 */
package com.vallevel.oa.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.vallevel.oa.utils.UiUtils;
import com.vallevel.oa.utils.Utils;
import com.vallevel.oa.widget.UtilDialog;
import com.vallevel.oa.widget.webview.BaseWebChromeClient;
import com.vallevel.oa.widget.webview.ProgressWebView;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.zxing.codescan.MipcaActivityCapture2;

import org.json.JSONObject;

import java.io.File;
import java.util.List;

public class WebViewActivity2 extends WebViewActivity {
    /**
     * Request codes for startActivityForResult; the QR scanner uses the literal 10001 instead.
     */
    private static final int FILE_CHOOSER_RESULT_CODE = 4097;
    private static final int FILE_CAMERA_RESULT_CODE = 4096;
    private static final int CAMERA_TYPE_QR = 1;
    private static final int CAMERA_TYPE_PHOTO = 2;

    protected String mFileChooserFrom;
    /**
     * Pending answer for the current file chooser. It is set in onShowFileChooser and cleared once
     * it has been answered.
     */
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    /**
     * Decides what cameraRequired launches: photo capture after a file chooser, or the QR scanner
     * after scanQR. It starts as QR.
     */
    private int mCurrentCamereType = CAMERA_TYPE_QR;
    /**
     * Set when a dialog option is picked, so that the dialog's dismissal does not release the
     * callback.
     */
    protected boolean mHasAction;
    private String mCameraFilePath;
    protected DefaultAndroidJS mDefaultAndroidJS;

    @Override
    protected void initViews() {
        super.initViews();
        mWebView.setWebChromeClient(new FileWebChromeViewClient(mWebView));
    }

    @Override
    protected DefaultAndroidJS getJavascriptInterface() {
        // Cached, so the instance that initViews registers is the same one that handleQR later
        // calls callJS on.
        if (mDefaultAndroidJS == null) mDefaultAndroidJS = new DefaultAndroidJS(this);
        return mDefaultAndroidJS;
    }

    @Override
    protected String getUrl() {
        mUrl = getIntent().getStringExtra("url");
        return mUrl;
    }

    /**
     * WebChromeClient
     */
    class FileWebChromeViewClient extends BaseWebChromeClient {

        public FileWebChromeViewClient(ProgressWebView webView) {
            super(webView);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            // Returning true tells the WebView that this activity will answer filePathCallback.
            mFileChooserFrom = webView.getUrl();
            mUploadCallbackAboveL = filePathCallback;
            mCurrentCamereType = CAMERA_TYPE_PHOTO;
            openImageChooserActivity();
            return true;
        }
    }

    /**
     * 选择文件：拍照或者相册或者文件
     */
    protected void openImageChooserActivity() {
        // Reset for each dialog. The dismiss listener releases the callback unless an option has
        // set this flag, and Cancel releases it directly.
        mHasAction = false;
        UtilDialog utilDialog = new UtilDialog(new UtilDialog.UtilDialogOnClickListener() {
            @Override
            public void onClickPhone() {
                mHasAction = true;
                takePhoto();
            }

            @Override
            public void onClicCamera() {
                mHasAction = true;
                takeCamera();
            }

            @Override
            public void onClickCancel() {
                releaseValueCallback();
            }
        });
        utilDialog.showDialog(this);
        // When isImageRequired is false, the pick option is relabelled for any kind of file.
        if (!isImageRequired()) utilDialog.changeFileText("文件");

        utilDialog.getDialog().setOnDismissListener(dialog -> {
            if (!mHasAction) releaseValueCallback();
        });
    }

    protected void releaseValueCallback() {
        // Answers null, so the page's chooser closes without a file. The reference is then
        // dropped, so the callback is answered only once.
        if (mUploadCallbackAboveL != null) {
            mUploadCallbackAboveL.onReceiveValue(null);
            mUploadCallbackAboveL = null;
        }
    }

    /**
     * Refused permissions and cancelled rationale or settings prompts all end the upload with no
     * file.
     */
    @Override
    protected void rejectPermissions(int type, List<String> permissions) {
        releaseValueCallback();
    }

    @Override
    protected void rejectOpenSettings() {
        releaseValueCallback();
    }

    @Override
    protected void cancelPreRationale() {
        releaseValueCallback();
    }

    protected void takePhoto() {
        // goAhead runs at once when the permission is already held; otherwise a permission request
        // is made.
        if (allPermissionsRequired(PERMISSION_STORAGE))
            goAhead(REQUEST_CODE_STORAGE);
        else requestPermissionsStorage();
    }

    protected void takeCamera() {
        if (allPermissionsRequired(PERMISSION_CAMERA_PIC))
            goAhead(REQUEST_CODE_CAMERA_PIC);
        else requestPermissionsCameraPic();
    }

    @Override
    protected void goAhead(int type) {
        // Runs once the permission is held. Camera permission launches photo capture or the
        // scanner, and storage permission picks an image or any file.
        if (type == REQUEST_CODE_CAMERA_PIC) {
            cameraRequired();
        } else if (type == REQUEST_CODE_STORAGE) {
            if (isImageRequired()) chooseImage();
            else chooseAll();
        }
    }

    protected void cameraRequired() {
        if (mCurrentCamereType == CAMERA_TYPE_PHOTO) {
            Utils.takePhoto(this, FILE_CAMERA_RESULT_CODE);
        } else {
            Intent intent = new Intent(this, MipcaActivityCapture2.class);
            intent.putExtra("title", "二维码");
            startActivityForResult(intent, 10001);
        }
    }

    protected void chooseAll() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("*/*");
        startActivityForResult(i, FILE_CHOOSER_RESULT_CODE);
    }

    protected void chooseImage() {
        Utils.pickPhoto(this, FILE_CHOOSER_RESULT_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any cancelled or failed result, including one from the scanner, answers the pending
        // chooser with null and stops here.
        if (resultCode != Activity.RESULT_OK) {
            if (null != mUploadCallbackAboveL) {
                mUploadCallbackAboveL.onReceiveValue(null);
                mUploadCallbackAboveL = null;
            }
            return;
        }

        if (requestCode == FILE_CAMERA_RESULT_CODE) {
            // The camera writes to Utils.tempFile, and its resolved path is returned to the page.
            feedBack(UiUtils.getRealPathFromUri(this, Uri.fromFile(Utils.tempFile)));
            postUploadCallback();
        } else if (requestCode == FILE_CHOOSER_RESULT_CODE) {
            if (data == null) {
                releaseValueCallback();
                return;
            }
            feedBack(UiUtils.getRealPathFromUri(this, data.getData()));
            postUploadCallback();
        } else if (requestCode == 10001) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                String code = data.getStringExtra("code");
                if (!TextUtils.isEmpty(code)) {
                    handleQR(code);
                }
            }
        }
    }

    protected void handleQR(String code) {
        getJavascriptInterface().callJS(code);
    }

    /**
     * True when the path exists; any exception counts as missing.
     */
    public boolean hasFile(String path) {
        try {
            File files = new File(path);
            if (!files.exists()) {
                return false;
            }
            return true;
        } catch (Exception e) {
            Log.i("error", e.toString());
            return false;
        }
    }

    /**
     * Answers the pending callback with the single chosen file and clears it. An empty or
     * missing path answers null.
     */
    protected void feedBack(String path) {
        Log.e("path", ": " + path);
        if (TextUtils.isEmpty(path)) {
            releaseValueCallback();
            return;
        }
        Uri uri = null;
        // A path that does not exist answers null rather than a URI.
        if (hasFile(path)) {
            uri = Uri.fromFile(new File(path));
        }
        if (mUploadCallbackAboveL != null) {
            mUploadCallbackAboveL.onReceiveValue(uri == null ? null : new Uri[]{uri});
            mUploadCallbackAboveL = null;
        }
    }

    /**
     * Hook: returning true restricts picking to images through Utils.pickPhoto; the default allows
     * any file type.
     */
    protected boolean isImageRequired() {
        return false;
    }

    /**
     * Hook run after a chosen file has been passed to the page; it does nothing by default.
     */
    protected void postUploadCallback() {

    }

    public class DefaultAndroidJS extends ProgressWebView.AndroidJS {

        public DefaultAndroidJS(Activity activity) {
            super(activity);
        }

        @JavascriptInterface
        public void scanQR() {
            // Callable from page JavaScript. It sets QR mode, so the camera permission flow ends
            // in the scanner rather than in photo capture.
            mCurrentCamereType = CAMERA_TYPE_QR;
            takeCamera();
        }

        /**
         * Delivers the scanned text to the page. For example, a%b is quoted to "a%b", escaped to
         * "a%25b", and loaded as javascript:feedbackQR("a%25b"), which the page receives as a%b.
         */
        public void callJS(String qrCode) {
            // quote the scanned text as a JS string literal; '%' is escaped because javascript: URLs are percent-decoded
            String literal = JSONObject.quote(qrCode).replace("%", "%25");
            mWebView.loadUrl("javascript:feedbackQR(" + literal + ")");
        }
    }
}
