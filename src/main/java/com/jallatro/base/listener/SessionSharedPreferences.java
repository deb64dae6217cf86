/*
 * Stores one session string in a private SharedPreferences file through a lazily created single
 * instance. That instance is built on the first getInstance call with the context from
 * FrameworkInitializer, so that context must be available by then.
 */
package com.jallatro.base.listener;

import android.content.Context;
import android.content.SharedPreferences;

import com.framework.lib.application.FrameworkInitializer;

/**
 * <p>Title: 开放给三方使用的SharedPreferences</p>
 *
 */
public class SessionSharedPreferences {
    /**
     * session存储键
     */
    private final String SESSION_KEY = "session_info";

    private static volatile SessionSharedPreferences sInstance;
    private SessionSharedPreferences(Context context){
        mSharedPreferences=context.getSharedPreferences("thirdparty_seesion", Context.MODE_PRIVATE);
    }

    /**
     * Double-checked locking; the volatile field makes a fully built instance visible to other
     * threads, and the lock stops two threads from both creating one.
     */
    public static SessionSharedPreferences getInstance(){
        if(sInstance==null){
            synchronized (SessionSharedPreferences.class){
                if(sInstance==null){
                    sInstance=new SessionSharedPreferences(FrameworkInitializer.getContext());
                }
            }
        }
        return sInstance;
    }
    private SharedPreferences mSharedPreferences;

    /**
     * 存储session
     *
     * @param session session
     */
    public void saveSession(String session) {
        if (mSharedPreferences != null) {
            // commit writes synchronously, blocking the calling thread until the store completes.
            mSharedPreferences.edit().putString(SESSION_KEY, session).commit();
        }
    }

    /**
     * 获取session数据
     */
    public  String getSession() {
        if (mSharedPreferences != null) {
            return mSharedPreferences.getString(SESSION_KEY, "");
        }
        // Returns "" when there are no preferences, the same value as when no session has been
        // saved.
        return  "";
    }

    /**
     * 清除所有数据
     */
    public void clear(){
        if (mSharedPreferences != null) {
            // Removes every key in this file, not only the session.
            mSharedPreferences.edit().clear().commit();
        }
    }
}
