/*
 * Makes links absolute: text starting with "http" passes through, "/" and "./" paths get one of
 * two fixed bases, and anything else becomes null.
 */
package com.common.utils;

/**
 * 静态链接修复
 */
public class UrlUtils {

	/**
	 * 修复不完整URL地址
	 * 
	 * @param url
	 * @return
	 */
	public static String fixUrl(String url) {
		if (StringUtils.isEmpty(url))
			return null;
		if (!url.startsWith("http")) {
			if (url.startsWith("/")) {
				url = "https://portal.example/xt/" + url.replaceFirst("/", "");
			} else if (url.startsWith("./")) {
				url = "http://service.example:8010/welink" + url.replaceFirst(".", "");
			} else {
				url = null;
			}
		}
		return url;
	}
}
