/*
 * Shows a report web page and passes a project and class filter both ways between the page and a
 * native filter screen. Before the base setup runs, initContentView clears the cookies, writes the
 * session token under two cookie names, and shifts the title down by the status bar height. The
 * page calls reportChoice to open OrderFilterActivity, pre-filled with the last filter used. When
 * an EventFilterUpdated with source 1 arrives on the main thread, the chosen ids are stored in
 * mFilterParam and sent to the page as JSON. The bridge is created lazily and reused, so onEvent
 * does nothing until it exists.
 */
package com.vallevel.oa.module.main.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vallevel.oa.R;
import com.vallevel.oa.Session;
import com.vallevel.oa.fragment.FragmentWebView;
import com.vallevel.oa.module.repair.data.bus.EventFilterUpdated;
import com.vallevel.oa.module.repair.ui.activity.OrderFilterActivity;
import com.vallevel.oa.utils.StatusBarUtil;
import com.vallevel.oa.widget.webview.ProgressWebView;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @desc: 表单
 */
public class FragmentForm extends FragmentWebView {

    private FormProgressWebView mFormProgressWebView;
    private FilterParam mFilterParam;


    /**
     * Removes every existing cookie first, so only the two token cookies remain. Any exception is
     * printed and ignored, which leaves the page without them.
     */
    private void syncCookie(String url) {
        try {
            CookieSyncManager.createInstance(mActivity);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.removeSessionCookie();//移除
            cookieManager.removeAllCookie();
            cookieManager.setCookie(url, String.format("token=%s", Session.getInstance().getToken()));
            cookieManager.setCookie(url, String.format("Authorization=%s", Session.getInstance().getToken()));
            CookieSyncManager.getInstance().sync();//同步cookie
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initContentView(View contentView) {
        syncCookie("https://m.propertyoa.example");
        setContentMargin(contentView);
        super.initContentView(contentView);
    }

    private void setContentMargin(View contentView) {
        View title = contentView.findViewById(R.id.tv_form_title);
        // The cast requires the title's parent to be a LinearLayout, or a ClassCastException is
        // thrown; the margins are changed in place on the existing params.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) title.getLayoutParams();
        int statusBarHeight = StatusBarUtil.getStatusBarHeight(mActivity);
        params.setMargins(0, statusBarHeight, 0, 0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventFilterUpdated event) {
        if (event.getSource() == 1 && mFormProgressWebView != null) {
            // Turns each id collection into text with toString and parses it as a JSON string
            // array, so this works only when that text is valid JSON, such as ["a","b"].
            ArrayList<String> projectIdList = new Gson().fromJson(event.getProjectIds().toString(), new TypeToken<ArrayList<String>>() {
            }.getType());
            ArrayList<String> classIdList = new Gson().fromJson(event.getClassIds().toString(), new TypeToken<ArrayList<String>>() {
            }.getType());

            // Kept across events so that reportChoice can pre-fill the filter screen with the last
            // selection.
            if (mFilterParam == null) {
                mFilterParam = new FilterParam();
            }
            mFilterParam.projectIds = projectIdList;
            mFilterParam.serviceTypePids = classIdList;
            mFormProgressWebView.callJS(mFilterParam);
        }
    }

    @Override
    protected ProgressWebView.AndroidJS getJavascriptInterface() {
        // One bridge instance is reused; onEvent skips its work while this is still null.
        if (mFormProgressWebView == null) {
            mFormProgressWebView = new FormProgressWebView(mActivity);
        }
        return mFormProgressWebView;
    }

    class FormProgressWebView extends ProgressWebView.AndroidJS {
        /**
         * Instantiates a new Android js.
         *
         * @param activity the activity
         */
        public FormProgressWebView(Activity activity) {
            super(activity);
        }

        // h5调过来
        @JavascriptInterface
        public void reportChoice() {
            Intent intent = new Intent(mActivity, OrderFilterActivity.class);
            // The value 1 matches the source that onEvent accepts, so the filter screen's result
            // returns here.
            intent.putExtra("type", 1);
            if (mFilterParam != null) {
                intent.putStringArrayListExtra("filter_project", mFilterParam.projectIds);
                intent.putStringArrayListExtra("filter_class", mFilterParam.serviceTypePids);
            }
            FragmentForm.this.startActivity(intent);
        }

        public void callJS(FilterParam param) {
            String json = new Gson().toJson(param);
            // Wraps the filter JSON in single quotes as the first argument to the page's
            // getDataList, passes 'android' as the second, and discards any result.
            FragmentForm.this.mWebView.evaluateJavascript("javascript:getDataList('" + json + "','android')", null);
        }
    }

    /**
     * Gson turns these field names into the JSON keys projectIds and serviceTypePids; a null list
     * is left out of the JSON, since Gson skips nulls by default.
     */
    static class FilterParam {
        public ArrayList<String> projectIds;
        public ArrayList<String> serviceTypePids;
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_form;
    }

    @Override
    protected String getUrl() {
        return "https://m.propertyoa.example/home/mix/report.html#/reportList";
    }

}
