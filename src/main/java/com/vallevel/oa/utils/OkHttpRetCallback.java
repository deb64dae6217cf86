/*
 * Adapts the okhttputils callback to a server reply envelope. parseNetworkResponse reads the body
 * and uses Gson to turn it into HttpRet<T>, taking T from the subclass's generic superclass.
 * onResponse then sends the payload to onDataResponse when the state code means success, and
 * passes any other code to onCodeError. Transport failures go through onError to onHttpError,
 * which by default hands the exception to NetUtil.
 */
package com.vallevel.oa.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vallevel.oa.bean.base.HttpRet;
import com.lzy.okhttputils.callback.AbsCallback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public abstract class OkHttpRetCallback<T> extends AbsCallback<HttpRet<T>> {

    public OkHttpRetCallback() {

    }

    @Override
    public void onError(boolean isFromCache, Call call, okhttp3.Response response, Exception e){
        super.onError(isFromCache,call,response,e);
        onHttpError(e);

    }

    public void onHttpError(Exception e){
        NetUtil.analyzeNetworkError(e);
    }

    public abstract void onDataResponse(T t);

    @Override
    public void onResponse(boolean isFromCache, HttpRet<T> t, Request request, Response response) {
        try {
            // Only the exact code "jb_000000" counts as success. A null stateCode throws here, and
            // so does any exception from either hook; the catch below only prints these, so they
            // never reach onError.
            if (t.stateCode.equals("jb_000000")) {
                onDataResponse(t.data);
            }else{
                onCodeError(t.stateCode, t.description);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void onCodeError(String stateCode, String description){

    }

    @Override
    public HttpRet<T> parseNetworkResponse(Response response) throws Exception {
        String json = response.body().string();
        HttpRet<T> httpRet = new Gson().fromJson(json, retType());
        // Gson returns null for an empty or blank body, so that case becomes an exception that
        // carries the raw text.
        if (httpRet == null){
            throw new Exception("parse return data is null " + json);
        }
        return httpRet;
    }

    private Type retType() {
        // The type argument comes from the runtime class's direct generic superclass, so an
        // anonymous new OkHttpRetCallback<User>(){} yields HttpRet<User>. If that superclass is
        // not parameterized, raw HttpRet.class is used and data keeps Gson's default types.
        Type superType = getClass().getGenericSuperclass();
        return superType instanceof ParameterizedType ? TypeToken.getParameterized(HttpRet.class,
                ((ParameterizedType) superType).getActualTypeArguments()[0]).getType() : HttpRet.class;
    }
}
