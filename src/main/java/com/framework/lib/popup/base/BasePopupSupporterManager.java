/*
 * A process-wide singleton that follows the most recently created or resumed Activity through
 * application lifecycle callbacks, holding it weakly. The popup base falls back to it when its own
 * context has no Activity. Nothing is tracked until init is called with a context whose
 * application context is an Application, and only the first such call registers the callbacks.
 */
package com.framework.lib.popup.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * 记住最上层的 Activity, 弹窗的 context 不是 Activity 时用它的窗口显示.
 */
public class BasePopupSupporterManager {
    private static final BasePopupSupporterManager INSTANCE = new BasePopupSupporterManager();
    /**
     * A weak reference, so a tracked Activity can still be garbage-collected; it is also cleared
     * on destroy.
     */
    private WeakReference<Activity> mTopActivity;
    private boolean mInited;

    public static BasePopupSupporterManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        // Synchronized, and together with mInited this registers the callbacks at most once; later
        // calls, or a context without an Application, do nothing.
        if (mInited || !(context.getApplicationContext() instanceof Application)) return;
        mInited = true;
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Tracked on create as well as on resume, so a new Activity counts before it
                // reaches onResume.
                mTopActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                mTopActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Cleared only when the destroyed Activity is the tracked one; destroying a
                // background Activity leaves the reference alone.
                if (mTopActivity != null && mTopActivity.get() == activity) {
                    mTopActivity = null;
                }
            }
        });
    }

    public Activity getTopActivity() {
        // null before init, after the tracked Activity is destroyed, or once it has been
        // collected.
        return mTopActivity == null ? null : mTopActivity.get();
    }
}
