/*
 * Base screen for handling a tapped push notification. onCreate reads the payload from the
 * intent's data URI or its JMessageExtra extra, keeps the nested extras.extra object in mExtraJson
 * along with bType, bId and pushId, and reports the open. It then routes: when no main screen
 * exists it starts login or the main tab screen; otherwise it calls doAfterRefreshToken directly.
 * doAfterRefreshToken is also called for each TokenRefreshedEvent delivered on the main thread,
 * and Back opens the main tab screen first when the push has no MainTabActivity behind it.
 */
package com.vallevel.oa.jpush;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import com.vallevel.oa.AppContext;
import com.vallevel.oa.AppManager;
import com.vallevel.oa.R;
import com.vallevel.oa.activity.BaseActivity;
import com.vallevel.oa.activity.LoginActivity;
import com.vallevel.oa.activity.MainTabActivity;
import com.vallevel.oa.event.bus.TokenRefreshedEvent;
import com.vallevel.oa.utils.AppUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class JpushActivity extends BaseActivity {

    private static final String TAG = "PushRouterOfflineActivity";

    protected JSONObject mExtraJson;
    protected String mId;
    protected String mPushType;
    protected String mPushId;
    protected boolean mIsPush;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no main screen present, the splash theme is applied and initAfterPermission runs
        // before the payload is handled.
        if (!AppManager.getAppManager().isMainActivityExist()) {
            showSplashView();
            AppContext.getAppContext().initAfterPermission();
        }
        handleOpenClick();
        openPage();
    }

    protected void openPage() {
        if(!AppManager.getAppManager().isMainActivityExist()) {
            // When logged out, login opens with toPage set to home and this screen closes. When
            // logged in, the main tab screen starts but this activity is not finished, which
            // leaves doAfterRefreshToken to the TokenRefreshedEvent handler.
            if (!AppUtils.isLogin()) {
                Intent intent = new Intent(this, LoginActivity.class);
                intent.putExtra("toPage", "home");
                startActivity(intent);
                finish();
            } else {
                startActivity(new Intent(this, MainTabActivity.class));
            }
        } else {
            doAfterRefreshToken();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TokenRefreshedEvent event) {
        doAfterRefreshToken();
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
            // Only the nested n_extras.extra object is kept; a payload without it leaves
            // mExtraJson null and mIsPush false.
            mExtraJson = lExtraJSON != null ? lExtraJSON.optJSONObject("extra") : null;
            if (mExtraJson != null) {
                parseData();
            }
            // feedBack gets the whole payload, not just the extra object, and runs even when extra
            // is missing, but not when the JSON fails to parse.
            JpushReceived.feedBack(JpushActivity.this, content);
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

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back from a push with no MainTabActivity alive opens it first, so the task ends on
            // the main screen.
            if (mIsPush && AppManager.getAppManager().getActivity("MainTabActivity") == null) {
                startActivity(new Intent(this, MainTabActivity.class));
            }
            finish();
            // Returning true consumes the key, so the default back handling does not also run.
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Token刷新后的操作
     */
    protected abstract void doAfterRefreshToken();
}
