/*
 * Shows a web page whose file-upload requests are answered with a photo from the camera or an
 * image from the gallery, and it hides the title bar and seeds cookies passed in by the launching
 * intent. When the page asks for a file, the chrome client stores the page's callback in one of
 * two fields and opens a chooser dialog. The choice goes through a permission check into goAhead,
 * which starts the capture or pick activity, and onActivityResult hands the resulting Uri back to
 * the stored callback. Cancelling, dismissing, refused permissions and non-OK results all deliver
 * null and clear the callback, so the page is not left waiting.
 */
package com.vallevel.oa.activity;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;

import com.framework.form.R;
import com.framework.lib.util.UriUtils;
import com.vallevel.oa.widget.UtilDialog;
import com.vallevel.oa.widget.webview.BaseWebChromeClient;
import com.vallevel.oa.widget.webview.ProgressWebView;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import java.io.File;
import java.util.List;

public class CommerceWebViewActivity extends WebViewActivity {
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult. They are
     * separate from the permission codes that goAhead receives.
     */
    private static final int FILE_CAMERA_RESULT_CODE = 3;
    private static final int FILE_CHOOSER_RESULT_CODE = 4;
    /**
     * Set by goAhead just before the capture starts, and read back when the camera returns no data
     * intent.
     */
    private String mCameraFilePath;// 照相图片位置
    /**
     * Reset to false each time the dialog opens and set to true once camera or gallery is chosen,
     * so the dismiss listener does not release a callback that the chosen path still needs.
     */
    private boolean mHasAction;

    //文件上传
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Pending page callback from onShowFileChooser; the Uri field above holds the one from the
     * openFileChooser overloads. Each is set to null once a value has been delivered, so a stale
     * callback is never answered twice.
     */
    private ValueCallback<Uri[]> mUploadCallbackAboveL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.title_bar).setVisibility(View.GONE);
    }

    @Override
    protected void initViews() {
        super.initViews();
        String h5url = "https://m.service.example";
        syncCookie(h5url);
        // Replaces the base chrome client so that the page's file-chooser requests reach this
        // activity.
        mWebView.setWebChromeClient(new CostControWebChromeViewClient(mWebView));
    }

    @Override
    protected String getUrl() {
        // Also stores the address in the inherited mUrl field, not just returns it.
        mUrl = "https://m.service.example/comres/app/";
        return mUrl;
    }


    /**
     * Each entry of the "data" string-list extra is a full cookie string set for the site root.
     * With no list or an empty one, existing cookies are left untouched; otherwise every session
     * and persistent cookie is cleared first. Any exception is printed and swallowed, so the page
     * still loads, perhaps without cookies.
     */
    private void syncCookie(String url) {
        List<String> data = getIntent().getStringArrayListExtra("data");
        if (data == null || data.size() == 0) {
            return;
        }

        try {
            // createInstance must run before the CookieSyncManager.getInstance call used for the
            // sync below.
            CookieSyncManager.createInstance(this);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.removeSessionCookie();
            cookieManager.removeAllCookie();
            for (String cookie : data) {
                cookieManager.setCookie(url, cookie);
            }
            CookieSyncManager.getInstance().sync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the camera-or-gallery dialog for the callback the chrome client has just stored.
     */
    private void openImageChooserActivity() {
        mHasAction = false;
        UtilDialog dialog = new UtilDialog(new UtilDialog.UtilDialogOnClickListener() {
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

        dialog.showDialog(this);
        // Dismiss fires on every close, including after a choice, so mHasAction decides whether to
        // release. After onClickCancel the second release finds both fields null and does nothing.
        dialog.getDialog().setOnDismissListener(di -> {
            if (!mHasAction) {
                releaseValueCallback();
            }
        });
    }

    /**
     * Gives null to whichever callback is pending and clears it, which tells the page that nothing
     * was chosen. Calling it again has no effect.
     */
    private void releaseValueCallback() {
        if (mUploadCallbackAboveL != null) {
            mUploadCallbackAboveL.onReceiveValue(null);
            mUploadCallbackAboveL = null;
        }
        if (mUploadMessage != null) {
            mUploadMessage.onReceiveValue(null);
            mUploadMessage = null;
        }

    }


    /**
     * This and the next two overrides end a refused or abandoned permission request by releasing
     * the callback; without them the page would keep waiting for a file.
     */
    @Override
    protected void rejectPermissions(int requestCode, List<String> rejectPermissions) {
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

    /**
     * Starts the capture at once when the camera permissions are held; otherwise it asks for them,
     * and a refusal ends in the overrides above.
     */
    private void takeCamera() {
        if (allPermissionsRequired(PERMISSION_CAMERA_PIC)) {
            // 10001: camera request
            goAhead(REQUEST_CODE_CAMERA_PIC);
        } else {
            requestPermissionsCameraPic();
        }
    }

    private void takePhoto() {
        if (allPermissionsRequired(PERMISSION_STORAGE)) {
            // 10002: gallery request
            goAhead(REQUEST_CODE_STORAGE);
        } else {
            requestPermissionsStorage();
        }
    }

    @Override
    protected void goAhead(int requestCode) {
        // Maps the permission request codes onto the activity that actually produces the image.
        if (requestCode == REQUEST_CODE_CAMERA_PIC) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The photo goes into the app's private files directory, named by the current time in
            // milliseconds.
            mCameraFilePath = getFilesDir().getAbsolutePath() + "/" + System.currentTimeMillis() + ".jpg";
            intent.putExtra(MediaStore.EXTRA_OUTPUT, UriUtils.getUriForFile(new File(mCameraFilePath)));
            // Lets the camera app write into the Uri given as EXTRA_OUTPUT.
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivityForResult(intent, FILE_CAMERA_RESULT_CODE);
        } else if (requestCode == REQUEST_CODE_STORAGE) {
            // Below API 19 a generic openable-content picker is used; from 19 on the pick goes
            // against the external images collection.
            if (Build.VERSION.SDK_INT < 19) {
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(i, FILE_CHOOSER_RESULT_CODE);
            } else {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_PICK);
                intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, FILE_CHOOSER_RESULT_CODE);
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // With no callback pending there is nothing to answer, so the result is ignored.
        if (mUploadMessage == null && mUploadCallbackAboveL == null) {
            return;
        }
        // Any result other than OK, such as backing out of the camera, sends null to the page.
        if (resultCode != RESULT_OK) {
            if (mUploadCallbackAboveL != null) {
                mUploadCallbackAboveL.onReceiveValue(null);
                mUploadCallbackAboveL = null;
            }
            if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(null);
                mUploadMessage = null;
            }
            return;
        }

        if (requestCode == FILE_CAMERA_RESULT_CODE) {
            Uri results = null;
            // Camera apps given EXTRA_OUTPUT often return no data intent. In that case the written
            // file is used. If it is missing too, the page receives null.
            if (intent == null || intent.getData() == null) {
                // If there is not data, then we may have taken a photo
                if (hasFile(mCameraFilePath)) {
                    results = Uri.fromFile(new File(mCameraFilePath));
                }
            } else {
                results = intent.getData();
            }
            // The array callback gets a one-element array, or null rather than an empty array when
            // no photo was found.
            if (mUploadCallbackAboveL != null) {
                mUploadCallbackAboveL.onReceiveValue(results == null ? null : new Uri[]{results});
                mUploadCallbackAboveL = null;
            } else if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(results);
                mUploadMessage = null;
            }
        } else if (requestCode == FILE_CHOOSER_RESULT_CODE) {
            // Only the single-Uri callback uses this value; the array path rereads the intent so
            // that multi-select results can be seen.
            Uri data = intent != null ? intent.getData() : null;

            if (mUploadCallbackAboveL != null) {
                onActivityResultAboveL(intent);
            } else if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(data);
                mUploadMessage = null;
            }
        }
    }

    /**
     * A null path makes the File constructor throw NullPointerException, which is caught and
     * logged, so the result is false.
     */
    public boolean hasFile(String filePath) {
        boolean hasFile = false;

        try {
            File file = new File(filePath);
            if (file.exists()) {
                hasFile = true;
            }
        } catch (Exception e) {
            Log.i("error", e.toString());
        }
        return (hasFile) ? true : false;
    }

    /**
     * Collects every ClipData item, but a non-null data string then replaces them with a single
     * Uri; for example, two clip items plus a data string yield one result. With neither present,
     * the page receives null. The caller has already checked that the callback is non-null.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(Intent intent) {
        Uri[] results = null;
        if (intent != null) {
            String dataString = intent.getDataString();
            ClipData clipData = intent.getClipData();
            if (clipData != null) {
                results = new Uri[clipData.getItemCount()];
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    ClipData.Item item = clipData.getItemAt(i);
                    results[i] = item.getUri();
                }
            }
            if (dataString != null)
                results = new Uri[]{Uri.parse(dataString)};
        }
        mUploadCallbackAboveL.onReceiveValue(results);
        mUploadCallbackAboveL = null;
    }

    @Override
    public String getPageCode() {
        return "01083";
    }

    /**
     * Routes every file-chooser entry point into this activity's fields and dialog.
     */
    public class CostControWebChromeViewClient extends BaseWebChromeClient {
        public CostControWebChromeViewClient(ProgressWebView webView) {
            super(webView);
        }

        /**
         * Each openFileChooser overload stores the single-Uri callback and opens the same dialog;
         * accept type and capture are ignored.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            mUploadMessage = uploadMsg;
            openImageChooserActivity();
        }

        public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
            mUploadMessage = uploadMsg;
            openImageChooserActivity();
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                    String acceptType,
                                    String capture) {
            mUploadMessage = uploadMsg;
            openImageChooserActivity();
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         WebChromeClient.FileChooserParams fileChooserParams) {
            // Returning true tells the WebView that the app will itself call filePathCallback,
            // which the result and release paths do.
            mUploadCallbackAboveL = filePathCallback;
            openImageChooserActivity();
            return true;
        }
    }

}
