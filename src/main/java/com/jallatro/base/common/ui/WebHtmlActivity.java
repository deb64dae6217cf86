package com.jallatro.base.common.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.framework.download.DownloadManager;
import com.framework.download.Progress;
import com.framework.form.listener.OnChoosedListener;
import com.framework.form.model.FileInfo;
import com.framework.form.window.FileListWindow;
import com.framework.lib.consts.FilePathConst;
import com.framework.lib.log.Logger;
import com.framework.lib.net.cookie.PersistentCookieStore;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.lib.util.FileUtils;
import com.framework.lib.util.IntentUtils;
import com.framework.lib.util.StringUtils;
import com.framework.lib.util.UriUtils;
import com.framework.router.facade.Postcard;
import com.framework.router.launcher.ARouter;
import com.framework.view.dialog.CustomDetermineProgressDialog;
import com.framework.view.dialog.SelectPicTypePopupWindow;
import com.framework.view.dialog.listener.OnDailogListener;
import com.framework.view.dialog.listener.OnSelectPicTypeListener;
import com.framework.view.wv.CustomWebView;
import com.jallatro.base.R;
import com.jallatro.base.base.BaseActivity;
import com.jallatro.base.base.BaseProcessor;
import com.jallatro.base.common.action.CommonRequestSetting;
import com.jallatro.base.common.logic.FileHttpProcessor;
import com.jallatro.base.config.FusionConfig;
import com.jallatro.base.db.UserInfoPreferences;
import com.jallatro.base.util.VariantUtil;
import com.jallatro.base.utils.HandleUrlArgsUtil;
import com.jallatro.base.utils.ImmersionBarUtils;
import com.jallatro.base.view.dialog.JallatroAlertDialog;
import com.jallatro.base.view.popup.bottom.BottomEntity;
import com.jallatro.base.view.popup.bottom.BottomListPopupWindow;
import com.jallatro.base.view.popup.share.CommonSharePopupWindow;
import com.jallatro.base.view.popup.share.ShareChanel;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements CustomWebView.WebViewHandlerListener so the WebView forwards its navigation, progress
 * and error events here, and OnChoosedListener so FileListWindow can report the files the user
 * picked.
 */
public class WebHtmlActivity extends BaseActivity implements View.OnClickListener, CustomWebView.WebViewHandlerListener, OnChoosedListener {

    private static final String TAG = "WebHtmlActivity";

    /**
     * Pending bridge callbacks, keyed by the decoded bridge URL and holding the callback name
     * "fn". It stays null until the first call that carries an fn. Insertion order makes
     * callBackToH5 answer the oldest matching request first.
     */
    protected LinkedHashMap<String, String> mCallBackUrls;

    /**
     * A single reference shared by loadApk and downFile; starting a new download replaces it with
     * a fresh dialog.
     */
    protected CustomDetermineProgressDialog mCustomDetermineProgressDialog;
    protected SelectPicTypePopupWindow mSelectPicPopupWindow;

    /**
     * 扫一扫接口
     */
    protected static final String SCAN_QR_CODE = "uhomeoc://thirdparty.scanQrCode";
    /**
     * The bridge prefixes are tested with startsWith in shouldOverrideUrlLoading, and callBackToH5
     * matches them with contains against recorded URLs.
     */
    protected static final String OPEN_IMG_VIEWER = "uhomeoc://system.openImgViewer";
    /**
     * 开启相机接口
     */
    protected static final String SYSTEM_CAMERA = "uhomeoc://system.camera";
    /**
     * 上传文件接口
     */
    protected static final String UPLOAD_FILES = "uhomeoc://system.uploadFiles";
    /**
     * 上传文件接口   返回值格式不一致 和其他开放平台的情况做以区分
     */
    protected static final String WH_UPLOAD_FILES = "uhomeoc://system.whUploadFiles";
    /**
     * 获取用户信息
     */
    protected static final String GET_USERINFO = "uhomeoc://userInfo.get";
    /**
     * 拍照
     */
    protected static final String TAKE_PHOTO = "uhomeoc://thirdparty.takePhoto";
    /**
     * 选择照片或文件
     */
    protected static final String TAKE_FILES_OR_PHOTOS = "uhomeoc://system.takeFilesAndPhotos";
    /**
     * 弹框
     */
    protected static final String SHOW_ALERT = "uhomeoc://thirdparty.openDialog";
    /**
     * 返回
     */
    protected static final String FINISH_ACTIVITY = "uhomeoc://thirdparty.goBack";
    /**
     * 设置标题
     */
    protected static final String SET_HEAD_TITLE = "uhomeoc://homeservice.setHeadTitle";
    /**
     * 调用签名
     */
    protected static final String SIGNATURE = "uhomeoc://system.signature";
    /**
     * 隐藏标题头部
     */
    protected static final String HIDE_HEADER = "uhomeoc://system.hideHeader";
    /**
     * 社交分享
     */
    protected static final String SOCIAL_SHARE = "uhomeoc://system.socialShare";
    /**
     * 跳入工单详情
     */
    protected static final String SHOW_ORDER_DETAIL = "uhomeoc://system.showOrderDetail";
    /**
     * 退出登录
     */
    protected static final String LOGOUT = "uhomeoc://system.logoutApp";
    /**
     * 横竖屏切换
     */
    protected static final String SWITCH_ORIENTATION = "uhomeoc://system.switchOrientation";

    /**
     * Intent extra keys read by initDatas and onClick; they are set together by the five-argument
     * navigation.
     */
    public static final String EXTR_SHARE_TITLE = "extr_share_title";
    public static final String EXTR_SHARE_DES = "extr_share_des";
    public static final String EXTR_HAS_SHARE = "extr_has_share";
    protected CustomWebView mWebView = null;
    protected LinearLayout mLayout = null;

    /**
     * Loaded by the legacy onReceivedError; onClick compares the current URL with it so Back does
     * not step back from the error page into history.
     */
    private static final String ERROR_HTML = "file:///android_asset/error_web.html";
    /**
     * Mode of the right title button: 0 hidden, 1 share popup, 2 open mLoadUrl in an external
     * viewer; onClick switches on this value.
     */
    protected int mRBtnType = 0;
    /**
     * These request codes tell onActivityResult which bridge call a picker result answers.
     * TAKE_FILES_OR_PHOTOS results are returned as file metadata, while the other two return
     * base64 image data.
     */
    protected static final int TAKE_PHOTO_REQ_CODE = 8888;
    protected static final int SYSTEM_CAMERA_REQ_CODE = 7777;
    protected static final int TAKE_FILES_OR_PHOTOS_REQ_CODE = 7778;
    protected String mLoadUrl;
    protected BottomListPopupWindow mBottomListPopupWindow;
    private ImageView mCloseIv;

    protected TextView mTitleTv;
    protected ProgressBar mProgressBar;
    protected CommonSharePopupWindow mSharePopupWindow;



    @Override
    protected int bindLayoutId() {
        // On API 28+ the WebView data directory suffix must be set before the first WebView in the
        // process is created. If one already exists the call throws IllegalStateException, which
        // is only logged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                WebView.setDataDirectorySuffix("_other");
            } catch (IllegalStateException e) {
                Logger.e2(e);
            }
        }
        return R.layout.web_html;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mCloseIv=findViewById(R.id.close_iv);
        mLayout=findViewById(R.id.layout);
        mWebView = (CustomWebView) findViewById(R.id.html_content);
        mProgressBar=findViewById(R.id.pb);
        mTitleTv=findViewById(R.id.title);
        // setting() configures mWebView, so it must run after the view lookups above.
        setting();
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.LButton).setOnClickListener(this);
        mCloseIv.setOnClickListener(this);
    }


    @Override
    protected void initDatas() {
        // extra_data1 is the title and extra_data2 the address, the same keys the static
        // navigation methods write.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            String title = b.getString("extra_data1");
            mLoadUrl = b.getString("extra_data2");

            mRBtnType = b.getBoolean(EXTR_HAS_SHARE) ? 1 : 0;
            Button RB = (Button) findViewById(R.id.RButton);
            mTitleTv.setText(title);
            // Loading starts here, before the right button is configured.
            updateRequestUrl(mLoadUrl);
            if(1==mRBtnType){
                RB.setCompoundDrawables(null,null,findDrawableWithSet(R.drawable.btn_share),null);
                RB.setVisibility(View.VISIBLE);
                RB.setOnClickListener(this);
            }else  if (!TextUtils.isEmpty(mLoadUrl) && !TextUtils.isEmpty("") && mLoadUrl.contains("")){
                mRBtnType=2;
                Drawable rightDrawable=findDrawable(R.drawable.icon_more);
                rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
                RB.setCompoundDrawables(null,null,rightDrawable,null);
                RB.setVisibility(View.VISIBLE);
                RB.setOnClickListener(this);
            }
        }
    }
    /**
     * The isHideHeader check runs on the raw address. The address then passes through
     * addDomainForUrl, handleUrl and addWebPlatformCodeForUrl. All WebView cookies are cleared,
     * and then every cookie from PersistentCookieStore is set for the host of the final address.
     * An empty or null url does nothing.
     */
    protected void updateRequestUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            if (url.contains("isHideHeader=1")) {
                hideHeader();
            }
            String uri = HandleUrlArgsUtil.addWebPlatformCodeForUrl(HandleUrlArgsUtil.handleUrl(HandleUrlArgsUtil.addDomainForUrl(url)));
            // Creates the sync manager that older WebView versions require before CookieManager is
            // used.
            CookieSyncManager.createInstance(this);
            // Clearing first means only the cookies copied on the next line are present for this
            // load.
            CookieManager.getInstance().removeAllCookie();
            mWebView.setCookies(PersistentCookieStore.getInstance().getAllCookies(), HandleUrlArgsUtil.getUrlHost(uri));
            loadUrl(uri);
            Logger.d(TAG, uri);
        }
    }

    protected void setting() {
        mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        // Devices whose model string contains "MI" get the narrow-columns layout; all other
        // devices fit the page width with overview mode and a wide viewport.
        if (Build.MODEL.contains("MI")) {
            mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        } else {
            mWebView.getSettings().setLoadWithOverviewMode(true);
            mWebView.getSettings().setUseWideViewPort(true);
        }
        mWebView.setWebViewHandlerListener(this);

        // Downloads started by the page are split by file extension. An .apk address first shows a
        // one-entry bottom list, and choosing that entry (type 1) calls loadApk. Any other file is
        // downloaded at once through downFile and then opened.
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(final String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                if (url.toLowerCase().endsWith(".apk")) {
                    // The popup is built on the first .apk download and reused afterwards;
                    // isShowing prevents showing it twice.
                    if (mBottomListPopupWindow == null) {
                        ArrayList<BottomEntity> bottomList = new ArrayList<>();
                        BottomEntity bottomEntity = new BottomEntity();
                        bottomEntity.type = 1;
                        bottomEntity.name = getApplication().getApplicationInfo().name;
                        bottomList.add(bottomEntity);
                        mBottomListPopupWindow = new BottomListPopupWindow(WebHtmlActivity.this, bottomList, true);
                        mBottomListPopupWindow.setSelectedCallBack(new BottomListPopupWindow.SelectedCallBack() {
                            @Override
                            public void selected(BottomEntity bottomEntity) {
                                if(bottomEntity.type==1){
                                    loadApk(url);
                                }
                            }
                        });
                    }
                    if (!mBottomListPopupWindow.isShowing()) {
                        mBottomListPopupWindow.showWindow();
                    }
                } else
                    downFile(url);
            }
        });

    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("tel:") || url.startsWith("mailto:") || url.startsWith("geo:")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
        } else if (url.startsWith("jallatro:")) {
            if (url.contains("refresh")) {
                mProgressBar.setVisibility(View.VISIBLE);
                loadUrl(mLoadUrl);
            }
        } else if (url.startsWith("uhomeoc://")) {
            // Parsing happens before dispatch so the callback is already recorded if a handler
            // answers at once. json is null when the URL has no '=' or the payload is not valid
            // JSON.
            JSONObject json = handleJSUrlParam(url);
            if (url.startsWith(TAKE_PHOTO)) {
                takePhoto(json);
            } else if (url.startsWith(SHOW_ALERT)) {
                showAlert(json);
            } else if (url.startsWith(FINISH_ACTIVITY)) {
                finishActivity();
            } else if (url.startsWith(SET_HEAD_TITLE)) {
                setHeadTitle(json);
            } else if (url.startsWith(SCAN_QR_CODE)) {
                scanQrCode(json);
            } else if (url.startsWith(GET_USERINFO)) {
                getUserInfo(json);
            } else if (url.startsWith(SYSTEM_CAMERA)) {
                systemCamera(json);
            } else if (url.startsWith(UPLOAD_FILES)) {
                uploadFiles(json);
            }  else if (url.startsWith(SIGNATURE)) {
                requestSignature(json);
            } else if (url.startsWith(OPEN_IMG_VIEWER)) {
                openImgViewer(json);
            } else if (url.startsWith(HIDE_HEADER)) {
                hideHeader();
            }  else if (url.startsWith(SOCIAL_SHARE)) {
                socialShare(json);
            } else if (url.startsWith(TAKE_FILES_OR_PHOTOS)) {
                takeFilesOrPhotos(json);
            } else if (url.startsWith(SHOW_ORDER_DETAIL)) {
                showOrderDetail(json);
            } else if (url.startsWith(LOGOUT)) {
                logout(json);
            } else if (url.startsWith(SWITCH_ORIENTATION)){
                switchOrientation(json);
            } else if (url.startsWith(WH_UPLOAD_FILES)) {
                whUploadFiles(json);
            }
        } else {
            // Any other link loads in place, with the progress bar shown again until
            // onProgressChanged reaches 100.
            mProgressBar.setVisibility(View.VISIBLE);
            loadUrl(url);
        }
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {

    }

    @Override
    public void onPageFinished(WebView view, String url) {
        Logger.d(TAG, "onPageFinished url:" + url);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {

    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Replaces the failed page with the bundled error page.
        loadUrl(ERROR_HTML);

    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {

    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // Returning false leaves the alert to the WebView's default handling.
        return false;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        mProgressBar.setProgress(newProgress);
        // The bar is hidden only at exactly 100; shouldOverrideUrlLoading makes it visible again
        // for the next load.
        if(newProgress==100){
            mProgressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {

    }

    /**
     * 加载网页
     *
     * @param url
     */
    protected void loadUrl(String url) {
        // Empty or null URLs are ignored. callBackToH5 also uses this method to run "javascript:"
        // callbacks.
        if (!TextUtils.isEmpty(url)) {
            Logger.d(TAG, url);
            mWebView.loadUrl(url);
        }
    }
    /**
     * 下载并安装apk
     *
     * @param url
     */
    protected void loadApk(String url) {
        // Downloads into the APK directory under a tag equal to this class name, so onDestroy can
        // cancel the download. On completion the dialog is dismissed and the install intent for
        // the saved file is started; on error a download-failed message is shown.
        mCustomDetermineProgressDialog = new CustomDetermineProgressDialog(this);
        mCustomDetermineProgressDialog.show();
        DownloadManager.getInstance().start(WebHtmlActivity.class.getName(), url, FilePathConst.getApkPath(), new com.framework.download.listener.DownloadListener() {
            @Override
            public void onDownloadComplete(String localPath) {
                if (mCustomDetermineProgressDialog != null) {
                    mCustomDetermineProgressDialog.dismiss();
                }
                startActivity(IntentUtils.getInstallAppIntent(localPath));
            }

            @Override
            public void onError(com.framework.download.Error error) {
                if (mCustomDetermineProgressDialog != null) {
                    mCustomDetermineProgressDialog.dismiss();
                }
                show(R.string.download_fail);
            }

            @Override
            public void onProgress(Progress progress) {
                if (mCustomDetermineProgressDialog != null) {
                    mCustomDetermineProgressDialog.setProgress(progress.getPercent());
                }
            }
        });
    }

    /**
     * 下载文件
     *
     * @param url
     */
    protected void downFile(String url) {
        // Same flow as loadApk, but it saves into the other-files directory and, on completion,
        // hands the file to openLocalFile.
        mCustomDetermineProgressDialog = new CustomDetermineProgressDialog(this);
        mCustomDetermineProgressDialog.show();
        DownloadManager.getInstance().start(WebHtmlActivity.class.getName(), url, FilePathConst.getOtherFilePath(), new com.framework.download.listener.DownloadListener() {
            @Override
            public void onDownloadComplete(String localPath) {
                if (mCustomDetermineProgressDialog != null) {
                    mCustomDetermineProgressDialog.dismiss();
                }
                openLocalFile(localPath);
            }

            @Override
            public void onError(com.framework.download.Error error) {
                if (mCustomDetermineProgressDialog != null) {
                    mCustomDetermineProgressDialog.dismiss();
                }
                show(R.string.download_fail);
            }

            @Override
            public void onProgress(Progress progress) {
                if (mCustomDetermineProgressDialog != null) {
                    mCustomDetermineProgressDialog.setProgress(progress.getPercent());
                }
            }
        });
    }

    /**
     * 拍照
     *
     *
     */
    protected void takePhoto(JSONObject json) {
        // Type 1 opens the camera directly with editing enabled; the max count of 0 is not passed
        // on the camera path. The result comes back through onActivityResult with
        // TAKE_PHOTO_REQ_CODE.
        if (json != null) {
            openCameraOrAlbum(1, 0, true, false, false, false, TAKE_PHOTO_REQ_CODE);
        }
    }
    /**
     * 打开相机或相册
     *
     */
    protected void openCameraOrAlbum(int type, final int maxNum, final boolean editable, boolean camera, boolean photo, boolean file, final int requestCode) {

        // Type 0 shows a chooser limited to the sources flagged by camera, photo and file. Types
        // 1, 2 and 3 open the camera, the album (up to maxNum) or the file list directly, and any
        // other type does nothing. Camera and album results arrive in onActivityResult under
        // requestCode. File-list results arrive in onChooseClick, which does not use requestCode.
        if (type == 0) {
            mSelectPicPopupWindow = new SelectPicTypePopupWindow(this, new OnSelectPicTypeListener() {
                @Override
                public void camera() {
                    CameraActivity.navigation(WebHtmlActivity.this, true, editable, requestCode);
                }

                @Override
                public void album() {
                    SelectMorePhotoActivity.navigation(WebHtmlActivity.this, maxNum, true, editable, requestCode);
                }

                @Override
                public void file() {
                    new FileListWindow(WebHtmlActivity.this, WebHtmlActivity.this, "文件", maxNum).show();
                }
            }, camera, photo, file);
            mSelectPicPopupWindow.show();
        } else if (1 == type) {
            CameraActivity.navigation(this, true, editable, requestCode);
        } else if (2 == type) {
            SelectMorePhotoActivity.navigation(this, maxNum, true, editable, requestCode);
        } else if (3 == type) {
            new FileListWindow(this, this, "文件", maxNum).show();
        }
    }


    /**
     * 弹框
     *
     * @param json
     */
    protected void showAlert(JSONObject json) {
        // Both content and fn are required; otherwise no dialog is shown and no callback is sent.
        // For the button labels, type 0 sets cancel and OK, 1 sets only OK, 2 sets only cancel,
        // and any other value sets neither. OK answers data "1" and cancel answers "0".
        if (json != null) {
            String content = json.optString("content");
            String title = json.optString("title");
            String fn = json.optString("fn");
            int type = json.optInt("type");
            if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(fn)) {
                new JallatroAlertDialog.Builder(this).title(title).content(content).lbtn(type == 0 || 2 == type ? getString(R.string.cancel) : null).rbtn(type == 0 || 1 == type ? getString(R.string.ok) : null).listener(new OnDailogListener() {

                    @Override
                    public void onPositiveButton() {
                        callBackToH5(SHOW_ALERT, true, "", "1");
                    }

                    @Override
                    public void onNegativeButton() {
                        callBackToH5(SHOW_ALERT, true, "", "0");
                    }
                }).build().show();

            }
        }

    }

    /**
     * 关闭页面
     */
    protected void finishActivity() {
        finish();
    }

    /**
     * 设置标题
     *
     * @param json
     */
    protected void setHeadTitle(JSONObject json) {
        // Only the text before the first comma is shown, so "Repair,Detail" shows "Repair". The
        // right button is changed only when hasShare is present: 1 turns it into a text share
        // button (mode 1), and any other value hides it (mode 0). Success is reported whenever
        // json is non-null.
        if (json != null) {
            String titles = json.optString("title");
            if (!TextUtils.isEmpty(titles)) {
                String[] titleArray = titles.split(",");
                mTitleTv.setText(titleArray[0]);
            }
            if (json.has("hasShare")) {
                boolean hasShare = json.optInt("hasShare") == 1;
                Button RB = (Button) findViewById(R.id.RButton);
                if (hasShare) {
                    mRBtnType = 1;
                    RB.setText(getString(R.string.share));
                    RB.setVisibility(View.VISIBLE);
                    RB.setOnClickListener(this);
                } else {
                    mRBtnType = 0;
                    RB.setVisibility(View.INVISIBLE);
                }
            }
            callBackToH5(SET_HEAD_TITLE, true, "", "");
        }
    }

    /**
     * 扫一扫
     *
     * @param json
     */
    protected void scanQrCode(JSONObject json) {
        if (json != null) {
            // The scan result arrives in onActivityResult under
            // CustomCaptureActivity.REQUEST_SCAN.
            CustomCaptureActivity.navigation(this, findString(R.string.scan), null, false, true, CustomCaptureActivity.REQUEST_SCAN);
        }
    }

    /**
     * 获取用户信息
     *
     * @param json
     */
    protected void getUserInfo(JSONObject json) {
        // Runs only when isTrustedPage finds that the current page's host equals the initial
        // address's host; otherwise nothing is sent back. Each name in para selects one value and
        // unknown names are skipped. For example, ["userId","foo"] returns {"userId":...}, and a
        // list made only of unknown names returns the "获取失败" failure.
        if (json != null && isTrustedPage()) {
            JSONArray paraJsonArray = json.optJSONArray("para");
            if (paraJsonArray != null && paraJsonArray.length() > 0) {
                JSONObject userInfoJson = new JSONObject();
                for (int i = 0; i < paraJsonArray.length(); i++) {
                    String key = paraJsonArray.optString(i);
                    try {
                        if ("deviceId".equals(key)) {
                            userInfoJson.put(key, BaseProcessor.getDeviceId());
                        } else if ("phoneModel".equals(key)) {
                            userInfoJson.put(key, Build.MODEL);
                        } else if ("systemVersionCode".equals(key)) {
                            userInfoJson.put(key, Build.VERSION.SDK_INT);
                        } else if ("userId".equals(key)) {
                            userInfoJson.put(key, UserInfoPreferences.getInstance().getUserId());
                        } else if ("communityId".equals(key)) {
                            userInfoJson.put(key, UserInfoPreferences.getInstance().getJobCommunityId());
                        } else if ("source".equals(key)) {
                            userInfoJson.put(key, BaseProcessor.getSource());
                        } else if ("versionCode".equals(key)) {
                            userInfoJson.put(key, BaseProcessor.getVersion());
                        } else if ("tel".equals(key)) {
                            userInfoJson.put(key, UserInfoPreferences.getInstance().getTel());
                        } else if ("name".equals(key)) {
                            userInfoJson.put(key, UserInfoPreferences.getInstance().getName());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (userInfoJson.length() > 0) {
                    callBackToH5(GET_USERINFO, true, "", userInfoJson);
                } else {
                    callBackToH5(GET_USERINFO, false, "获取失败", null);
                }
            } else {
                callBackToH5(GET_USERINFO, false, "参数为空", null);
            }
        }
    }


    /**
     * 打开系统相机
     *
     * @param json
     */
    private void systemCamera(JSONObject json) {
        if (json != null) {
            // type defaults to 0 (chooser), number below 1 becomes 1, and editale defaults to 1
            // (editable). The file source is always disabled here. For example,
            // {"type":2,"number":0} opens the album with a limit of 1. A missing para does
            // nothing.
            JSONObject paraJson = json.optJSONObject("para");
            if (paraJson != null) {
                int type = paraJson.optInt("type");
                int number = paraJson.optInt("number", 1);
                if (number <= 0) {
                    number = 1;
                }
                int editale = paraJson.optInt("editale", 1);
                boolean isEditable = editale == 1;
                openCameraOrAlbum(type, number, isEditable, true, true, false, SYSTEM_CAMERA_REQ_CODE);
            }
        }
    }


    /**
     * 上传文件
     */
    private void uploadFiles(JSONObject json) {
        // Every path is sent in one request, and the result arrives in onProcessSuccessResult or
        // onProcessFailResult under UPLOAD_FILES. When para or the uri list is missing or empty,
        // no request is made and no callback is sent.
        if (json != null) {
            JSONObject paraJson = json.optJSONObject("para");
            if (paraJson != null) {
                JSONArray uriArray = paraJson.optJSONArray("uri");
                if (uriArray != null && uriArray.length() > 0) {
                    List<String> paths = new ArrayList<>();
                    String filePath = uriArray.optString(0);
                    String fileType = FileUtils.getAttachType(filePath);
                    for (int i = 0; i < uriArray.length(); i++) {
                        paths.add(uriArray.optString(i));
                    }
                    // 按第一个文件的类型选择图片或文件上传接口
                    if ("picture".equals(fileType)) {
                        processNetAction(FileHttpProcessor.getInstance(), CommonRequestSetting.MULTIPART_IMG_UPLOAD_FOR_SERVICE, paths);
                    } else {
                        processNetAction(FileHttpProcessor.getInstance(), CommonRequestSetting.MULTIPART_FILE_UPLOAD, paths);
                    }
                }
            }
        }
    }

    /**
     * 调用签名
     *
     * @param json
     */
    private void requestSignature(JSONObject json) {
        // Opens the signature screen even without para, passing null title and uri. The result
        // comes back under SignatureViewActivity.SIGNATURE_REQ_CODE.
        if (json != null) {
            JSONObject paraJson = json.optJSONObject("para");
            String title = null, uri = null;
            if (paraJson != null) {
                title = paraJson.optString("title");
                uri = paraJson.optString("uri");
            }
            SignatureViewActivity.navigation(this, title, uri);
        }
    }


    private void openImgViewer(JSONObject json) {
        // Unlike most handlers, index and urls are read from the top level of the payload, not
        // from para. index defaults to 0. Nothing is sent back to the page.
        if (json != null) {
            int index = json.optInt("index");
            JSONArray imgArray = json.optJSONArray("urls");
            if (imgArray != null && imgArray.length() > 0) {
                ArrayList<String> paths = new ArrayList<>();
                for (int i = 0; i < imgArray.length(); i++) {
                    paths.add(imgArray.optString(i));
                }
                ARouter.getInstance().build("/base/common/activity/image_viewer").withStringArrayList("image_list_path", paths).withInt("image_current_index", index).navigation(this);
            }
        }
    }

    /**
     * 隐藏标题栏
     */
    private void hideHeader() {
        // Hides the native title bar and lets ImmersionBarUtils adjust the status bar so the page
        // can use the space.
        findViewById(R.id.title_bar).setVisibility(View.GONE);
        ImmersionBarUtils.justShowStatusBarForWeb(this);
    }

    /**
     * 当前页面是否与初始加载地址同一主机
     */
    private boolean isTrustedPage() {
        String current = mWebView.getUrl();
        if (TextUtils.isEmpty(current) || TextUtils.isEmpty(mLoadUrl)) {
            return false;
        }
        String trustedHost = Uri.parse(HandleUrlArgsUtil.addWebPlatformCodeForUrl(HandleUrlArgsUtil.handleUrl(HandleUrlArgsUtil.addDomainForUrl(mLoadUrl)))).getHost();
        return trustedHost != null && trustedHost.equalsIgnoreCase(Uri.parse(current).getHost());
    }

    /**
     * 社交分享
     *
     * @param json
     */
    private void socialShare(JSONObject json) {
        // Reads title, url, icon and content from the top level of the payload. An icon that is
        // not an http address is treated as a path and prefixed with FusionConfig.C_IMAGE_URL.
        // Sharing is offered on two fixed channels, and no callback is sent.
        if (json == null) {
            return;
        }
        String title = json.optString("title");
        String url = json.optString("url");
        url = HandleUrlArgsUtil.addWebPlatformCodeForUrl(url);

        String imgPath = json.optString("icon");
        if (!StringUtils.isHttpUrl(imgPath)) {
            imgPath = FusionConfig.C_IMAGE_URL + imgPath;
        }

        String content = json.optString("content");
        ShareChanel[] channelArray = new ShareChanel[]{ShareChanel.SHARE_CHANEL_WEICHAT, ShareChanel.SHARE_CHANEL_PYQ};
        new CommonSharePopupWindow(this, title, content, imgPath, url, channelArray).showWindow();
    }

    /**
     * 选择文件或照片
     *
     * @param json
     */
    private void takeFilesOrPhotos(JSONObject json) {
        if (json != null) {
            JSONObject paraJson = json.optJSONObject("para");
            if (paraJson != null) {
                // Each source is enabled only when its flag is exactly 1.
                boolean camera = paraJson.optInt("camera") == 1, photo = paraJson.optInt("photo") == 1, file = paraJson.optInt("file") == 1;
                // 只开启一种来源时直接打开，否则弹出选择框
                int type = 0;
                // For example, camera=1 alone gives type 1 and file=1 alone gives type 3. camera=1
                // with photo=1 keeps type 0, a chooser with both sources. All flags at 0 also keep
                // type 0, with no sources enabled.
                type = camera && !photo && !file ? 1 : type;
                type = !camera && photo && !file ? 2 : type;
                type = !camera && !photo && file ? 3 : type;
                // Same count and edit defaults as systemCamera; results come back under
                // TAKE_FILES_OR_PHOTOS_REQ_CODE or through onChooseClick.
                int number = paraJson.optInt("number", 1);
                if (number <= 0) {
                    number = 1;
                }
                int editale = paraJson.optInt("editale", 1);
                boolean isEditable = editale == 1;
                openCameraOrAlbum(type, number, isEditable, camera, photo, file, TAKE_FILES_OR_PHOTOS_REQ_CODE);
            }
        }
    }

    /**
     * 跳转工单详情
     *
     * @param json
     */
    private void showOrderDetail(JSONObject json) {
        // Both organId and orderNum are required; otherwise "参数错误" is returned. handle 1 sets
        // extra_data3=2 and extra_data4=0, and any other value sets 1 and 1. Success is reported
        // as soon as navigation starts, not when the screen closes.
        if (json != null && json.optJSONObject("para") != null) {
            JSONObject paraJson = json.optJSONObject("para");
            String organId = paraJson.optString("organId");
            String orderNum = paraJson.optString("orderNum");
            if (!TextUtils.isEmpty(organId) && !TextUtils.isEmpty(orderNum)) {
                int handle = paraJson.optInt("handle");
                Postcard postcard = ARouter.getInstance().build("/order/order/activity/order_info");
                postcard.withString("extra_data1", orderNum);
                postcard.withString("extra_data2", organId);
                if (1 == handle) {
                    postcard.withInt("extra_data3", 2);
                    postcard.withInt("extra_data4", 0);
                } else {
                    postcard.withInt("extra_data3", 1);
                    postcard.withInt("extra_data4", 1);
                }
                postcard.navigation(this);
                callBackToH5(SHOW_ORDER_DETAIL, true, "", null);
            } else {
                callBackToH5(SHOW_ORDER_DETAIL, false, "参数错误", null);
            }
        } else {
            callBackToH5(SHOW_ORDER_DETAIL, false, "参数错误", null);
        }
    }


    /**
     * 退出登录
     *
     * @param json
     */
    private void logout(JSONObject json) {
        /**
         * 请要求调用logoutApp的开发人员在调用本方法前，执行程序退出登录操作。
         */
        if (json != null && json.has("para")) {
            JSONObject paraJson = json.optJSONObject("para");
            if (paraJson != null) {
                //退出前提示语
                paraJson.optString("tips");
            }
        }
        // Success is reported whether or not para was present.
        callBackToH5(LOGOUT, true, "", null);
    }

    /**
     * 横竖屏切换
     *
     * @param json
     */
    private void switchOrientation(JSONObject json) {
        // Any type other than "portrait", including an empty one, switches to landscape. Without
        // para the orientation is unchanged, but success is still reported.
        if (json != null && json.has("para")) {
            JSONObject paraJson = json.optJSONObject("para");
            if (paraJson != null) {
                //竖屏portrait、横屏landscape
                String type = paraJson.optString("type");
                if (TextUtils.equals(type, "portrait")) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//切换为竖屏
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//切换为横屏
                }
            }
        }
        callBackToH5(SWITCH_ORIENTATION, true, "", null);
    }


    /**
     * 上传文件
     *
     * @param json
     */
    private void whUploadFiles(JSONObject json) {
        // Requires the host check to pass; otherwise nothing is sent back. Unlike uploadFiles,
        // each uri element is an object whose "uri" field holds the path, and elements that are
        // not objects are skipped. The upload address comes from the page. An empty address or an
        // empty list returns a failure right away.
        if (json != null && isTrustedPage()) {
            JSONObject paraJson = json.optJSONObject("para");
            if (paraJson != null) {
                JSONArray uriArray = paraJson.optJSONArray("uri");
                if (uriArray != null && uriArray.length() != 0) {
                    String uploadUrl = paraJson.optString("url");
                    if (TextUtils.isEmpty(uploadUrl)) {
                        callBackToH5(WH_UPLOAD_FILES, false, "上传地址为空", null);
                    } else {
                        String refType=paraJson.optString("refType");

                        List<String> fileList = null;
                        for (int i = 0; i < uriArray.length(); i++) {
                            JSONObject fileObj = uriArray.optJSONObject(i);
                            if (fileObj != null) {
                                String uri = fileObj.optString("uri");
                                if (fileList == null) {
                                    fileList = new ArrayList<>(5);
                                }
                                fileList.add(uri);
                            }
                        }
                        // The file list and refType travel in one argument map, with the
                        // page-given upload address passed alongside; the result returns through
                        // MULTIPART_FILE_UPLOAD_FOR_WH in the processor callbacks.
                        Map<String, Object> args = new HashMap<>();
                        args.put("file", fileList);
                        args.put("refType",refType);
                        processNetAction(FileHttpProcessor.getInstance(), CommonRequestSetting.MULTIPART_FILE_UPLOAD_FOR_WH, args, uploadUrl);
                    }
                } else {
                    callBackToH5(WH_UPLOAD_FILES, false, "文件列表为空", null);
                }


            }
        }

    }

    /**
     * Wraps the result as {"code","message","data"}, with code "1" or "0", and calls the first
     * recorded callback whose key contains method. For example, fn "cb", success and data "1" run
     * javascript:cb({"code":"1","message":"","data":"1"}). org.json drops a key when put is given
     * null, so a null obj leaves out "data". With no matching entry, nothing happens.
     */
    protected void callBackToH5(String method, boolean isSuccess, String desc, Object obj) {
        if (mCallBackUrls != null && mCallBackUrls.size() > 0) {
            Iterator<String> key = mCallBackUrls.keySet().iterator();
            while (key.hasNext()) {
                String mapKey = key.next();
                if (mapKey.contains(method)) {
                    JSONObject resultJson = new JSONObject();
                    try {
                        resultJson.put("code", isSuccess ? "1" : "0");
                        resultJson.put("message", desc);
                        resultJson.put("data", obj);
                        loadUrl("javascript:" + mCallBackUrls.get(mapKey) + "(" + resultJson.toString() + ")");
                        // Removing through the iterator avoids a ConcurrentModificationException.
                        // Removal ensures each recorded request is answered only once.
                        key.remove();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Only the first match is answered, even if building the JSON failed.
                    return;
                }
            }
        }
    }

    /**
     * Passes obj to the callback unchanged, with no code/message wrapper; a null obj produces
     * "fn()". Used for upload responses that already have their own format.
     */
    protected void callBackToH5(String method, JSONObject obj) {
        if (mCallBackUrls != null && mCallBackUrls.size() > 0) {
            Iterator<String> key = mCallBackUrls.keySet().iterator();
            while (key.hasNext()) {
                String mapKey = key.next();
                if (mapKey.contains(method)) {
                    String json = obj == null ? "" : obj.toString();
                    loadUrl("javascript:" + mCallBackUrls.get(mapKey) + "(" + json + ")");
                    key.remove();
                    return;
                }
            }
        }
    }

    @Override
    public void onChooseClick(ArrayList<FileInfo> fileInfos) {
        if (fileInfos != null && !fileInfos.isEmpty()) {
            JSONArray fileArray = new JSONArray();
            for (FileInfo fileInfo : fileInfos) {
                JSONObject json = new JSONObject();
                try {
                    json.put("uri", fileInfo.path);
                    json.put("byte", fileInfo.size);
                    json.put("name", fileInfo.name);
                    fileArray.put(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            callBackToH5(TAKE_FILES_OR_PHOTOS, true, "", fileArray);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (SYSTEM_CAMERA_REQ_CODE == requestCode || TAKE_PHOTO_REQ_CODE == requestCode || TAKE_FILES_OR_PHOTOS_REQ_CODE == requestCode) {
                Bundle b = data.getExtras();
                if (b != null) {
                    List<String> photoList = new ArrayList<>();
                    if (b.containsKey("select_iv_list")) {
                        List<String> paths = data.getStringArrayListExtra("select_iv_list");
                        if (paths != null && paths.size() > 0) {
                            photoList.addAll(paths);
                        }
                    } else if (b.containsKey("IMAGE_PATH")) {
                        photoList.add(data.getExtras().getString("IMAGE_PATH"));
                    }
                    if (photoList.size() > 0) {
                        JSONArray jsonArr = new JSONArray();
                        for (String uri : photoList) {
                            if (TAKE_FILES_OR_PHOTOS_REQ_CODE == requestCode) {
                                JSONObject json = new JSONObject();
                                File file = new File(uri);
                                try {
                                    json.put("uri", uri);
                                    json.put("byte", file.length());
                                    json.put("name", file.getName());
                                    jsonArr.put(json);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                String base64Str = bitmaptoString(uri);
                                JSONObject json = null;
                                try {
                                    json = VariantUtil.takePhotoCallBackToH5(uri, base64Str, mLoadUrl);
                                    jsonArr.put(json);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }


                        }
                        // Each request code answers its own bridge method, and an empty result
                        // list is reported as "获取照片失败".
                        if (SYSTEM_CAMERA_REQ_CODE == requestCode) {
                            callBackToH5(SYSTEM_CAMERA, true, "", jsonArr);
                        } else {
                            String method = TAKE_FILES_OR_PHOTOS_REQ_CODE == requestCode ? TAKE_FILES_OR_PHOTOS : TAKE_PHOTO;
                            callBackToH5(method, true, "", jsonArr);
                        }
                    } else {
                        if (SYSTEM_CAMERA_REQ_CODE == requestCode) {
                            callBackToH5(SYSTEM_CAMERA, false, "获取照片失败", null);
                        } else {
                            String method = TAKE_FILES_OR_PHOTOS_REQ_CODE == requestCode ? TAKE_FILES_OR_PHOTOS : TAKE_PHOTO;
                            callBackToH5(method, false, "获取照片失败", null);
                        }
                    }
                }
            } else if (CustomCaptureActivity.REQUEST_SCAN == requestCode) {
                // The scanned text is returned as the data value; an empty or missing result
                // returns "扫描结果为空".
                String result = null;
                if (data != null) {
                    result = data.getStringExtra("result_code");
                    if (!TextUtils.isEmpty(result)) {
                        callBackToH5(SCAN_QR_CODE, true, "", result);
                    } else {
                        callBackToH5(SCAN_QR_CODE, false, "扫描结果为空", "");
                    }
                } else {
                    callBackToH5(SCAN_QR_CODE, false, "扫描结果为空", "");
                }
            } else if (SignatureViewActivity.SIGNATURE_REQ_CODE == requestCode) {
                // Returns the signature image path together with its base64 content from
                // bitmaptoString.
                if (data != null) {
                    String path = data.getStringExtra("extra_data1");
                    JSONObject json = new JSONObject();
                    try {
                        json.put("uri", path);
                        json.put("base64", bitmaptoString(path));
                        callBackToH5(SIGNATURE, true, "", json);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callBackToH5(SIGNATURE, false, "签名失败", null);
                    }

                }
            }
        }
    }


    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {
        // A result code of 0 means success. The result data is a comma-separated string, so
        // "a.jpg,b.jpg" becomes {"urls":["a.jpg","b.jpg"]}. A success with null data sends
        // nothing. The WH upload passes the server's JSON straight through the unwrapped
        // callBackToH5.
        if (CommonRequestSetting.MULTIPART_IMG_UPLOAD_FOR_SERVICE == request.getActionId() || CommonRequestSetting.MULTIPART_FILE_UPLOAD == request.getActionId()) {
            if (response.getResultCode() == 0) {
                if (response.getResultData() != null) {
                    String[] uris = ((String) response.getResultData()).split(",");
                    JSONObject json = new JSONObject();
                    JSONArray jsonArr = new JSONArray();
                    for (String uri : uris) {
                        jsonArr.put(uri);
                    }
                    try {
                        json.put("urls", jsonArr);
                        callBackToH5(UPLOAD_FILES, true, response.getResultDesc(), json);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            } else {
                callBackToH5(UPLOAD_FILES, false, response.getResultDesc(), "");
            }
        } else if (CommonRequestSetting.MULTIPART_FILE_UPLOAD_FOR_WH == request.getActionId()) {
            //返回格式与其他上传接口不同，直接回传结果
            JSONObject result = (JSONObject) response.getResultData();
            callBackToH5(WH_UPLOAD_FILES, result);
        }
    }

    @Override
    public void onProcessFailResult(IRequest request, IResponse response) {
        // Transport failures answer the pending upload callbacks with a fixed retry message,
        // keeping the same two groups as the success handler.
        if (CommonRequestSetting.MULTIPART_IMG_UPLOAD_FOR_SERVICE == request.getActionId() || CommonRequestSetting.MULTIPART_FILE_UPLOAD == request.getActionId()) {
            callBackToH5(UPLOAD_FILES, false, "网络请求失败，请稍后重试", "");
        } else if (CommonRequestSetting.MULTIPART_FILE_UPLOAD_FOR_WH == request.getActionId()) {
            callBackToH5(WH_UPLOAD_FILES, false, "网络请求失败，请稍后重试", "");
        }
    }

    /**
     * Reads the whole file into memory in 1000-byte chunks and encodes it with Base64.DEFAULT.
     * That encoding breaks lines every 76 characters, so the newlines are stripped to keep the
     * value on one line inside the javascript: call; 3 bytes give 4 characters. Any IOException,
     * such as a missing file, returns null.
     */
    protected String bitmaptoString(String picPath) {
        File file = new File(picPath);
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            ByteArrayOutputStream bos = new ByteArrayOutputStream(1000);
            byte[] b = new byte[1000];
            int n;
            while ((n = fis.read(b)) != -1) {
                bos.write(b, 0, n);
            }
            fis.close();
            bos.close();
            byte[] buffer = bos.toByteArray();
            return Base64.encodeToString(buffer, Base64.DEFAULT).replace("\n", "");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        // Back steps through WebView history unless there is none or the error page is showing, in
        // which case the screen closes.
        if (R.id.LButton == v.getId()) {
            if (mWebView.canGoBack() && !ERROR_HTML.equals(mWebView.getUrl())) {
                mWebView.goBack();
            } else {
                finishActivity();
            }
        } else if (R.id.RButton == v.getId()) {
            if (1 == mRBtnType) {
                // The share popup is built once, using the title and description from the extras
                // or, if absent, the page title. It shares the address shown at that moment.
                if(mSharePopupWindow==null){
                    Bundle bundle=getIntent().getExtras();
                    String shareTitle;
                    String shareDes;
                    if(bundle!=null&&bundle.containsKey(EXTR_SHARE_TITLE)){
                        shareTitle=bundle.getString(EXTR_SHARE_TITLE);
                    }else{
                        shareTitle=mWebView.getTitle();
                    }
                    if(bundle!=null&&bundle.containsKey(EXTR_SHARE_DES)){
                        shareDes=bundle.getString(EXTR_SHARE_DES);
                    }else{
                        shareDes=mWebView.getTitle();
                    }
                    mSharePopupWindow = new CommonSharePopupWindow(this, shareTitle, shareDes, "", mWebView.getUrl(), new ShareChanel[]{ShareChanel.SHARE_CHANEL_WEICHAT, ShareChanel.SHARE_CHANEL_PYQ});
                }
                // Showing a window while the activity is finishing would fail, so it is skipped.
                if(!isFinishing()){
                    mSharePopupWindow.showWindow();
                }
            } else if(2==mRBtnType){
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(mLoadUrl));
                startActivity(intent);
            }
        }else if (v.getId()==R.id.close_iv) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses every window this screen may have opened. It then cancels downloads under this
        // class name, which every instance of this activity uses as its tag.
        if (mCustomDetermineProgressDialog != null) {
            mCustomDetermineProgressDialog.dismiss();
        }
        if (mBottomListPopupWindow != null) {
            mBottomListPopupWindow.dismiss();
        }
        if (mSharePopupWindow != null) {
            mSharePopupWindow.dismiss();
        }
        if (mSelectPicPopupWindow != null) {
            mSelectPicPopupWindow.dismiss();
        }
        DownloadManager.cancel(WebHtmlActivity.class.getName());
        if (mWebView != null) {
            // The WebView is detached from its parent and stopped before destroy, so it no longer
            // belongs to a view hierarchy when destroyed.
            mLayout.removeView(mWebView);
            mWebView.stopLoading();
            mWebView.removeAllViews();
            mWebView.destroy();
        }
    }


    /**
     * 解析H5传入的参数，并记录回调方法
     */
    protected JSONObject handleJSUrlParam(String url) {
        // Decodes the whole URL and treats everything after the first '=' as JSON. For example, a
        // URL ending in =%7B%22fn%22%3A%22cb%22%7D yields {"fn":"cb"}. The JSON is returned even
        // without fn, but only calls with fn get a callback entry. Identical repeated URLs share
        // one key, so the later callback name replaces the earlier one.
        if (!TextUtils.isEmpty(url)) {
            String decodedUrl = URLDecoder.decode(url);
            if (decodedUrl.contains("=")) {
                String jsonStr = decodedUrl.substring(decodedUrl.indexOf("=") + 1);
                try {
                    JSONObject json = new JSONObject(jsonStr);
                    String fn = json.optString("fn");
                    if (!TextUtils.isEmpty(fn)) {
                        if (mCallBackUrls == null) {
                            mCallBackUrls = new LinkedHashMap<>();
                        }
                        mCallBackUrls.put(decodedUrl, fn);
                    }
                    return json;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
        return null;
    }

    /**
     * Opens this screen through the router with the title and address in extra_data1 and
     * extra_data2.
     */
    public static void navigation(Context context, String title, String loadUrl) {
        ARouter.getInstance().build("/base/common/activity/web").withString("extra_data1", title).withString("extra_data2", loadUrl).navigation(context);
    }

    /**
     * Also sets EXTR_HAS_SHARE, so initDatas shows the share button, and passes the share text
     * that onClick uses.
     */
    public static void navigation(Context context, String title, String loadUrl, String shareTitle, String shareDes) {
        ARouter.getInstance().build("/base/common/activity/web").withString("extra_data1", title).withString("extra_data2", loadUrl).withBoolean(EXTR_HAS_SHARE, true).withString(EXTR_SHARE_TITLE, shareTitle).withString(EXTR_SHARE_DES, shareDes).navigation(context);
    }

    /**
     * 用系统应用打开本地文件
     *
     * @param pathname
     */
    public void openLocalFile(String pathname) {
        // The MIME type is looked up from the file type string. UriUtils.getUriForFile supplies
        // the content address, and on API 24+ the viewer is granted read permission for it. Any
        // failure, such as no app able to open the type, is caught and shows "打开文件失败".
        try {
            String mimeType = FileUtils.getMIMEType(FileUtils.getFileTypeString(pathname));
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            intent.setDataAndType(UriUtils.getUriForFile(new File(pathname)), mimeType);
            if (Build.VERSION.SDK_INT >= 24) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            show("打开文件失败");
        }
    }

}
