/*
 * Carries one navigation request: a path, a Bundle of extras and optional Intent flags, built
 * through chained with* calls and handed to ARouter by the navigation methods.
 */
package com.framework.router.facade;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import com.framework.router.launcher.ARouter;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 一次路由跳转: 路径, 参数和 Intent 标志.
 */
public final class Postcard {
    private final String path;
    private final Uri uri;
    private Bundle mBundle = new Bundle();
    /**
     * A value of -1 means no flags were set, and ARouter then leaves the Intent's flags alone.
     */
    private int flags = -1;

    public Postcard(String path) {
        this.path = path;
        this.uri = path == null ? null : Uri.parse(path);
    }

    public String getPath() {
        return path;
    }

    public Uri getUri() {
        return uri;
    }

    public Bundle getExtras() {
        return mBundle;
    }

    public int getFlags() {
        return flags;
    }

    public Postcard with(Bundle bundle) {
        // The given bundle replaces the current one, so extras added before this call are dropped.
        // Later with* calls write into the caller's own bundle object. A null bundle is ignored.
        if (bundle != null) {
            mBundle = bundle;
        }
        return this;
    }

    public Postcard withFlags(int flag) {
        this.flags = flag;
        return this;
    }

    public Postcard withString(String key, String value) {
        mBundle.putString(key, value);
        return this;
    }

    public Postcard withBoolean(String key, boolean value) {
        mBundle.putBoolean(key, value);
        return this;
    }

    public Postcard withInt(String key, int value) {
        mBundle.putInt(key, value);
        return this;
    }

    public Postcard withSerializable(String key, Serializable value) {
        mBundle.putSerializable(key, value);
        return this;
    }

    public Postcard withParcelable(String key, Parcelable value) {
        mBundle.putParcelable(key, value);
        return this;
    }

    public Postcard withStringArrayList(String key, ArrayList<String> value) {
        mBundle.putStringArrayList(key, value);
        return this;
    }

    public Object navigation() {
        return navigation(null);
    }

    public Object navigation(Context context) {
        // A null context makes ARouter use the application context, so an Activity target starts
        // in a new task.
        return ARouter.getInstance().navigation(context, this, -1);
    }

    /**
     * This overload returns nothing, so use navigation(Context) when the target is a fragment or a
     * service.
     */
    public void navigation(Activity activity, int requestCode) {
        ARouter.getInstance().navigation(activity, this, requestCode);
    }
}
