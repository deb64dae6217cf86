/*
 * Rewrites H5 URLs before loading. It appends platform and version query parameters, replaces
 * placeholder tokens with the current user's and device's values, extracts a host, and prefixes
 * relative paths with the server address. Each method returns its input unchanged when the input
 * is null or empty.
 */
package com.jallatro.base.utils;

import android.text.TextUtils;

import com.jallatro.base.base.BaseProcessor;
import com.jallatro.base.config.FusionConfig;
import com.jallatro.base.db.UserInfoPreferences;
import com.jallatro.base.module.owner.model.UserInfo;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * 处理url参数
 *
 */
public class HandleUrlArgsUtil {

    /**
     * Placeholder tokens replaced in handleUrl. The position in this array decides which value
     * replaces each token.
     */
    private static final String[] TAGS = { "segi_tel", "segi_userid", "segi_deviceid", "segi_version", "segi_cid", "segi_did" };

    /**统一处理H5中的url，补齐平台码和版本号参数
     */
    public static String addWebPlatformCodeForUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            // Matches "http" anywhere in the string, not only at the start. A relative path
            // containing "http" is also processed.
            if (url.contains("http")) {
                String platFormStr = "company_platform_code=" +FusionConfig.COMPANY_PLATFORM+"&app_platform_code=" +FusionConfig.APP_PLATFORM+
                        "&app_version_code=" +BaseProcessor.getVersion();
                int index = url.indexOf("?");
                if (-1 == index) {
                    url += "?" + platFormStr;
                } else {
                    String temp = url.substring(index + 1);
                    if (temp.length() > 0) {
                        // This is a plain substring test, so any parameter whose text contains the
                        // name counts as present and is not appended again.
                        if(!temp.contains("app_platform_code")) {
                            url += "&app_platform_code=" + FusionConfig.APP_PLATFORM;
                        }
                        if(!temp.contains("company_platform_code")) {
                            url += "&company_platform_code=" + FusionConfig.COMPANY_PLATFORM;
                        }
                        if(!temp.contains("app_version_code")) {
                            url += "&app_version_code=" + BaseProcessor.getVersion();
                        }
                    } else {
                        // Only reached when "?" is the last character, so the parameters follow it
                        // directly without a leading "&".
                        url += platFormStr;
                    }
                }
            }
        }
        return url;
    }

    public static String handleUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            // The stored user is dereferenced only when a token is found. A URL without tokens
            // never touches it.
            UserInfo user = UserInfoPreferences.getInstance().getUserInfo();
            for (String tag : TAGS) {
                if (url.indexOf(tag) != -1) {
                    if (TAGS[0].equals(tag)) {
                        // String.replace changes every occurrence. For example,
                        // "a?tel=segi_tel&t2=segi_tel" gets both placeholders replaced with
                        // user.tel.
                        url = url.replace(tag, user.tel);
                    } else if (TAGS[1].equals(tag)) {
                        url = url.replace(tag, user.userId);
                    } else if (TAGS[2].equals(tag)) {
                        url = url.replace(tag, BaseProcessor.getDeviceId());
                    } else if (TAGS[3].equals(tag)) {
                        url = url.replace(tag, Integer.toString(BaseProcessor.getVersion()));
                    } else if (TAGS[4].equals(tag)) {
                        url = url.replace(tag, user.jobCommunity);
                    } else if (TAGS[5].equals(tag)) {
                        url = url.replace(tag, user.organId);
                    }
                }
            }
        }
        return url;
    }

    /**URL中domain
     *
     * @param strUrl
     * @return
     */
    public static String getUrlHost(String strUrl) {
        if (!TextUtils.isEmpty(strUrl)) {
            URL url;
            try {
                url = new URL(strUrl);
                return url.getHost();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }
        // Falls back to the configured C server address both when the input is empty and when it
        // is malformed, so callers never get null.
        return FusionConfig.C_SERVER_URL;
    }

    /**为URL加上domain
     *
     * @param strUrl
     * @return
     */
    public static String addDomainForUrl(String strUrl) {
        if (!TextUtils.isEmpty(strUrl)) {
            // True whenever the string does not begin with "http". Absolute http and https URLs
            // are returned unchanged.
            if (strUrl.indexOf("http") != 0) {
                // Drops the leading slash before prefixing, so "/api/x" and "api/x" both become
                // SERVER_URL + "api/x".
                if (strUrl.indexOf("/") == 0) {
                    return FusionConfig.SERVER_URL + strUrl.substring(1);
                }else{
                    strUrl = FusionConfig.SERVER_URL + strUrl;
                }
            }
        }
        return strUrl;
    }
}
