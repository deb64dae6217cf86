/*
 * Reads and writes JSON by combining two libraries: org.json opens the outer object and picks out
 * one field by name as text, then fastjson binds that text to a bean class or a typed list. Most
 * readers catch any exception, print its stack trace and return false, null or an empty string
 * instead of throwing, so callers must check the result. toJson goes the other way with fastjson,
 * and no method keeps state.
 */
package com.vallevel.oa.module.resource.util;

import com.alibaba.fastjson.JSON;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UtilJSONHelper {

    /**
     * Returns false when the text isn't a JSON object, or when "success" is missing or can't be
     * read as a boolean; the outer catch also turns any other Throwable into false.
     */
    public static boolean isSuccess(String json) {
        boolean flag = false;
        try {
            JSONObject jb;
            try {
                jb = new JSONObject(json);
                flag = jb.getBoolean("success");
            } catch (JSONException e) {
                e.printStackTrace();
                flag = false;
            }
        } catch (Throwable e) {
            flag=false;
        }
        return flag;
    }

    /**
     * Takes the named field as text (optString gives "" when the key is missing) and lets fastjson
     * bind it to clazz; any failure yields null.
     */
    public static <T> T getSingleBean(String json, String modle,
                                      Class<T> clazz) throws Exception {
        JSONObject jb;
        try {
            jb = new JSONObject(json);
            return JSON.parseObject(jb.optString(modle), clazz);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static <T> T getSingleBean(String json, Class<T> clazz) {
        return JSON.parseObject(json, clazz);
    }

    /**
     * The field is read as text with optString, so a missing key gives an empty string, and any
     * parse failure also returns "".
     */
    public static String getString(String json, String modle) throws Exception {
        JSONObject jb;
        try {
            jb = new JSONObject(json);
            String data = jb.optString(modle);
            if (data != null) {
                return new String(data.getBytes("UTF-8"), "UTF-8");
            }else{
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static <T> List<T> getList(String json, String listNode,
                                      Class<T> clazz) throws Exception {
        JSONObject jb;
        try {
            jb = new JSONObject(json);
            List<T> list = JSON.parseArray(jb.optString(listNode), clazz);
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Parses a top-level JSON array with fastjson but without a target class, so elements keep
     * fastjson's own value types; the cast to List<T> converts nothing.
     */
    public static <T> List<T> getList(String json) throws Exception {

        try {
            List<T> list = (List<T>) JSON.parseArray(json);
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String toJson(Object obj){
        if (obj == null) {
            return null;
        } else {
            return  JSON.toJSONString(obj);
        }

    }

}
