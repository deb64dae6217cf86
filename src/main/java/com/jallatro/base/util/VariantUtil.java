/*
 * Variant hooks for the plain build mode. The push lifecycle methods do nothing, menu navigation
 * is always allowed, and a photo result is wrapped as JSON for the H5 page.
 */
package com.jallatro.base.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.jallatro.base.module.home.model.MenuInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class VariantUtil {


    /**
     * Always returns true without inspecting the menu, so the caller proceeds with its normal
     * navigation.
     */
    public static boolean goIntoActivity(Context context, MenuInfo menu) {
        //普通模式，不做处理。
        return true;
    }

    public static void huaweiPushOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        //普通模式下不做处理
    }

    public static void huaweiPushOnStart(Activity activity) {
        //普通不做处理
    }

    public static void huaweiPushOnStop(Activity activity) {
        //普通不做处理
    }

    public static void huaweiPushOnCreate(Activity activity) {
        //普通不做处理
    }

    /**
     * The result holds two keys: "uri", set from uri, and "base64", set from orientation. path is
     * not read.
     */
    public static JSONObject takePhotoCallBackToH5(String uri, String orientation, String path) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("uri", uri);
        json.put("base64", orientation);
        return json;
    }

}
