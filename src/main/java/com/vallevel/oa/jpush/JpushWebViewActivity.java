/*
 * Web-view version of the push-open handling: it parses a tapped push's payload into the same
 * fields as JpushActivity before the page is set up. onCreate applies the splash theme and app
 * init when no main screen exists, before super.onCreate so the theme is in place when the base
 * class builds the window. initViews parses the payload, calls syncCookie and then the base
 * initViews. Unlike JpushActivity, it does no routing to the login or main screens.
 */
package com.vallevel.oa.jpush;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.vallevel.oa.AppContext;
import com.vallevel.oa.AppManager;
import com.vallevel.oa.R;
import com.vallevel.oa.activity.WebViewActivity3;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JpushWebViewActivity extends WebViewActivity3 {

    private static final String TAG = "JpushWebViewActivity";

    protected JSONObject mExtraJson;
    protected String mId;
    protected String mPushType;
    protected String mPushId;
    protected boolean mIsPush;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (!AppManager.getAppManager().isMainActivityExist()) {
            showSplashView();
            AppContext.getAppContext().initAfterPermission();
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        // The payload and the cookie hook are handled before super.initViews, so mExtraJson and
        // the parsed fields are ready when the base class's setup runs.
        handleOpenClick();
        syncCookie("https://m.portal.example");
        super.initViews();
    }

    protected void showSplashView() {
        setTheme(R.style.SplashTheme);
    }

    protected void handleOpenClick() {
        Log.d(TAG, "用户点击打开了通知");
        String content = null;
        // The data URI takes precedence; the JMessageExtra string is read only when the URI is
        // absent or empty.
        if (getIntent().getData() != null) {
            content = getIntent().getData().toString();
        }
        if (TextUtils.isEmpty(content) && getIntent().getExtras() != null) {
            content = getIntent().getExtras().getString("JMessageExtra");
        }
        Log.w(TAG, "msg content is " + content);
        if (TextUtils.isEmpty(content)) {
            return;
        }
        try {
            JSONObject notification = new JSONObject(content);
            JSONObject lExtraJSON = notification.optJSONObject(JPushConstant.KEY_EXTRAS);
            // Only the nested n_extras.extra object is kept; without it mExtraJson stays null and
            // parseData is skipped.
            mExtraJson = lExtraJSON != null ? lExtraJSON.optJSONObject("extra") : null;
            if (mExtraJson != null) {
                parseData();
            }
            // Reporting gets the whole payload and runs even when extra is missing, but not when
            // the JSON fails to parse.
            JpushReceived.feedBack(JpushWebViewActivity.this, content);
        } catch (JSONException e) {
            Log.w(TAG, "parse notification error");
        }
    }

    protected void parseData() {
        // mIsPush is set before the reads, and optString returns a default instead of throwing
        // when a key is missing.
        mIsPush = true;
        try {
            mPushType = mExtraJson.optString("bType");
            mId = mExtraJson.optString("bId");
            mPushId = mExtraJson.optString("pushId");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty by default; initViews calls it before super.initViews, so an override runs ahead of
     * the base setup.
     */
    protected void syncCookie(String url){

    }
}
