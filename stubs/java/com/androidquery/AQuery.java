package com.androidquery;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.util.Constants;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * Stand-in for android-query's com.androidquery.AQuery: the served android-query (0.25.9, the last
 * on Maven Central) has no post(...) forms, which the app calls (NetworkUtils, SimpleCallback). This
 * is the jar's AQuery (its four constructors on the jar's AbstractAQuery) plus those two forms, done
 * the way the jar's own put(url, contentHeader, entity, type, callback) is: a POST whose body is the
 * entity. Compiled into the app's classes, it comes before the jar's class of this name.
 */
public class AQuery extends AbstractAQuery<AQuery> {

    public AQuery(Activity act) {
        super(act);
    }

    public AQuery(View root) {
        super(root);
    }

    public AQuery(Context context) {
        super(context);
    }

    public AQuery(Activity act, View root) {
        super(act, root);
    }

    /** POSTs params as a JSON body (application/json, UTF-8). */
    public <K> AQuery post(String url, JSONObject params, Class<K> type, AjaxCallback<K> callback) {
        return post(url, "application/json;charset=utf-8", new StringEntity(params.toString(), ContentType.APPLICATION_JSON), type, callback);
    }

    /** POSTs the entity as the body, under the given Content-Type. */
    public <K> AQuery post(String url, String contentHeader, HttpEntity entity, Class<K> type, AjaxCallback<K> callback) {
        callback.url(url).type(type).method(Constants.METHOD_POST).header("Content-Type", contentHeader).param(Constants.POST_ENTITY, entity);
        return ajax(callback);
    }
}
