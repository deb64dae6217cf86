/*
 * Shows a schedule-task web page inside the inherited web-view activity, with the native title bar
 * hidden. getUrl picks a plan-task or period detail path from the inherited push type or the
 * intent's "type" flag, then appends the id from the intent or the inherited mId. syncCookie
 * replaces all cookies with the session's user id, token and the app version code. A JavaScript
 * bridge adds openFile for downloads, and file chooser requests from period detail pages go
 * straight to the camera.
 */
package com.vallevel.oa.module.task.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.framework.form.R;
import com.vallevel.oa.Session;
import com.vallevel.oa.activity.WebViewActivity2;
import com.vallevel.oa.jpush.JpushWebViewActivity;
import com.vallevel.oa.update.UpdateUtils;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;

public class ScheduleTaskWebViewActivity extends JpushWebViewActivity {
    private static final String HOME_URl = "https://m.portal.example/home/st_app_web/index.html#/";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hiding the title bar needs super.onCreate to have set the layout first, otherwise
        // findViewById finds nothing.
        findViewById(R.id.title_bar).setVisibility(View.GONE);


    }

    @Override
    protected void syncCookie(String url) {
        try {
            CookieSyncManager.createInstance(this);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.removeSessionCookie();
            // Clearing every cookie first leaves only the five set below, so values from a
            // previous user or token don't linger.
            cookieManager.removeAllCookie();
            cookieManager.setCookie(url, String.format("userId=%s", Session.getInstance().getUserId()));
            cookieManager.setCookie(url, String.format("version=%s", UpdateUtils.getVersionCode(this)));
            cookieManager.setCookie(url, String.format("token=%s", Session.getInstance().getToken()));
            // The token is sent twice, once raw and once as a bearer Authorization value.
            cookieManager.setCookie(url, String.format("Authorization=bearer %s", Session.getInstance().getToken()));
            cookieManager.setCookie(url, String.format("camera=1", Session.getInstance().getUserId()));

            // Flushes the cookies through the sync manager created at the top of this method.
            CookieSyncManager.getInstance().sync();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected String getUrl() {
        String scheduleYearTaskDetailUrl = HOME_URl + "period/detail/";
        String planTaskDetailUrl = HOME_URl + "task/detail/";
        boolean isPush = getIntent().getBooleanExtra("push", false);
        boolean isNormalPush = getIntent().getBooleanExtra("type", true);
        String id = getIntent().getStringExtra("id");

        String detailUrl;
        // An inherited push type wins over the intent flag: "jhrw" selects the plan-task path, and
        // any other non-empty value selects the period path.
        if (!TextUtils.isEmpty(mPushType)) {
            if ("jhrw".equals(mPushType)) {
                detailUrl = planTaskDetailUrl;
            } else {
                detailUrl = scheduleYearTaskDetailUrl;
            }
        } else {
            // The "type" extra defaults to true, so an intent without it opens a plan-task detail.
            if (isNormalPush) {
                detailUrl = planTaskDetailUrl;
            } else {
                detailUrl = scheduleYearTaskDetailUrl;
            }
        }
        // without an id the home page is opened instead of a detail page
        mUrl = HOME_URl;
        // The intent id takes precedence over mId; for example, no push type, type=true and id
        // "42" give the home URL plus "task/detail/42".
        if (!TextUtils.isEmpty(id)) {
            mUrl = detailUrl + id;
        } else if (!TextUtils.isEmpty(mId)) {
            mUrl = detailUrl + mId;
        }
        Log.e("------>", mUrl);
        return mUrl;
    }

    @Override
    protected boolean isImageRequired() {
        // Image capture is required only when the chooser request came from a period detail page,
        // matched by substring.
        return !TextUtils.isEmpty(mFileChooserFrom) && mFileChooserFrom.contains("period/detail");
    }

    @Override
    protected void openImageChooserActivity() {
        if (!TextUtils.isEmpty(mFileChooserFrom) && mFileChooserFrom.contains("period/detail")) {
            super.takeCamera();
        } else {
            super.openImageChooserActivity();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // releaseValueCallback runs only after super.onActivityResult has processed the result.
        releaseValueCallback();

    }

    @Override
    protected WebViewActivity2.DefaultAndroidJS getJavascriptInterface() {
        return new WebViewActivity2.DefaultAndroidJS(this) {
            @JavascriptInterface
            public void openFile(String[] strings) {

                // Expects at least two elements: index 1 is passed as downloadFile's first
                // argument and index 0 as its second, and a shorter array throws.
                Log.e("1: ", strings[0]);
                Log.e("2: ", strings[1]);
                ScheduleTaskWebViewActivity.this.downloadFile(strings[1], strings[0]);
            }
        };
    }

    @Override
    public String getPageCode() {
        return "01140";
    }
}
