/*
 * Shows the property fee web page full screen with the native title bar hidden, and hands the page
 * the user's session through cookies set before the views are built. The script bridge adds a
 * share call and a save-picture call on top of the default bridge. A saved picture arrives as
 * base64, is decoded into mTmpBitmap and written to the public DCIM folder at once if storage
 * access is held, otherwise after the permission request with code 3000 reaches goAhead. The held
 * bitmap is recycled after a successful save or when the screen is destroyed.
 */
package com.vallevel.oa.module.fee.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.util.Base64;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.framework.form.R;
import com.vallevel.oa.Session;
import com.vallevel.oa.activity.WebViewActivity2;
import com.vallevel.oa.activity.WebViewActivity3;
import com.vallevel.oa.update.UpdateUtils;
import com.vallevel.oa.utils.BitmapUtil;
import com.vallevel.oa.utils.WechatUtil;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;

import java.io.File;

/**
 * 物业交费的html5页面
 */
public class PropertyFeeWebViewActivity extends WebViewActivity3 {

    private Bitmap mTmpBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.title_bar).setVisibility(View.GONE);
    }

    @Override
    protected void initViews() {
        // Cookies are set before super.initViews() so they already exist while the base class sets
        // up the page.
        syncCookie("https://m.vendor.example");
        super.initViews();
    }

    /**
     * Clears every stored cookie, then sets the user id, app version code and session token, the
     * token also as a bearer Authorization value, for the given host; any failure is only logged
     * and keeps whatever cookies were set so far.
     */
    private void syncCookie(String url) {
        try {
            CookieSyncManager.createInstance(this);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.removeSessionCookie();
            cookieManager.removeAllCookie();
            cookieManager.setCookie(url, String.format("userId=%s", Session.getInstance().getUserId()));
            cookieManager.setCookie(url, String.format("version=%s", UpdateUtils.getVersionCode(this)));
            cookieManager.setCookie(url, String.format("token=%s", Session.getInstance().getToken()));
            cookieManager.setCookie(url, String.format("Authorization=bearer %s", Session.getInstance().getToken()));
            cookieManager.setCookie(url, String.format("camera=1", Session.getInstance().getUserId()));

            CookieSyncManager.getInstance().sync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected WebViewActivity2.DefaultAndroidJS getJavascriptInterface() {
        return new WebViewActivity2.DefaultAndroidJS(this) {
            @JavascriptInterface
            public void shareClick(String[] value) {
                try {
                    WechatUtil.shareWebPageToMoments(String.format("https://m.vendor.example/%s", value[0]), value[1], value[2], value[3]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @JavascriptInterface
            public void savePic(String[] value) {
                // value[0] must be the base64 image text.
                saveToDCIM(value[0]);
            }
        };
    }

    private void saveToDCIM(String base64) {
        try {
            byte[] bt = Base64.decode(base64.getBytes(), Base64.DEFAULT);//将编码后的字符串转换成byte[]
            // The bitmap is kept in a field so the permission callback can still save it later.
            mTmpBitmap = BitmapFactory.decodeByteArray(bt, 0, bt.length);//将byte[]转成图片

            if (allPermissionsRequired(PERMISSION_STORAGE)) {
                saveBitmap(mTmpBitmap);
            } else {
                // 3000 ties this request to its case in goAhead.
                requestPermissions(3000, PERMISSION_STORAGE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void goAhead(int requestCode) {
        super.goAhead(requestCode);
        switch (requestCode) {
            case 3000:
                // Saves the bitmap decoded before the permission request.
                saveBitmap(mTmpBitmap);
                break;
        }
    }

    private void saveBitmap(Bitmap bitmap) {
        File saveHere = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsoluteFile();
        File dest = BitmapUtil.saveBitmap(bitmap, saveHere);
        // The file is scanned so the gallery lists it, and the bitmap is recycled only when a file
        // was written; otherwise onDestroy frees it.
        if (dest != null) {
            BitmapUtil.scanFile(this, dest.getAbsolutePath());
            toast("文件已保存到相册！");
            recycleBitmap();
        }
    }

    @Override
    protected void feedBack(String path) {
        // Compression runs on a background thread; when no file was written the page gets null.
        // The cache file is named after the current time in milliseconds.
        new Thread(() -> {
            try {
                File destFolder = new File(getCacheDir(), System.currentTimeMillis() + ".jpg");
                File dest = BitmapUtil.compressImageAndSave(path, 1024, destFolder.getAbsolutePath());
                super.feedBack(dest != null ? dest.getAbsolutePath() : null);
            } catch (Exception e) {
                // A failure skips super.feedBack, so the page gets no reply at all.
                e.printStackTrace();
            }
        }).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees a bitmap that was never saved, such as one still waiting on the permission
        // request.
        recycleBitmap();
    }

    private void recycleBitmap() {
        if (mTmpBitmap != null) {
            mTmpBitmap.recycle();
            mTmpBitmap = null;
        }
    }

    @Override
    public String getPageCode() {
        return "01100";
    }

    @Override
    protected boolean isImageRequired() {
        return true;
    }

}
