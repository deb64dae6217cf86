/*
 * A base for preference stores. getInstance keeps one reflectively created instance per subclass
 * in a static map, and every read or write resolves the file name through getFileName at call time
 * against the framework's application context. put picks the editor method by the value's runtime
 * type, and get returns a stored value only when it matches the default's type. destory empties
 * the instance cache so later lookups create fresh instances.
 */
package com.framework.lib.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.framework.lib.application.FrameworkInitializer;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * SharedPreferences 的基类: 子类给出文件名(每次读写时取, 可随用户变化), 值按默认值的类型读取.
 */
public abstract class BaseSharedPreferences {
    private static final Map<Class<?>, BaseSharedPreferences> INSTANCES = new HashMap<>();

    protected abstract String getFileName();

    @SuppressWarnings("unchecked")
    public static <T extends BaseSharedPreferences> T getInstance(Class<T> cls) {
        synchronized (INSTANCES) {
            BaseSharedPreferences instance = INSTANCES.get(cls);
            if (instance == null) {
                try {
                    instance = cls.newInstance();
                } catch (Exception e) {
                    throw new IllegalStateException("can't create " + cls.getName(), e);
                }
                INSTANCES.put(cls, instance);
            }
            return (T) instance;
        }
    }

    protected SharedPreferences getSharedPreferences() {
        return FrameworkInitializer.getContext().getSharedPreferences(getFileName(), Context.MODE_PRIVATE);
    }

    /**
     * 按值的类型保存; null 删除该键.
     */
    @SuppressWarnings("unchecked")
    public BaseSharedPreferences put(String key, Object value) {
        // Each put uses its own editor and apply, which updates memory at once and writes to disk
        // asynchronously; types not listed go through toString, e.g. a Double 1.5 is stored as the
        // String "1.5".
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Set) {
            editor.putStringSet(key, (Set<String>) value);
        } else {
            editor.putString(key, value.toString());
        }
        editor.apply();
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T> T get(String key, T defaultValue) {
        SharedPreferences sp = getSharedPreferences();
        // A missing key gives the default, including a null default.
        if (!sp.contains(key)) {
            return defaultValue;
        }
        Object value = sp.getAll().get(key);
        // On a type mismatch the default wins; e.g. an Integer 5 read with default 0L returns 0L,
        // not 5. Any two Sets count as matching, and a null default skips the check, so the value
        // is returned through an unchecked cast.
        if (defaultValue != null && value != null && !defaultValue.getClass().isInstance(value)
                && !(defaultValue instanceof Set && value instanceof Set)) {
            return defaultValue;
        }
        return (T) value;
    }

    public String getStringDefault(String key) {
        return get(key, (String) null);
    }

    public boolean getBooleanDefault(String key) {
        return get(key, false);
    }

    /**
     * Returns 0 when the key is absent or holds a non-Long value.
     */
    public long getLongDefault(String key) {
        return get(key, 0L);
    }

    public Set<String> getSetDefault(String key) {
        return get(key, (Set<String>) null);
    }

    public boolean contains(String key) {
        return getSharedPreferences().contains(key);
    }

    public void clear() {
        getSharedPreferences().edit().clear().apply();
    }

    /**
     * 丢弃全部实例(退出登录时), 之后 getInstance 重新创建.
     */
    public static void destory() {
        synchronized (INSTANCES) {
            INSTANCES.clear();
        }
    }

    public void remove(String key) {
        getSharedPreferences().edit().remove(key).apply();
    }
}
