/*
 * Adapts AbsCallback to JSON. parseNetworkResponse turns the body into a JSONObject, onResponse
 * forwards it to the abstract onJsonResponse, and errors from the library and from the handler
 * both end in onJsonError. Subclasses implement onJsonResponse and may override onJsonError.
 */
package com.vallevel.oa.utils;

import android.text.TextUtils;

import com.lzy.okhttputils.callback.AbsCallback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public abstract class OkHttpJsonCallback extends AbsCallback<JSONObject> {

    @Override
    public void onError(boolean b, Call call, Response response, Exception e) {
        super.onError(b, call, response, e);
        onJsonError(b, call, response, e);
    }


    public void onJsonError(boolean b, Call call, Response response, Exception e) {
        // The default computes a message with NetUtil and discards it, so failures produce no
        // visible effect unless a subclass overrides this.
        NetUtil.analyzeNetworkError(e);
    }

    @Override
    public void onResponse(boolean b, JSONObject jsonObject, Request request, Response response) {
        // Exceptions from subclass handlers, including those caused by a null jsonObject, are
        // printed and passed to onJsonError.
        try {
            onJsonResponse(b, jsonObject, request, response);
        } catch (Exception e) {
            e.printStackTrace();
            // The call is passed as null because onResponse receives no Call.
            onJsonError(b, null, response, e);
        }
    }


    @Override
    public JSONObject parseNetworkResponse(Response response) throws Exception {
        String body = response.body().string();
        // An empty body yields null instead of an exception, and handlers then receive it as a
        // null jsonObject.
        if (TextUtils.isEmpty(body)) return null;
        return new JSONObject(body);
    }

    public abstract void onJsonResponse(boolean b, JSONObject jsonObject, Request request, Response response);
}
