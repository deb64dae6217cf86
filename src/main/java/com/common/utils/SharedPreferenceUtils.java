/*
 * Reads and writes key values in one private preferences file, opened from the given context on
 * every call. Each save uses commit, which writes synchronously and blocks until the write is
 * done. Getters fall back to null, 0 or false unless a default is passed. saveEncryptStr and
 * getDecryptStr form a pair: StringUtils encrypts then encodes on the way in, and decodes then
 * decrypts on the way out. A key written by one must therefore be read by the other.
 */
package com.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Shared Preferences 帮助类.
 */
public class SharedPreferenceUtils {

	/**
	 * 首先获取 SharedPreferences 对象。
	 * 
	 * @param context
	 * @return
	 */
	public static SharedPreferences getSharedPreferences(Context context) {
		// Every method goes through this one file name, so remove and clear affect all keys stored
		// by any caller.
		return context.getSharedPreferences("brcMobileOa", Context.MODE_PRIVATE);
	}

	public static String getString(Context context, String key) {
		return getSharedPreferences(context).getString(key, null);
	}

	public static int getInt(Context context, String key) {
		return getSharedPreferences(context).getInt(key, 0);
	}

	public static int getInt(Context context, String key, int defVal) {
		return getSharedPreferences(context).getInt(key, defVal);
	}

	public static boolean getBoolean(Context context, String key) {
		return getSharedPreferences(context).getBoolean(key, false);
	}

	public static boolean getBoolean(Context context, String key, boolean defVal) {
		return getSharedPreferences(context).getBoolean(key, defVal);
	}

	public static void saveString(Context context, String key, String value) {
		getSharedPreferences(context).edit().putString(key, value).commit();
	}

	public static void saveInt(Context context, String key, int value) {
		getSharedPreferences(context).edit().putInt(key, value).commit();
	}

	public static void saveBoolean(Context context, String key, boolean value) {
		getSharedPreferences(context).edit().putBoolean(key, value).commit();
	}

	/**
	 * 先Encript在Code到SharedPreferences中
	 * 
	 * @param context
	 * @param key
	 * @param value
	 */
	public static void saveEncryptStr(Context context, String key, String value) {
		// Values that StringUtils.isEmpty accepts are skipped entirely, which leaves any earlier
		// value for the key in place.
		if (!StringUtils.isEmpty(value)) {
			String content = StringUtils.code(StringUtils.encrypt(value));
			getSharedPreferences(context).edit().putString(key, content)
					.commit();
		}
	}

	/**
	 * 先decode在decrypt返回
	 * 
	 * @param context
	 * @param key
	 */
	public static String getDecryptStr(Context context, String key) {
		String content = getSharedPreferences(context).getString(key, null);
		// A missing key returns null without calling StringUtils.
		if (content != null) {
			return StringUtils.decrypt(StringUtils.decode(content));
		} else {
			return null;
		}
	}

	/**
	 * Remove the value from sharedPreferences
	 * 
	 * @param context
	 * @param key
	 */
	public static void remove(Context context, String key) {
		getSharedPreferences(context).edit().remove(key).commit();
	}

	/**
	 * 清除所有
	 * 
	 * @param context
	 */
	public static void clear(Context context) {
		getSharedPreferences(context).edit().clear().commit();
	}

}
