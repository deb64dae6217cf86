/*
 * Gson-based counterpart of OkHttpJsonCallback: it parses the reply into the type argument T given
 * by the subclass and passes it to the one-argument onJsonResponse.
 */
package com.vallevel.oa.utils;

import com.google.gson.Gson;
import com.lzy.okhttputils.callback.AbsCallback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public abstract class OkHttpJsonCallback2<T> extends AbsCallback<T> {

    @Override
    public void onError(boolean is304, Call call, Response response, Exception e) {
        super.onError(is304, call, response, e);
        onJsonError(response, e);
    }


    public void onJsonError(Response response, Exception e) {
        NetUtil.analyzeNetworkError(e);
    }

    @Override
    public void onResponse(boolean b, T result, Request request, Response response) {
        // Exceptions thrown by onJsonResponse are only printed; unlike in OkHttpJsonCallback, they
        // do not reach onJsonError.
        try {
            onJsonResponse(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public T parseNetworkResponse(Response response) throws Exception {
        String body = response.body().string();

        Gson gson = new Gson();
        // Reads T from the direct superclass's type argument, so it needs a concrete subclass such
        // as new OkHttpJsonCallback2<Foo>(){...}; a subclass that is itself generic breaks this
        // lookup.
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        T t = gson.fromJson(body, type);
        // A body that Gson reads as null, such as an empty one, is turned into an exception
        // carrying the raw body.
        if (t == null) throw new Exception("parse return data is null " + body);

        return t;
    }


    public abstract void onJsonResponse(T result);
}
