package com.jallatro.base.common.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.baidu.location.BDLocation;
import com.framework.router.launcher.ARouter;
import com.jallatro.base.thridparty.location.SimpleUseLocation;
import com.jallatro.base.thridparty.location.listener.LocationCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements LocationCallBack so that the helper built with this activity reports its fix back
 * here.
 */
public class YkzWebHtmlActivity extends WebHtmlActivity implements LocationCallBack {

    /**
     * 获取定位
     */
    public static final String GET_LOCATION = "uhomeoc://thirdparty.getLocation";

    /**
     * 抢单标识
     */
    public static final String WS_GRAB_ORDER = "uhomeoc://thirdparty.wsGrabOrder";

    /**
     * 上线
     */
    public static final String WS_ONLINE = "uhomeoc://thirdparty.wsOnline";

    /**
     * 下线
     */
    public static final String WS_REMOVE_ONLINE = "uhomeoc://thirdparty.wsRemoveOnline";
    /**
     * The helper's stop flag decides whether a location callback still owes the page an answer.
     */
    private SimpleUseLocation mSimpleUseLocation;
    /**
     * Used only to send the online and offline broadcasts within the app process.
     */
    private LocalBroadcastManager mLocalBroadcastManager;

    /**
     * 浏览器
     */
    public static void navigation(Context context, String url, String menuInfo) {
        // The url goes in extra_data1 and menuInfo in extra_data2; the grab-order path passes a
        // null url and the page URL as menuInfo.
        ARouter.getInstance().build("/base/common/activity/web").withString("extra_data1", url)
                .withString("extra_data2", menuInfo).navigation(context);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        mSimpleUseLocation = new SimpleUseLocation(this);
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
    }


    @Override
    public void locationFailResult(BDLocation bdLocation) {
        // Checking the stop flag and then setting it lets only the first result after the flag was
        // cleared reach the page; later callbacks are dropped.
        if (mSimpleUseLocation.isStopLocation() == false) {
            mSimpleUseLocation.setIsStopLocation(true);
            // A failure is reported as false, with an empty message and no data.
            callBackToH5(GET_LOCATION, false, "", null);
        }
    }

    @Override
    public void locationSuccessResult(BDLocation bdLocation) {
        if (mSimpleUseLocation.isStopLocation() == false) {
            mSimpleUseLocation.setIsStopLocation(true);
            // The page receives an object such as {"longitude": 116.4, "latitude": 39.9}; if
            // building it throws, the flag is already set and this request gets no callback.
            JSONObject object = new JSONObject();
            try {
                object.put("longitude", bdLocation.getLongitude());
                object.put("latitude", bdLocation.getLatitude());
                callBackToH5(GET_LOCATION, true, "", object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mSimpleUseLocation.onPause();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Only uhomeoc links are parsed, and each matched prefix returns true so the WebView does
        // not try to load it; a uhomeoc link matching no prefix falls through to the parent.
        if (url.startsWith("uhomeoc://")) {
            JSONObject params = handleJSUrlParam(url);
            if (url.startsWith(GET_LOCATION)) {
                mSimpleUseLocation.start();
                return true;
            } else if (url.startsWith(WS_GRAB_ORDER)) {
                getWsGrabOrder(params);
                return true;
            } else if (url.startsWith(WS_ONLINE)) {
                // The action string is the link prefix itself, so receivers register for WS_ONLINE
                // and read the parameters' JSON text from extra_data1.
                Intent intent = new Intent(WS_ONLINE);
                intent.putExtra("extra_data1", params.toString());
                mLocalBroadcastManager.sendBroadcast(intent);
                return true;
            } else if (url.startsWith(WS_REMOVE_ONLINE)) {
                Intent intent = new Intent(WS_REMOVE_ONLINE);
                intent.putExtra("extra_data1", params.toString());
                mLocalBroadcastManager.sendBroadcast(intent);
                return true;
            }
        }
        return super.shouldOverrideUrlLoading(view, url);
    }


    /**
     * 抢单
     */
    private void getWsGrabOrder(JSONObject obj) {
        // A missing link object or para object does nothing; a para without url passes an empty
        // string, because optString returns "" for absent keys.
        if (obj != null) {
            JSONObject extra = obj.optJSONObject("para");
            if (extra != null) {
                navigation(this, null, extra.optString("url"));
            }
        }
    }


}
